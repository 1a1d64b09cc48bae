/*
 * Shows coupons in tabs: the activity supplies its TabLayout, ViewPager and fragment manager
 * through the TabHostView getters, and CouponTabPresenter builds the tabs from them. The boolean
 * extra and the "time" extra are read before the presenter's initData runs, and a message event
 * with code 40002 makes the presenter reload coupon counts.
 */
package com.jalnovia.banbanapp.google_mvp.meetingroom.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.mvp.kaoqin.tab.TabHostView;
import com.jalnovia.banbanapp.mvp.presenter.coupon.CouponTabPresenter;
import butterknife.ButterKnife;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.mvp2.BasePresenter;

@Route(extras = 1234, path = "/main/CouPonActivity")
public class CouPonActivity extends MvpActivity implements TabHostView {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private boolean trueOrFalse;
    private int duration;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Only the boolean extra is set here, so getDuration returns 0 for activities opened this way.
     */
    public static void start(Context context, boolean trueOrFalse) {
        Intent intent = new Intent(context, CouPonActivity.class);
        intent.putExtra("trueorfalse", trueOrFalse);
        context.startActivity(intent);
    }

    public CouponTabPresenter newPresenter() {
        return new CouponTabPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setContentView(R.layout.activity_cou_pon);
        // Extras are read and views looked up before initData so the presenter sees filled fields
        // through the getters.
        doIntent();
        initTitle();
        initView();
        initData();
    }



    private void doIntent(){
        trueOrFalse = getIntent().getBooleanExtra("trueorfalse",false);
        duration = getIntent().getIntExtra("time",0);
    }


    private void initTitle() {
        setTitle(getString(R.string.coup));
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTitleColorRes(android.R.color.white);
    }

    private void initView() {
        tabLayout = findViewById(R.id.activity_cou_pon_tablayout);
        viewPager = findViewById(R.id.activity_con_pon_viewpager);

    }

    private void initData() {
        ((CouponTabPresenter) presenter).initData();
    }

    @Override
    public FragmentManager getTabFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }


    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Returns the "trueorfalse" extra, false when absent.
     */
    public boolean isTrueOrFalse() {
        return trueOrFalse;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event != null && event.getCode() == 40002) {
            ((CouponTabPresenter) presenter).loadCouponCounts();
        }
    }
}
