/*
 * Pages a map of fragments keyed by position in a ViewPager. getItem looks the position up as an
 * Integer key, so the keys are expected to run from 0 to size minus 1.
 */
package com.jalnovia.banbanapp.adapter.meet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvevex.app.common.base.BaseFragment;

import java.util.Map;

public class VideoMeetAdapter extends FragmentPagerAdapter {

    private Map<Integer, BaseFragment> fragments;

    public VideoMeetAdapter(FragmentManager fm, Map<Integer, BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the fragment's identity, so a new fragment placed at a position gets a new
        // id instead of the one cached for that position.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
