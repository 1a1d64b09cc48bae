package com.dalvevex.entry.mvp.message;

import android.app.Activity;

import com.dalvevex.app.common.utils.RouteNavigator;

/**
 * Opens what a tapped notice points at. messageType (the notice type) picks the module and
 * skipType the screen within it, as for a tapped push. Notices with nothing to open beyond their
 * text stay on the list.
 */
public class MessageNotifyHelper {

    /**
     * A meeting-record notice whose meeting was looked up: 3401 takes photos for a running
     * meeting, 3402 opens the meeting's record.
     */
    public static void handleClick(Activity activity, String meetingId, int skipType) {
        if (skipType == 3401) {
            RouteNavigator.openMeetScan(activity, meetingId);
        } else if (skipType == 3402) {
            RouteNavigator.openMeetRecord(activity, meetingId);
        }
    }

    public static void handleNotification(Activity activity, int skipType, int messageType, long reId, long newsId,
                                          String title, String content, String remarks, String newsUrl,
                                          String companyId, String time) {
        switch (messageType) {
            case 3://审批
                RouteNavigator.openApprovalNotice(activity, 0);
                break;
            case 4://考勤
                if (skipType == 4002) {
                    RouteNavigator.AppRouter.openLegWorkDetail(activity, reId);
                } else {
                    RouteNavigator.openAttendanceHome(activity);
                }
                break;
            case 21://审批问题
                if (skipType == 2102) {
                    RouteNavigator.openDownload(activity, title, newsUrl);
                } else {
                    RouteNavigator.openExamineDetail(activity, reId);
                }
                break;
            case 22://团队
                if (skipType == 2202) {
                    RouteNavigator.openTeam(activity);
                } else if (skipType == 2101) {
                    RouteNavigator.openCompanyDetail(activity, companyId, 0, true);
                } else if (skipType == 2203) {
                    RouteNavigator.openPersonalDetail(activity, (int) reId);
                }
                break;
            case 24://日报 周报
                RouteNavigator.BriefingRouter.openBriefingDetail(activity, reId, 0);
                break;
            case 25:
                if (skipType == 2501) {
                    RouteNavigator.openBrowser(activity, newsUrl, title);
                }
                break;
            case 26://会议室订单, the order number travels in remarks
                if (skipType == 2601) {
                    RouteNavigator.MeetingRoomRouter.openMeetingRoomOrderDetail(activity, remarks, false);
                }
                break;
            case 27://会员
                if (skipType == 2701) {
                    RouteNavigator.openVipCenter(activity);
                }
                break;
            case 28://优惠券
                if (skipType == 2801) {
                    RouteNavigator.openCouPon(activity, true);
                }
                break;
            case 29://名片, the company id travels in remarks
                if (skipType == 2901) {
                    RouteNavigator.openUserCenter(activity, remarks, (int) reId);
                }
                break;
            case 31://账单
                if (skipType == 3101) {
                    RouteNavigator.openHangingAccount(activity, reId);
                } else {
                    RouteNavigator.openBillDetail(activity, reId);
                }
                break;
            case 32://反馈
                RouteNavigator.openComplain(activity, 1);
                break;
            case 33://视频会议, the meeting number is the text after the last '='
                RouteNavigator.EntryRouter.openMsgDetailVMeeting(activity, time, content);
                break;
            case 34://行程安排
                if (skipType == 3402) {
                    RouteNavigator.openMeetingDate(activity);
                } else {
                    RouteNavigator.openMeetScan(activity, newsUrl);
                }
                break;
            default:
                break;
        }
    }
}
