/*
 * Hosts a StationFragment in the container under a fixed tag and gives it a new
 * SubscribePresenterImpl each time the activity is created. The fragment's loading callbacks are
 * turned into the toolbar activity's start and stop animation.
 */
package com.jalnovia.banbanapp.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.FragmentUtils;

@Route(path = "/main/SubscribeActivity")
public class SubscribeActivity extends BaseToolbarActivity implements StationFragment.OnStationFragmentListener {

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, SubscribeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        initTitle();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment found under "stationF" is reused. A new or restored one is given a
        // presenter here, before its view is created.
        StationFragment fragment = (StationFragment) fragmentManager.findFragmentByTag("stationF");
        if (fragment == null) {
            fragment = StationFragment.newInstance();
        }
        // The presenter is not kept across recreation, so its page counter and first-load flag
        // start over each time.
        SubscribePresenterImpl presenter = new SubscribePresenterImpl(fragment);
        fragment.setPresenter(presenter);
        FragmentUtils.replaceFragmentWithTag(fragmentManager, fragment, R.id.fl_container, "stationF");
    }

    private void initTitle() {
        setTitle(getString(R.string.Booking_Hot_Desk));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks DialogUtils to dismiss its dialog once the activity is destroyed.
        DialogUtils.dismissSweetDialog();
    }

    @Override
    public void showLoading() {
        // Reached through StationFragment.showLoading, which forwards its call to this host.
        startAnimate();
    }

    @Override
    public void closeLoading() {
        stopAnimate();
    }
}
