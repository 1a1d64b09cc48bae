/*
 * Holds the pages from CommunityViewPagerAdapter in a ViewPager linked to a TabLayout, and
 * forwards filter label ids to whichever page is showing. When a page is selected, an optional
 * StateChangeListener is told state 2, 3 or 4 for positions 0, 1 and 2. The host sets that
 * listener so it can track which list a filter applies to.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.mvp.BaseFragment;

import java.util.List;

public class CommunityFragment extends BaseFragment implements IdListListener {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private CommunityViewPagerAdapter pagerAdapter;

    public static CommunityFragment newInstance() {
        Bundle args = new Bundle();
        CommunityFragment fragment = new CommunityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pagerAdapter = new CommunityViewPagerAdapter(getChildFragmentManager(), getActivity());
        // The page listener is registered before the adapter is set and the tabs are linked, so
        // later selections from tab taps or swipes are reported.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With no listener set, nothing is reported. A position outside 0 to 2 matches no
                // case and sends nothing.
                if (stateListener != null) {
                    switch (position) {
                        case 0:
                            stateListener.onStateChanged(2);
                            break;
                        case 1:
                            stateListener.onStateChanged(3);
                            break;
                        case 2:
                            stateListener.onStateChanged(4);
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_layout;
    }

    /**
     * Set by the host each time it shows this fragment; stays null until then.
     */
    private StateChangeListener stateListener;

    public void setStateListener(StateChangeListener stateListener){
        this.stateListener = stateListener;
    }

    /**
     * Uses the fragment instance held by the pager adapter at the current index. The cast requires
     * that page to implement IdListListener, or a ClassCastException is thrown.
     */
    @Override
    public void onIdsChanged(List<String> ids) {
        ((IdListListener)pagerAdapter.getItem(viewPager.getCurrentItem())).onIdsChanged(ids);
    }
}
