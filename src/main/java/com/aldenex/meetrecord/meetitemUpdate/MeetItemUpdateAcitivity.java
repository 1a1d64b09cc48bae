/*
 * Hosts the meeting-update screen. It reads the meeting id and title from the launching intent and
 * attaches one update fragment into the container. It then acts as that fragment's
 * loading-indicator callback and passes activity results down to it.
 */
package com.aldenex.meetrecord.meetitemUpdate;

import android.content.Intent;
import android.os.Bundle;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.aldenex.meetrecord.R;

public class MeetItemUpdateAcitivity extends BaseToolbarActivity implements MeetItemUpdateFragment.MeetItemUpdateListener {
    public static final String TAG = "MeetItemUpdateFragment";
    private MeetItemUpdateFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("meetId");
        String name = getIntent().getStringExtra("neetName");
        setTitle(name);
        // Looking up by tag first reuses the fragment the system restored after recreation, so a
        // second copy is not added to the container.
        fragment = (MeetItemUpdateFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = MeetItemUpdateFragment.newInstance(id);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result unfiltered; the fragment itself checks the request code.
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
