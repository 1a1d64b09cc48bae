/*
 * Hosts the pre-meeting screen, reached through the ARouter path. It reads the MeetCreateResult
 * extra from the launching intent and passes it to a new ReadyMeetFragment on first creation;
 * after recreation it reuses the tagged fragment. It implements the fragment's LoadingListener so
 * the fragment's loading calls drive the base toolbar's animation. It also passes activity results
 * on so the fragment gets the selector's reply.
 */
package com.aldenex.meetrecord.createmeet;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.meeting.MeetCreateResultBean;
import com.aldenex.meetrecord.R;

@Route(path = "/meetrecord/ReadyMeetActivity", extras = 1234)
public class ReadyMeetActivity extends BaseToolbarActivity implements ReadyMeetFragment.LoadingListener {
    public static final String TAG = "ReadyMeetFragment";
    private ReadyMeetFragment readyMeetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("准备开会");

        // The extra is read each time but used only for a new fragment; a restored fragment keeps
        // the arguments it was created with.
        MeetCreateResultBean result = (MeetCreateResultBean) getIntent().getSerializableExtra("MeetCreateResult");

        readyMeetFragment = (ReadyMeetFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (readyMeetFragment == null) {
            readyMeetFragment = ReadyMeetFragment.newInstance(result);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, readyMeetFragment, TAG)
                    .commit();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment opens the selector with getActivity(), so its result lands here and must be
        // passed on.
        readyMeetFragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void showLoading() {
        // Maps the fragment's loading state onto the toolbar animation from BaseToolbarActivity.
        startAnimate();
    }

    @Override
    public void closeLoading() {
        stopAnimate();
    }
}
