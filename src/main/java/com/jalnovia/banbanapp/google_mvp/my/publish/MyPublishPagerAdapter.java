/*
 * Supplies three tabs of a company's published content to a view pager. Position 0 builds an
 * activity list, and positions 1 and 2 build supply-and-demand lists with category 1 and 2. All
 * three are filtered by the publish type and company id passed to the constructor. The page count
 * and the titles both come from the publish string array loaded in the constructor.
 */
package com.jalnovia.banbanapp.google_mvp.my.publish;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.home.community.CActivityFragment;
import com.jalnovia.banbanapp.google_mvp.home.community.SupplyAndDemandFragment;
import com.dalvevex.app.common.mvp.BaseRvFragment;

public class MyPublishPagerAdapter extends FragmentPagerAdapter {
    /**
     * Static, so every adapter instance shares whichever array was loaded last by any constructor.
     */
    private static String[] titles;
    private int publishType;
    private String companyId;

    public MyPublishPagerAdapter(Context context, FragmentManager fm, int publishType, String companyId) {
        super(fm);
        this.publishType = publishType;
        this.companyId = companyId;
        titles = context.getResources().getStringArray(R.array.publish);
    }

    @Override
    public Fragment getItem(int position) {
        BaseRvFragment fragment = null;
        switch (position) {
            case 0:
                fragment = CActivityFragment.newInstance(publishType, companyId);
                break;
            case 1:
                // Positions 1 and 2 use the same fragment factory and differ only in its first
                // argument, 1 or 2.
                fragment = SupplyAndDemandFragment.newInstanceForCompany(1, publishType, companyId);
                break;
            case 2:
                fragment = SupplyAndDemandFragment.newInstanceForCompany(2, publishType, companyId);
                break;
        }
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
