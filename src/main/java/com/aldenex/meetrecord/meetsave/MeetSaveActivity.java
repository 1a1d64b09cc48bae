/*
 * Hosts a single MeetSaveFragment for the meeting id in the intent extra "meetId" and serves as
 * the fragment's LoadingListener, mapping showLoading and closeLoading to startAnimate and
 * stopAnimate.
 */
package com.aldenex.meetrecord.meetsave;

import android.content.Intent;
import android.os.Bundle;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.aldenex.meetrecord.R;

public class MeetSaveActivity extends BaseToolbarActivity implements MeetSaveFragment.LoadingListener {
    private MeetSaveFragment fragment;
    public static final String TAG = "MeetSaveFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("保存会议记录");
        String meetId = getIntent().getStringExtra("meetId");

        // Looking the fragment up by tag first keeps the one the fragment manager restores after
        // recreation instead of adding a second; the extra is used only for a new fragment.
        fragment = (MeetSaveFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = MeetSaveFragment.newInstance(meetId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, fragment, TAG)
                    .commit();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the fragment by hand; fragment is always set in onCreate, which
        // runs before any result arrives.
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
