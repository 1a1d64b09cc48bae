/*
 * Hosts ViewCenterFragment in its container and gives it a new VipCenterPresenterImpl each time
 * the activity is created. The fragment is reloaded when an existing instance gets a new intent,
 * and refreshed when card binding returns the matching result. The title's right-side action opens
 * BindingCardActivity for result.
 */
package com.jalnovia.banbanapp.activity.vip.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.vip.bindingcard.BindingCardActivity;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

@Route(path = "/main/VipCenterActivity", extras = 1234)
public class VipCenterActivity extends TitleActivity {

    /**
     * The hosted fragment, found or created in init; later callbacks do nothing while it is null.
     */
    ViewCenterFragment fragment;

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, VipCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vip_center);
        initTitle();
        init();
    }

    private void initTitle() {
        StatusBarUtil.setTransparent(this);
        setTitle(getString(R.string.vip_center));
        setRightTextSize(13);
        setTitleColor(Color.WHITE);
        setTopLineVisible(false);
        setLeftIconDefault(R.drawable.member_fanhui_icon);
        setRightTextColor(Color.WHITE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the fragment's data when an existing instance receives a new intent.
        if (fragment != null) {
            fragment.reload();
        }
    }

    @Override
    protected void onRightClickStart() {
        //绑定会员卡
        BindingCardActivity.start(this);
    }

    private void init() {
        // A fragment the framework restored into the container is reused, and only a fresh start
        // adds a new one; the presenter is assigned in both cases.
        fragment = (ViewCenterFragment) getSupportFragmentManager().findFragmentById(R.id.vip_center_fl);
        if (fragment == null) {
            fragment = ViewCenterFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.vip_center_fl);
        }
        VipCenterPresenterImpl presenter = new VipCenterPresenterImpl(fragment);
        fragment.setPresenter(presenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 (from BindingCardActivity.start) with result code 1 triggers a
        // refresh.
        if (requestCode == 1 && resultCode == 1 && fragment != null) {
            // A missing extra counts as false, which only redraws the carousel without reloading.
            boolean isHasCard = data.getBooleanExtra("trueorfalse", false);
            fragment.refresh(isHasCard);
        }
    }
}
