/*
 * Builds the order tabs: one OrderTabFragment per title in the order string array. Each fragment
 * gets a fresh OrderTabPresenterImpl before it is returned.
 */
package com.dalvevex.meetingroom.mvp.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.meetingroom.R;

public class OrderTabPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = AppUrls.getContext().getResources().getStringArray(com.dalvevex.app.common.R.array.order);

    public OrderTabPagerAdapter(FragmentManager fm, Fragment mIndexViewHolder) {
        super(fm);
        // Titles read from the given fragment's resources replace the initializer's array, and
        // their count sets the number of tabs.
        titles = mIndexViewHolder.getResources().getStringArray(R.array.order);
    }

    @Override
    public Fragment getItem(int position) {
        int type;
        // Position 1 maps to finished, 2 to pending, and 0 or any other position to all orders.
        switch (position) {
            case 1:
                type = OrderTabFragment.TYPE_FINISHED;
                break;
            case 2:
                type = OrderTabFragment.TYPE_PENDING;
                break;
            case 0:
            default:
                type = OrderTabFragment.TYPE_ALL;
                break;
        }
        OrderTabFragment fragment = OrderTabFragment.newInstance(type);
        fragment.setPresenter(new OrderTabPresenterImpl(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
