/*
 * Top-level community screen that swaps an exhibition fragment and a CommunityFragment in one
 * container using two tabs, and offers filter and publish actions. onViewCreated finds or creates
 * both children, wires the buttons and tabs, and shows the exhibition first. current records which
 * content is active: 1 for the exhibition, 2 for the community, or 2 to 4 as reported by
 * CommunityFragment page changes. It is passed to the filter screen, and the ids returned by the
 * filter go to the exhibition when current is 1 and to the community otherwise. Publishing
 * requires login and opens a popup that is built once and whose options start PublishActivity with
 * 1, 2 or 3.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.CommunityFilterBean;
import com.jalnovia.banbanapp.google_mvp.home.filter.FilterActivity;
import com.jalnovia.banbanapp.google_mvp.home.publish.PublishActivity;
import com.dalvevex.app.common.mvp.BaseFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.ContextUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.PopupWindow.CommonPopupWindow;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/community/HomeFragment")
public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener, StateChangeListener {

    /**
     * Links the filter screen started in onClick to the result handled in onActivityResult.
     */
    public static final int REQUEST_FILTER = 170;
    /**
     * Each tag is used both when replacing the container and in findFragmentByTag, so a recreated
     * screen reuses existing child instances.
     */
    public static final String COMMUNITY_TAG = "community";
    public static final String EXHIBITION_TAG = "exhibition";

    private CommunityFragment communityFragment;
    private ExhibitionFragment exhibitionFragment;
    private CommonPopupWindow popupWindow;

    private View rootLayout;

    /**
     * Set only by showExhibition, showCommunity and onStateChanged.
     */
    private int current;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        com.jaeger.library.StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);

        initFragments();

        rootLayout = view.findViewById(R.id.ll_root);

        View filterView = view.findViewById(R.id.iv_filter);
        filterView.setOnClickListener(this);
        // The filter button is hidden in non-Chinese locales, the same test that removes the
        // banner in the activity list.
        if (LanguageUtils.isNotChinese(getContext())) {
            filterView.setVisibility(View.GONE);
        }
        view.findViewById(R.id.iv_publish).setOnClickListener(this);

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // switchTab compares tab text with this string resource, so the first tab's text must keep
        // matching it. Any other text shows the community.
        tabLayout.addTab(tabLayout.newTab()
                .setText(getString(R.string.ban_shengtai)));
        tabLayout.addTab(tabLayout.newTab()
                .setText(getString(R.string.banshequ)));
        // The listener is added after the tabs. Adding the first tab selects it with no listener
        // yet attached, so showExhibition is called directly below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchTab(tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        showExhibition();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_filter) {
            // Passes current and the labels from the last filter result, which are null before the
            // first result.
            startActivityForResult(FilterActivity.newIntent(getContext(), current, filterLabels), REQUEST_FILTER);
        } else if (i == R.id.iv_publish) {
            if (!AppUtils.isLoggedIn()) {
                RouteNavigator.LoginRouter.openLoginPage(getContext());
                return;
            }
            showPublishPopup();
        } else if (i == R.id.ll_activity) {
            // These ids exist only in the popup, which showPublishPopup has already built, so
            // popupWindow is non-null here. Each option starts PublishActivity with its code and
            // closes the popup.
            PublishActivity.start(getContext(), 1);
            popupWindow.dismiss();
        } else if (i == R.id.ll_demand) {
            PublishActivity.start(getContext(), 2);
            popupWindow.dismiss();
        } else if (i == R.id.ll_service) {
            PublishActivity.start(getContext(), 3);
            popupWindow.dismiss();
        } else if (i == R.id.iv_close) {
            popupWindow.dismiss();
        }
    }

    private void showPublishPopup() {
        // Built on first use and reused afterwards; the option listeners are attached once, when
        // the popup content is created.
        if (popupWindow == null) {
            popupWindow = new CommonPopupWindow.Builder(getContext())
                    .setContentLayoutId(R.layout.popup_community_publish)
                    .setSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                    .setAnimationStyle(R.style.AnimationPreview)
                    .setOnPopupCreatedListener(new CommonPopupWindow.OnPopupCreatedListener() {
                        @Override
                        public void onPopupCreated(PopupWindow popupWindow, View contentView, int width) {
                            contentView.findViewById(R.id.ll_activity).setOnClickListener(CommunityHomeFragment.this);
                            contentView.findViewById(R.id.ll_demand).setOnClickListener(CommunityHomeFragment.this);
                            contentView.findViewById(R.id.ll_service).setOnClickListener(CommunityHomeFragment.this);
                            contentView.findViewById(R.id.iv_close).setOnClickListener(CommunityHomeFragment.this);
                        }
                    }).build();
        }
        // With full-screen size, NO_GRAVITY and a zero offset, the popup covers the whole window
        // over rootLayout.
        popupWindow.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
    }

    private void switchTab(CharSequence text) {
        if (TextUtils.equals(text, getString(R.string.ban_shengtai))) {
            showExhibition();
        } else {
            // applyConfig runs with "3002" only when switching to the community, before the child
            // is shown.
            ContextUtils.applyConfig(getContext(), "3002");
            showCommunity();
        }
    }

    private void initFragments() {
        // After recreation, the child manager may already hold the fragments under their tags; new
        // instances are made only when none is found.
        exhibitionFragment = (ExhibitionFragment) getChildFragmentManager().findFragmentByTag(EXHIBITION_TAG);
        if (exhibitionFragment == null) {
            exhibitionFragment = ExhibitionFragment.newInstance();
        }
        communityFragment = (CommunityFragment) getChildFragmentManager().findFragmentByTag(COMMUNITY_TAG);
        if (communityFragment == null) {
            communityFragment = CommunityFragment.newInstance();
        }
    }

    /**
     * Each call commits a replace and attaches a new CommunityPresenter to the exhibition
     * fragment.
     */
    private void showExhibition() {
        current = 1;
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl, exhibitionFragment, EXHIBITION_TAG)
                .commit();

        CommunityPresenter presenter = new CommunityPresenter(exhibitionFragment);
        exhibitionFragment.setPresenter(presenter);
    }

    private void showCommunity() {
        current = 2;
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl, communityFragment, COMMUNITY_TAG)
                .commit();
        // Registered on every switch, so the community page changes keep current up to date.
        communityFragment.setStateListener(this);
    }

    @Override
    public void onStateChanged(int state) {
        current = state;
    }

    /**
     * Last result from the filter screen; it is sent back to that screen on the next open.
     */
    private ArrayList<CommunityFilterBean.LabelListBean.Label> filterLabels;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            // Label ids are taken in order. For example, labels with ids a and b give the list [a,
            // b].
            filterLabels = (ArrayList<CommunityFilterBean.LabelListBean.Label>) data.getExtras().getSerializable("filter_labels");

            List<String> ids = new ArrayList<>();
            for (CommunityFilterBean.LabelListBean.Label label : filterLabels) {
                ids.add(label.getId());
            }
            // Any value other than 1 (2, 3 or 4) goes to the community fragment, which forwards
            // the ids to its current page.
            if (current == 1) {
                exhibitionFragment.onIdsChanged(ids);
            } else {
                communityFragment.onIdsChanged(ids);
            }
        }
    }
}
