/*
 * Supplies the community ViewPager pages: an activity list of type 0 and two supply-and-demand
 * lists created with (1, 0) and (2, 0), with tab titles from the publish string array. All three
 * fragments are created in the constructor and returned by index, so CommunityFragment can reach
 * the showing page through getItem.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalnovia.banbanapp.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public String[] titles;

    public CommunityViewPagerAdapter(FragmentManager fm, Context cxt) {
        super(fm);
        Resources res = cxt.getResources();
        titles = res.getStringArray(R.array.publish);

        fragments.add(CActivityFragment.newInstanceByType(0));
        fragments.add(SupplyAndDemandFragment.newInstance(1, 0));
        fragments.add(SupplyAndDemandFragment.newInstance(2, 0));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        // The count comes from the titles array, not the fragment list, so the array must hold
        // exactly three entries; a fourth title would make getItem index past the list.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
