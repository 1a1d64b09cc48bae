/*
 * Hosts the meeting scan screen. It reads the meeting id from the launching intent's extras and
 * places a single MeetScanFragment in the container. It also drives the toolbar's loading
 * animation whenever the fragment reports loading through MeetScanListener. The fragment is looked
 * up by TAG before one is created, so a recreated activity reuses the restored fragment instead of
 * adding a second one.
 */
package com.aldenex.meetrecord.meetscan;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.aldenex.meetrecord.R;

@Route(path = "/meetrecord/MeetScanActivity", extras = 1234)
public class MeetScanActivity extends BaseToolbarActivity implements MeetScanFragment.MeetScanListener {

    public static final String TAG = "MeetScanFragment";

    private String meetId;
    private MeetScanFragment meetScanFragment;
    private Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the intent has no extras or no "meet_id" key, meetId stays null and is handed to
            // the fragment as is.
            meetId = bundle.getString("meet_id");
        }
        Log.d("meetId", "-----------" + meetId);
        initView();
    }

    private void initView() {
        setTitle("扫一扫");
        FragmentManager fragmentManager = getSupportFragmentManager();
        meetScanFragment = (MeetScanFragment) fragmentManager.findFragmentByTag(TAG);
        if (meetScanFragment == null) {
            meetScanFragment = MeetScanFragment.newInstance(meetId);
            fragmentManager.beginTransaction().add(R.id.fl_container, meetScanFragment, TAG).commit();
        }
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
