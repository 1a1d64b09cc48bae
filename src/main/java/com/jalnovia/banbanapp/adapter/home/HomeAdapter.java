/*
 * Supplies ViewPager pages from a fixed list of BaseMeetView objects, each of which builds its own
 * root view. A page's view is created and added to the container before the page gets its data. On
 * removal the page is released before its view leaves the container. Titles use the same index, so
 * the title list needs at least as many entries as views.
 */
package com.jalnovia.banbanapp.adapter.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalnovia.banbanapp.custom.meet.BaseMeetView;

import java.util.List;

public class HomeAdapter extends PagerAdapter {
    private Context context;
    private List<BaseMeetView> views;

    private List<String> titles;

    public HomeAdapter(Context context, List<BaseMeetView> views, List<String> titles) {
        this.context = context;
        this.titles = titles;
        this.views = views;

    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page's root view itself as
        // the page key.
        return view == o;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseMeetView view = views.get(position);
        View rootView = view.createView();
        container.addView(rootView);
        view.initData();
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BaseMeetView view = views.get(position);
        view.release();
        container.removeView((View) object);
    }
}
