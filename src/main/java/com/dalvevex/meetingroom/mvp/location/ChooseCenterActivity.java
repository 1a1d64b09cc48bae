/*
 * Shows the center-selection screen. A caller starts it for a result with a center id. The
 * activity places a ChooseCenterFragment built from that id in its container and pairs it with a
 * new ChooseCenterPresenter.
 */
package com.dalvevex.meetingroom.mvp.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.meetingroom.R2;

/**
 * 类功能描述：选择中心
 */
public class ChooseCenterActivity extends BaseToolbarActivity {

    public static final String TAG = "choose_center";
    private long centerId;

    /**
     * The id travels as the "id" extra, and the caller receives any result in onActivityResult
     * under requestCode.
     */
    public static void start(Activity activity, long id, int requestCode) {
        Intent i = new Intent(activity, ChooseCenterActivity.class);
        i.putExtra("id", id);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.mr_activity_choose_center);
        // A missing extra gives 0.
        centerId = getIntent().getLongExtra("id", 0);
        setTitle(R2.string.select_project);
        initFragment();
    }


    private void initFragment() {
        // The fragment is looked up by tag first, so after recreation the restored fragment is
        // reused instead of a second one being added. The presenter is set on either path, so a
        // restored fragment also gets one.
        ChooseCenterFragment centerFragment = (ChooseCenterFragment) getSupportFragmentManager().findFragmentByTag(ChooseCenterActivity.TAG);
        if (centerFragment == null) {
            // Create the fragment
            centerFragment = ChooseCenterFragment.newInstance(centerId);
            getSupportFragmentManager().beginTransaction().add(R2.id.fl_container, centerFragment, ChooseCenterActivity.TAG).commit();
        }
        // Create the presenter
        centerFragment.setPresenter(new ChooseCenterPresenter(centerFragment));
    }

}
