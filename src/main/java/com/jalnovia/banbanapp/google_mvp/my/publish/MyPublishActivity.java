package com.jalnovia.banbanapp.google_mvp.my.publish;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;

/**
 * 我发布的: the user's own activities, demands and services (MyPublishPagerAdapter's pages), opened
 * at the page of the int "position" extra.
 */
@Route(path = "/main/MyPublishActivity")
public class MyPublishActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        setTitle(getString(R.string.my_publish));
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Publish type 1: the pages list what the signed-in user published.
        viewPager.setAdapter(new MyPublishPagerAdapter(this, getSupportFragmentManager(), 1, null));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
