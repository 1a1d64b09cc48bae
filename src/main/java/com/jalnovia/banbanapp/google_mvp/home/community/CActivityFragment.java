/*
 * Shows a paged, refreshable list of community activities, selected by type, company id and label
 * ids, with a banner header on the type-0 list. onCreate attaches the presenter and reads the
 * arguments set by newInstance. BaseRvFragment then calls onRefresh and onLoadMore, and both ask
 * the presenter for a page from the given offset. The presenter returns banner pictures through
 * showBanners; they are kept so a banner click can map its position to a link. New label ids from
 * IdListListener and a RESULT_OK return from the detail screen both restart the list with
 * startRefresh.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.CActivityBean;
import com.jalnovia.banbanapp.bean.home2.CommunityBannerBean;
import com.jalnovia.banbanapp.google_mvp.home.CommunityDetailActivity;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.imageloader.BannerGlideImageLoader;
import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CActivityFragment extends BaseRvFragment<CActivityBean, ActivityContract.ActivityPresenter>
        implements ActivityContract.ActivityView, IdListListener {
    /**
     * Passes a null company id, which is forwarded unchanged to every loadActivities call.
     */
    public static CActivityFragment newInstanceByType(int type) {
        return newInstance(type, null);
    }

    /**
     * The Bundle keys must match the ones read in onCreate. Arguments survive the system
     * recreating the fragment, which plain fields would not.
     */
    public static CActivityFragment newInstance(int type, String companyId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("company_id", companyId);
        CActivityFragment fragment = new CActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Type 0 turns on the banner header and banner loading; every value is also sent with each
     * page request.
     */
    private int type;
    /**
     * Stays null until onIdsChanged first runs, so the first page requests carry null label ids.
     */
    private List<String> labels;

    private Banner banner;
    private String companyId;
    private List<CommunityBannerBean.PicturesBean> pictures;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is set here, before onViewCreated, because the click listener and the
        // banner request there use mPresenter.
        setPresenter(new ActivityPresenterImpl(this));
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
            companyId = arguments.getString("company_id");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(getContext(), 10f), 0));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guests are sent to the login page, and neither the presenter call nor the detail
                // page happens.
                if (!AppUtils.isLoggedIn()) {
                    RouteNavigator.LoginRouter.openLoginPage(getContext());
                    return;
                }
                CActivityBean item = ((CActivityAdapter) adapter).getData().get(position);

                // Each tap calls likeActivity with the literal 1 and the activity id before the
                // detail page opens.
                mPresenter.likeActivity(1, item.getSecActivityId());

                // %s formats the int through its string value, so id 42 gives the wap base URL
                // followed by activity/appDetails?Id=42.
                int id = item.getSecActivityId();
                // 社区活动详情页
                String url = String.format(
                        Locale.getDefault(),
                        AppUrls.getWapUrl() + "activity/appDetails?Id=%s", id);
                // Request code 908 is matched in onActivityResult, where RESULT_OK refreshes the
                // list.
                CommunityDetailActivity.launchFromFragment(CActivityFragment.this, 908,
                        url, item.getUserId(), id);
            }
        });
        // Only type 0 asks for banners. If the header was not created, as in a non-Chinese locale,
        // showBanners stores the pictures but updates no view.
        if (type == 0) {
            mPresenter.loadBanners();
        }
    }

    /**
     * onRefresh and onLoadMore send the same request; only the start offset from the base class
     * differs.
     */
    @Override
    public void onRefresh(int start) {
        mPresenter.loadActivities(type, labels, start, companyId);
    }

    @Override
    public void onLoadMore(int start) {
        mPresenter.loadActivities(type, labels, start, companyId);
    }

    @Override
    public BaseQuickAdapter<CActivityBean, BaseViewHolder> createAdapter(List<CActivityBean> data) {
        CActivityAdapter adapter = new CActivityAdapter(data);
        // The banner header is built only for type 0 in a Chinese locale. Otherwise banner stays
        // null, and onStart, onStop and showBanners skip it.
        if (type == 0 && !LanguageUtils.isNotChinese(getContext())) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_banner, null);
            banner = headerView.findViewById(R.id.banner);
            banner.setImageLoader(new BannerGlideImageLoader())
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // pictures stays null until showBanners runs, so clicks before then do
                            // nothing. A picture with an empty link opens nothing.
                            if (pictures != null) {
                                CommunityBannerBean.PicturesBean item = pictures.get(position);
                                if (!TextUtils.isEmpty(item.getLink())) {
                                    BrowserActivity.startWithUrl(getContext(), item.getLink());
                                }
                            }
                        }
                    })
                    .setDelayTime(4000)
                    .setIndicatorGravity(6)
                    .setBannerStyle(1)
                    .start();
            adapter.addHeaderView(headerView);
        }
        return adapter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only while the fragment is started and is paused again in onStop.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onIdsChanged(List<String> ids) {
        LogUtils.logError("刷新筛选-活动" + ids.toString());
        // The stored ids are reused by every later load-more request until the next change.
        this.labels = ids;
        startRefresh();
    }

    @Override
    public int getEmptyViewId() {
        return R.layout.empty_view;
    }

    @Override
    public void showBanners(List<CommunityBannerBean.PicturesBean> pictures) {
        this.pictures = pictures;
        List<String> imgUrls = new ArrayList<>();
        for (CommunityBannerBean.PicturesBean item : pictures) {
            imgUrls.add(item.getUrl());
        }
        if (banner != null) {
            banner.update(imgUrls);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 908 && resultCode == Activity.RESULT_OK) {
            startRefresh();
        }
    }

}
