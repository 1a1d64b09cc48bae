/*
 * Invite page of the member-selection screen. Tapping the invite row opens a full-screen bottom
 * popup with two share entries, an SMS entry and a cancel entry, all routed back to this class's
 * onClick. Each share or SMS text is the same invitation template, filled with the current user
 * name and the activity's meeting code. The popup view is built on the first tap and reused
 * afterwards.
 */
package com.jalnovia.banbanapp.custom.meet;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.phonemeet.SelectMemberAcgtivity;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.WxShareHelper;

public class InviteView extends BaseMeetView implements View.OnClickListener {

    private Context context;
    private SelectMemberAcgtivity selectMemberActivity;
    private PopupWindow popupWindow;
    private View popupView;

    private TextView inviteText;
    public InviteView(Context context) {
        this.context = context;
        selectMemberActivity = (SelectMemberAcgtivity) context;
    }

    @Override
    public void initData() {

    }

    @Override
    public View createView() {
        // A fresh layout is inflated on each call, and inviteText points at the latest one.
        View view = View.inflate(context, R.layout.invite_view, null);
        inviteText = view.findViewById(R.id.tv_invite);
        view.findViewById(R.id.ll_invite).setOnClickListener(this);
        return view;
    }

    @Override
    public void release() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_invite:
                // The popup is built and its four listeners attached only once. Later taps reuse
                // the same window and view.
                if (popupView == null) {
                    popupView = View.inflate(context, R.layout.invite_view_layout, null);
                    // -1 for both sizes is MATCH_PARENT, so the popup covers the whole window and
                    // its layout places the options.
                    popupWindow = new PopupWindow(popupView, -1, -1);
                    popupView.findViewById(R.id.invite_tv_weixin).setOnClickListener(this);
                    popupView.findViewById(R.id.invite_tv_qq).setOnClickListener(this);
                    popupView.findViewById(R.id.invite_tv_sms).setOnClickListener(this);
                    popupView.findViewById(R.id.invite_tv_cancel).setOnClickListener(this);
                }
                // A focusable window with a background drawable set, here a transparent color,
                // closes on the back key and on touches outside its content.
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.invite_tv_weixin:
                // The link and the text share the same meeting code. The text takes six values:
                // the user name first, then the code five times to fill the template's five
                // remaining placeholders.
                WxShareHelper.getInstance().share(
                        selectMemberActivity,
                        "视频会议",
                        String.format("http://www.meeting.example/filter/webrtc/home?meetingid=%s", selectMemberActivity.getCode()),
                        1,
                        String.format("您的伙伴%s，邀请您参加TA发起的视频会议，您可选择以下四种方式入会\n" +
                                "1.办伴视频会议室，通过呼入会议号 %s 接入会议，其他第三方视频会议室，尝试使用%s@video.example拨入\n" +
                                "2.app接入, 效率工具-拨号入会，输入 %s接入会议\n" +
                                "3.电话接入，057100000000，%s接入会议\n" +
                                "4.电脑接入，将这个网址复制到浏览器“http://www.meeting.example/filter/webrtc/home?meetingid=%s“，推荐使用chrome、Firefox、Opera、360、搜狗浏览器，即可点击入会"
                        , DalvevexPrefs.getUserName(), selectMemberActivity.getCode(), selectMemberActivity.getCode(), selectMemberActivity.getCode(), selectMemberActivity.getCode(), selectMemberActivity.getCode())
                        , true);
                break;
            case R.id.invite_tv_qq:
                // This entry sends the same title, link and text as the one above, but passes 0
                // instead of 1 and omits the trailing boolean argument.
                WxShareHelper.getInstance().share(
                        selectMemberActivity,
                        "视频会议",
                        String.format("http://www.meeting.example/filter/webrtc/home?meetingid=%s", selectMemberActivity.getCode()),
                        0,
                        String.format("您的伙伴%s，邀请您参加TA发起的视频会议，您可选择以下四种方式入会\n" +
                                "1.办伴视频会议室，通过呼入会议号 %s 接入会议，其他第三方视频会议室，尝试使用%s@video.example拨入\n" +
                                "2.app接入, 效率工具-拨号入会，输入 %s接入会议\n" +
                                "3.电话接入，057100000000，%s接入会议\n" +
                                "4.电脑接入，将这个网址复制到浏览器“http://www.meeting.example/filter/webrtc/home?meetingid=%s“，推荐使用chrome、Firefox、Opera、360、搜狗浏览器，即可点击入会"
                        , DalvevexPrefs.getUserName(), selectMemberActivity.getCode(), selectMemberActivity.getCode(), selectMemberActivity.getCode(), selectMemberActivity.getCode(), selectMemberActivity.getCode()));
                break;
            case R.id.invite_tv_sms:
                // Uses the same template and argument order as the share entries, so a change to
                // the invitation wording has to be made in all three places.
                String text = String.format("您的伙伴%s，邀请您参加TA发起的视频会议，您可选择以下四种方式入会\n" +
                        "1.办伴视频会议室，通过呼入会议号 %s 接入会议，其他第三方视频会议室，尝试使用%s@video.example拨入\n" +
                        "2.app接入, 效率工具-拨号入会，输入 %s接入会议\n" +
                        "3.电话接入，057100000000，%s接入会议\n" +
                        "4.电脑接入，将这个网址复制到浏览器“http://www.meeting.example/filter/webrtc/home?meetingid=%s“，推荐使用chrome、Firefox、Opera、360、搜狗浏览器，即可点击入会"
                , DalvevexPrefs.getUserName(), selectMemberActivity.getCode(), selectMemberActivity.getCode(), selectMemberActivity.getCode(), selectMemberActivity.getCode(), selectMemberActivity.getCode());
                sendSms(selectMemberActivity, text);
                break;
            case R.id.invite_tv_cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    public void sendSms(Context context, String smsBody) {
        // ACTION_SENDTO with a bare "smsto:" URI opens an SMS app with no recipient, and the
        // invitation is prefilled through the "sms_body" extra.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:"));
        sendIntent.putExtra("sms_body", smsBody);
        context.startActivity(sendIntent);
    }
}
