package com.dalvevex.meetingroom.mvp.choose;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page of rooms per date tab ("yyyy-MM-dd"), all of one project (0: every project). A new
 * adapter replaces the old one's pages, so a new project's lists are loaded afresh.
 */
public class MRListPagerAdapter extends FragmentStatePagerAdapter {

    private final List<String> dates;
    private final long projectId;

    public MRListPagerAdapter(FragmentManager fm, List<String> dates, long projectId) {
        super(fm);
        this.dates = dates;
        this.projectId = projectId;
    }

    @Override
    public Fragment getItem(int position) {
        return MRListFragment.Companion.newInstance(dates.get(position), projectId);
    }

    @Override
    public int getCount() {
        return dates.size();
    }
}
