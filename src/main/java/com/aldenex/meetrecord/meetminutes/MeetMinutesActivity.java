/*
 * Hosts the meeting-minutes screen: it reads the meeting id from the launching intent, attaches
 * one MeetMinutesFragment to the container, and routes the toolbar's right view to the fragment's
 * invite popup. The fragment reports loading through the LoadingListener methods here, which start
 * and stop the toolbar animation. Results delivered to this activity are passed on to the
 * fragment.
 */
package com.aldenex.meetrecord.meetminutes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.aldenex.meetrecord.R;

/**
 * 会议纪要
 */
@Route(path = "/meetrecord/MeetMinutesActivity", extras = 1234)
public class MeetMinutesActivity extends BaseToolbarActivity implements MeetMinutesFragment.LoadingListener {
    public static final String TAG = "MeetMinutesFragment";
    private MeetMinutesFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("会议纪要");
        setRightView(R.layout.mt_meet_minut_header_right);
        String meetId = getIntent().getStringExtra("meetId");
        // Looking up the tagged fragment first reuses the one restored after recreation, so a
        // second copy is not added on top of it.
        fragment = (MeetMinutesFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = MeetMinutesFragment.newInstance(meetId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, fragment, TAG)
                    .commit();
        }

        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showInvitePopup();
            }
        });
    }

    @Override
    public void showLoading() {
        startAnimate();
    }

    @Override
    public void closeLoading() {
        stopAnimate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment starts the report picker through this activity, so that picker's result,
        // under request code 10003, arrives here and has to be passed on.
        fragment.onActivityResult(requestCode,  resultCode,data);
    }
}
