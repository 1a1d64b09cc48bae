/*
 * Turns a parsed push message into an activity launch when the user acts on it. routeMessage
 * starts with an intent aimed at MainEntryActivity and then, by emsType and then skipType,
 * retargets it and adds extras, delegating to fillNotificationIntent and fillExamineIntent for
 * some types. Types with no matching sub-case keep the main screen as target, and a few branches
 * return early without starting that intent. At the end, if the app is reported not alive or
 * MainEntryActivity is not on the stack, launchAppWithIntent starts the launcher activity beneath
 * the target; otherwise the target is started directly.
 */
package com.jalnovia.banbanapp.baidupush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.information.ApprovalNoticeActivity2;
import com.jalnovia.banbanapp.activity.information.NotificationDetailActivity;
import com.jalnovia.banbanapp.activity.kaoqin.KaoqinHomeActivity;
import com.jalnovia.banbanapp.activity.kaoqin.legwork.LegWorkDetailActivity;
import com.jalnovia.banbanapp.activity.menu.ComplainActivity;
import com.jalnovia.banbanapp.activity.organization.detail.PersonalDetailsActivity;
import com.jalnovia.banbanapp.activity.vip.center.VipCenterActivity;
import com.jalnovia.banbanapp.bean.message.MessageInfoJson;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.google_mvp.examine.detail.ExamineDetailActivity;
import com.jalnovia.banbanapp.google_mvp.examine.download.DownloadActivity;
import com.jalnovia.banbanapp.google_mvp.home.company_detail.CompanyDetailActivity;
import com.jalnovia.banbanapp.google_mvp.home.team.TeamActivity;
import com.jalnovia.banbanapp.google_mvp.meetingroom.coupon.CouPonActivity;
import com.jalnovia.banbanapp.google_mvp.my.bill.account.HangingAccountActivity;
import com.jalnovia.banbanapp.google_mvp.my.bill.detail.BillDetailActivity;
import com.jalnovia.banbanapp.google_mvp.my.user.UserCenterActivity;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.jalnovia.banbanapp.tools.AppUtils;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.RouteNavigator.MeetingRoomRouter;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.briefing.detail.DailyDetailActivity;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.videoconferencing.AppConfig;
import com.dalvevex.videoconferencing.join.JoinMeetingActivity;
import com.aldenex.meetrecord.meetingdate.MeetingDateActivity;
import com.aldenex.meetrecord.meetscan.MeetScanActivity;

import java.util.ArrayList;

public class PushRouter {


    /**
     * messageInfoJson must be non-null; its emsType picks the module and its skipType picks the
     * screen within it.
     */
    public static void routeMessage(Context context, MessageInfoJson messageInfoJson) {
        Intent intent = new Intent();
        // NEW_TASK is set because the caller's context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MainEntryActivity.class);
        int typeModle = messageInfoJson.getEmsType();
        int type = messageInfoJson.getSkipType();
        String message = messageInfoJson.getMsgContent();
        // Type 12 keeps the main screen as target.
        if (typeModle == 12) {
            // 来电模式
        } else if (typeModle == 10 || typeModle == 20) {
            // 正常的模式跳转
            fillNotificationIntent(context, type, message, intent, messageInfoJson.getUrl());
        } else if (typeModle == 3) {

            intent.setClass(context, ApprovalNoticeActivity2.class);
            // 审批模块
        } else if (typeModle == 4) {
            //考勤模块
            if (type == 4002) {
                // 出差记录 跳转 出差记录详情页面
                intent.setClass(context, LegWorkDetailActivity.class);
                // The relation id is put as a long; a getLongExtra lookup would not find an int
                // extra under the same key.
                intent.putExtra("id",(long) messageInfoJson.getRelId());
            } else {
                //打开考勤界面
                intent.setClass(context, KaoqinHomeActivity.class);
            }
        } else if (typeModle == 22) {
            // For example, 22 with skipType 2202 opens the team screen; any skipType other than
            // 2202, 2101 or 2203 leaves the main screen.
            if(type == 2202){
                //打开 团队
                intent.setClass(context, TeamActivity.class);
            }else if(type == 2101){
                //打开公司信息
                intent.setClass(context, CompanyDetailActivity.class);
                // The company id comes from the logged-in prefs, not from the message.
                intent.putExtra("company_id", DalvevexPrefs.getCompanyId());
            }else if(type == 2203){
                //打开个人详情页面
                intent.setClass(context, PersonalDetailsActivity.class);
                intent.putExtra("userId", messageInfoJson.getRelId());
            }
        } else if (typeModle == 5) {
            // 通知跳转
            fillNotificationIntent(context, type, message, intent, messageInfoJson.getUrl());
        } else if (typeModle == 21) {
            //审批问题
            fillExamineIntent(context, messageInfoJson, intent);
        } else if (typeModle == 25) {

            // Only skipType 2501 opens the browser, at the message's url.
            if (type == 2501) {
                String url = messageInfoJson.getUrl();
                intent.setClass(context, com.jalnovia.banbanapp.google_mvp.web.BrowserActivity.class);
                intent.putExtra("web_url", url);
            }

        } else if (typeModle == 26) {
            //会议室 预订单
            if (type == 2601) {
                // The order id travels in remarks. This opens its screen directly, so the default
                // intent is not started.
                MeetingRoomRouter.openMeetingRoomOrderDetail(context,messageInfoJson.getRemarks(), false);
                return;
            }
        } else if (typeModle == 27) {
            //进入会员界面
            if (type == 2701) {
                // Any skipType other than 2701 keeps the main screen.
                intent.setClass(context, VipCenterActivity.class);
            }
        } else if (typeModle == 28) {
            //会议室 优惠劵
            if (type == 2801) {
                intent.setClass(context, CouPonActivity.class);
                intent.putExtra("trueorfalse", true);
            }
        } else if (typeModle == 29) {
            if(type == 2901){
                intent.setClass(context, UserCenterActivity.class);
                // In this type the remarks field carries the company id.
                intent.putExtra("company_id", messageInfoJson.getRemarks());
                intent.putExtra("userId", messageInfoJson.getRelId());
            }
        } else if(typeModle==23){
        } else if (typeModle == 24) {
            //日报 周报详情
            intent.putExtra("id",(long) messageInfoJson.getRelId());
            // Type 24 needs no skipType; the relation id is again put as a long.
            intent.setClass(context, DailyDetailActivity.class);
        } else if (typeModle == 31) {
            if (type == 3101) {
                //跳转到提醒页面
                intent.putExtra("id", messageInfoJson.getRelId());
                // 3101 opens the reminder screen; any other skipType opens the bill detail, both
                // keyed by relation id.
                intent.setClass(context, HangingAccountActivity.class);
            } else {
                //账单详情
                intent.putExtra("id", messageInfoJson.getRelId());
                intent.setClass(context, BillDetailActivity.class);
            }
        } else if (typeModle == 32) {
            //跳转到反馈界面
            ComplainActivity.startWithId(context, 1);
            // The feedback screen is started by its own helper, and returning skips the launch
            // logic at the end.
            return;
        } else if (typeModle == 33) {

            //视频会议
            if (AppConfig.initialized) {
                // While video conferencing is initialized, only an error toast is shown and
                // nothing is opened.
                ToastUtils.showErrorToast(context.getString(R.string.vc_video_conferenceing));
                return;
            } else {
                if (!TextUtils.isEmpty(messageInfoJson.getMsgContent())) {
                    String content = messageInfoJson.getMsgContent();
                    // The meeting number is the text after the last '='; "room=123456" gives
                    // "123456", and content without '=' is used whole. Content made only of '='
                    // splits to an empty array, so the main screen stays the target.
                    if (content.split("=").length > 0) {
                        String conn[] = content.split("=");
                        int len = conn.length - 1;
                        String meeting = conn[len];
                        intent.putExtra("number", meeting);
                        intent.setClass(context, JoinMeetingActivity.class);
                    }

                }

            }
        } else if (typeModle == 34) {
            //行程安排
            if (type == 3402) {
                // 3402 opens the meeting date list; any other skipType opens the scan screen with
                // the url as meet_id.
                intent.setClass(context, MeetingDateActivity.class);
            } else {
                //打开拍照页面
                intent.putExtra("meet_id", messageInfoJson.getUrl());
                intent.setClass(context
                        , MeetScanActivity.class);
            }
        } else {
            // Unknown emsTypes fall back to the notification detail screen, or the browser for
            // skipType 4001.
            fillNotificationIntent(context, type, message, intent, messageInfoJson.getUrl());
        }


        // When the app is not running, the target alone would have no app screens beneath it, so
        // the launcher activity is started first.
        if (!AppUtils.isAppAlive(context,context.getPackageName())) {
            launchAppWithIntent(context, intent);
        } else {
            // An empty stack or a missing MainEntryActivity also needs the launcher activity
            // beneath the target.
            if (ActivityStack.getInstance().getSize() == 0 || !ActivityStack.getInstance().contains(MainEntryActivity.class)) {
                launchAppWithIntent(context, intent);
            } else {
                context.startActivity(intent);
            }
        }

    }


    /**
     * 审批
     */
    private static void fillExamineIntent(Context context, MessageInfoJson messageInfoJson, Intent intent) {
        // The relation id becomes "apply_id" as a long. The skipType maps 210101 to type 1, 210102
        // to 2 and 210104 to 4, while 2102 retargets to DownloadActivity with title and url. Other
        // skipTypes keep ExamineDetailActivity without a "type" extra.
        int type = messageInfoJson.getSkipType();
        int id = messageInfoJson.getRelId();
        intent.setClass(context, ExamineDetailActivity.class);
        intent.putExtra("apply_id", (long) id);
        if (type == 210101) {
            intent.putExtra("type", 1);
        } else if (type == 210102) {
            intent.putExtra("type", 2);

        } else if (type == 210104) {
            intent.putExtra("type", 4);
        } else if (type == 2102) {
            //跳转到下载备案界面
            intent.setClass(context, DownloadActivity.class);
            intent.putExtra("data", messageInfoJson.getTitle());
            intent.putExtra("address", messageInfoJson.getUrl());
        }
    }

    private static void fillNotificationIntent(Context context, int type, String content, Intent intent, String url) {
        // skipType 4001 opens a fixed bill page in the browser. Any other skipType shows the
        // content text on the notification detail screen, with "handle_back" set.
        if (type == 4001) {
            //账单详情
            intent.setClass(context, BrowserActivity.class);
            intent.putExtra("web_url", "http://wap.company.example/banbanbao-wap/filter/newWebsite/showSmartOfficeBillInfo");
        } else {
            intent.setClass(context, NotificationDetailActivity.class);
            intent.putExtra("text", content);
            intent.putExtra("handle_back", true);
        }
    }


    private static void launchAppWithIntent(Context context, Intent intent) {
        // startActivities puts the last intent on top, so the target is shown first and Back
        // returns to the launcher activity; RESET_TASK_IF_NEEDED brings an existing task forward
        // in its reset state.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivities(new Intent[]{launchIntent, intent});
    }

    private static void attachUserNode(Intent intentTele) {
        // Same node construction as in PushReceiver: the current user, from prefs, is added as a
        // one-element list under "date" and alone under "address".
        Node node = new Node(DalvevexPrefs.getUserId(), 0, DalvevexPrefs.getUserName(), DalvevexPrefs.getUserName());
        node.setPhone(DalvevexPrefs.getUserPhone());
        node.setUserId(DalvevexPrefs.getUserId());
        node.setPhotoUrl(DalvevexPrefs.getUserPhoto());
        ArrayList<Node> list = new ArrayList<>();
        list.add(node);
        intentTele.putExtra("date", list);
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", node);

        intentTele.putExtras(bundle);
    }
}
