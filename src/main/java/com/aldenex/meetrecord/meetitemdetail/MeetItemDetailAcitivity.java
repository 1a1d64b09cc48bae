/*
 * Shows one meeting's details in a fragment, uses the meeting name as the title, and drives the
 * toolbar animation from the fragment's loading calls. For host users, which AppPrefs.getMtHost()
 * decides, it also adds a right header button that opens the meeting update screen.
 */
package com.aldenex.meetrecord.meetitemdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.cache.AppPrefs;
import com.aldenex.meetrecord.R;
import com.aldenex.meetrecord.meetitemUpdate.MeetItemUpdateAcitivity;

public class MeetItemDetailAcitivity extends BaseToolbarActivity implements MeetItemDetailFragment.DetailLoadingListener {

    /**
     * Tag used to find a fragment the fragment manager restored after recreation, so that only one
     * detail fragment is ever added.
     */
    public static final String TAG = "MeetItemUpdateFragment";

    private MeetItemDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same host check guards the click listener below, so non-host users get neither the
        // header button nor its action.
        if (AppPrefs.getMtHost()) {
        setRightView(R.layout.mt_meet_header_right);
        }
        String meetId =getIntent().getStringExtra("meetId");
        String meetName =getIntent().getStringExtra("meetName");
        setTitle(meetName);
        // After a configuration change the manager restores the earlier fragment under this tag; a
        // new one is created and added only when none exists.
        fragment = (MeetItemDetailFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (null == fragment) {
            fragment = MeetItemDetailFragment.newInstance(meetId);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }

        if (AppPrefs.getMtHost()) {
        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击修改会议
                Intent intent = new Intent(MeetItemDetailAcitivity.this, MeetItemUpdateAcitivity.class);
                intent.putExtra("meetId", meetId);
                intent.putExtra("neetName", meetName);
                startActivity(intent);
                // finish() takes this screen off the back stack, so going back from the update
                // screen does not return to this detail page.
                finish();
            }
        });
       }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to the fragment, whose handler acts only on request code 1 with
        // the image picker's result code.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        startAnimate();
    }

    @Override
    public void closeLoading() {
        stopAnimate();
    }
}
