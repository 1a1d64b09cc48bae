/*
 * Maps pager positions straight onto the given list: position i returns the i-th page and the
 * count is the list's size.
 */
package com.jalnovia.banbanapp.activity.task;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalnovia.banbanapp.fragment.BaseTaskFragment;

import java.util.List;

/** A pager of the given pages, in order. */
public class MyTaskFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied; pages added to or removed from the caller's list change what
     * getCount reports.
     */
    private final List<? extends BaseTaskFragment> fragments;

    public MyTaskFragmentPagerAdapter(FragmentManager fm, List<? extends BaseTaskFragment> fragments) {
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
}
