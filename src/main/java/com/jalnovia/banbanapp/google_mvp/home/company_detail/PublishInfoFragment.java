/*
 * Tab page that lists what one company has published, using a tabbed ViewPager. Its arguments
 * carry the company id and the page to open. onViewCreated builds a MyPublishPagerAdapter for that
 * company, links it to the tab bar and selects the start page.
 */
package com.jalnovia.banbanapp.google_mvp.home.company_detail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.my.publish.MyPublishPagerAdapter;
import com.dalvevex.app.common.mvp.BaseFragment;

public class PublishInfoFragment extends BaseFragment {
    private int position;
    private String companyId;


    public static PublishInfoFragment newInstance(int position, String companyId) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("company_id", companyId);
        PublishInfoFragment fragment = new PublishInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so this fragment must be created through
        // newInstance.
        position = getArguments().getInt("position");
        companyId = getArguments().getString("company_id");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyPublishPagerAdapter(getActivity(), getChildFragmentManager(), 2, companyId));
        // The pager is linked to the tab bar before the start page is chosen, so the matching tab
        // shows as selected.
        tabLayout.setupWithViewPager(viewPager);
        // position comes from the activity's intent and is 0 unless a caller set it.
        viewPager.setCurrentItem(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_publish;
    }

}
