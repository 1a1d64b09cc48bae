/*
 * Shows the ways to join a video meeting, identified by a code passed in the launch intent, and
 * lets the user share an invitation. onCreate builds the share text and web link from the code
 * once, fills four description texts, and wires the share button. onClick then builds a bottom
 * popup on first use. The popup's four entries route back into the same handler, which shares
 * through WeChat, QQ or SMS, or dismisses the popup.
 */
package com.jalnovia.banbanapp.activity.phonemeet;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.WxShareHelper;

public class JoinMeetingWaysActivity extends BaseToolbarActivity implements View.OnClickListener {

    private String code;
    private PopupWindow popupWindow;
    private String shareMessage;
    private String url;


    /**
     * Callers must pass the meeting code here. onCreate reads it back under the same "code" key,
     * and every text and link on this screen is built from it.
     */
    public static void start(Context context, String code) {
        Intent intent = new Intent(context, JoinMeetingWaysActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        code = getIntent().getStringExtra("code");
        shareMessage = getString(R.string.join_vm_share_msg, DalvevexPrefs.getUserName(), code);
        // The code becomes the meetingid query parameter of the shared link, so code 123456 yields
        // a link ending in meetingid=123456.
        url = String.format("https://manage.example/filter/webrtc/home?meetingid=%s", code);
        setContentView(R.layout.activity_join_meeting_ways);
        setTitle(getString(R.string.way_to_join_vm));
        Button shareBtn = findViewById(R.id.btn_share);
        shareBtn.setOnClickListener(this);


        TextView appJoinText = findViewById(R.id.tv_app_join);
        TextView pcJoinText = findViewById(R.id.tv_pc_join);
        TextView phoneJoinText = findViewById(R.id.tv_phone_join);
        TextView roomJoinText = findViewById(R.id.tv_mr_join);
        appJoinText.setText(getString(R.string.app_join_vm_desc, code));
        pcJoinText.setText(getString(R.string.video_meeting_join_web, code));
        phoneJoinText.setText(getString(R.string.phone_join_vm_desc, code));
        // The meeting-room description supplies the code for both of its first two format
        // arguments.
        roomJoinText.setText(getString(R.string.mr_join_vm_desc, code, code));

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_share) {
            // The popup is built on the first share tap only and then reused. Its four entries
            // register this activity as their listener, so their taps arrive back in this same
            // method.
            if (popupWindow==null){
                View inflate = View.inflate(this, R.layout.invite_view_layout, null);
                popupWindow = new PopupWindow(inflate,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                inflate.findViewById(R.id.invite_tv_weixin).setOnClickListener(this);
                inflate.findViewById(R.id.invite_tv_qq).setOnClickListener(this);
                inflate.findViewById(R.id.invite_tv_sms).setOnClickListener(this);
                inflate.findViewById(R.id.invite_tv_cancel).setOnClickListener(this);
            }
            popupWindow.setFocusable(true);
              // The literal 00000000 is octal zero, so the background is colour 0, which is fully
              // transparent.
              popupWindow.setBackgroundDrawable(new ColorDrawable(00000000));
            // The full-screen popup is anchored to the inherited flContainer and aligned to the
            // bottom.
            popupWindow.showAtLocation(flContainer, Gravity.BOTTOM,0,0);
        } else if (id == R.id.invite_tv_weixin) {
            // WeChat and QQ share the same title, link and message. They differ only in the
            // integer argument and the extra boolean passed to WxShareHelper.
            WxShareHelper.getInstance().share(this, getString(R.string.video_huiyi), url, 1, shareMessage, true);

        } else if (id == R.id.invite_tv_qq) {
            WxShareHelper.getInstance().share(this, getString(R.string.video_huiyi), url, 0, shareMessage);

        } else if (id == R.id.invite_tv_sms) {
            WxShareHelper.getInstance().sendSms(this, getString(R.string.video_huiyi), "", shareMessage);
        }else if (id==R.id.invite_tv_cancel){
            // Cancel can only be tapped inside the popup, so popupWindow is already non-null here.
            popupWindow.dismiss();
        }
    }
}
