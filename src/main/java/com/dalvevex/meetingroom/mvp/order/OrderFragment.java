/*
 * Hosts the order tabs: a ViewPager filled by OrderTabPagerAdapter on the child fragment manager,
 * with a TabLayout bound to it, opened on the tab index passed to newInstance.
 */
package com.dalvevex.meetingroom.mvp.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalvevex.app.common.mvp.BaseFragment;
import com.dalvevex.meetingroom.R2;

public class OrderFragment extends BaseFragment {

    public static final String POSITION = "position";
    private int position;

    @Override
    public int getLayoutId() {
        return R2.layout.mr_fragment_order;
    }

    public static OrderFragment newInstance(int position) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        orderFragment.setArguments(args);
        return orderFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, position stays 0, the first tab.
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt(POSITION);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        TabLayout tabLayout = view.findViewById(R2.id.tab_layout);
        ViewPager viewPager = view.findViewById(R2.id.view_pager);
        // The child fragment manager keeps the page fragments scoped to this fragment rather than
        // to the activity.
        viewPager.setAdapter(new OrderTabPagerAdapter(getChildFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
        // The tab is selected after setupWithViewPager, so the tab strip and the page stay in
        // step.
        viewPager.setCurrentItem(position);
    }
}
