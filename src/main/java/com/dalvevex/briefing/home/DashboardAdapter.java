/*
 * Feeds a ViewPager from a list of fragments supplied by the caller. The list is kept by
 * reference, so changes to it appear after notifyDataSetChanged.
 */
package com.dalvevex.briefing.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

public class DashboardAdapter extends FragmentStatePagerAdapter {
    private List<? extends Fragment> fragments;
    
    
    public DashboardAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    
    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }
    
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged,
        // so replaced fragments are shown.
        return PagerAdapter.POSITION_NONE;
    }
}
