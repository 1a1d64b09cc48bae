/*
 * Supplies coupon fragments and their tab titles to a ViewPager from two parallel lists. titles
 * needs an entry for each fragment index, or getPageTitle goes out of range.
 */
package com.jalnovia.banbanapp.adapter.meetingroom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jalnovia.banbanapp.fragment.conpon.UnUsedFragment;
import com.dalvevex.app.common.base.BaseFragment;

import java.util.List;

public class CouponViewPagerAdapter extends FragmentPagerAdapter {



    private List<BaseFragment> fragments;

    private List<String> titles;

    public CouponViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;

        this.titles = titles;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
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
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Before the base adapter detaches a page, an UnUsedFragment at that index gets
        // setCount(0). The instanceof check also rejects null.
        BaseFragment fragment = fragments.get(position);
        if(fragment !=null && fragment instanceof UnUsedFragment){
            ((UnUsedFragment)fragment).setCount(0);
        }
        super.destroyItem(container, position, object);
    }

    public void setTitles(List<String> titles){
        // Replaces the titles by reference and calls notifyDataSetChanged so the tabs can read
        // them again.
        this.titles = titles;
        notifyDataSetChanged();
    }
}
