/*
 * Shows a paged list of EcologyBean entries, with a picture banner as the list header when the
 * device language is Chinese. Filter ids arrive through onIdsChanged and are kept in filterTags,
 * which every refresh and load-more call passes to loadPage. Banner pictures are requested once
 * the view exists and come back to showBanners, which keeps them for click handling and hands
 * their URLs to the banner. Tapping a row or one of its child views opens the company detail page
 * for that entry, with a different integer for each child.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.CommunityBannerBean;
import com.jalnovia.banbanapp.bean.home2.EcologyListBean;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.dalvevex.app.common.imageloader.BannerGlideImageLoader;
import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区中的“展会”界面
 */
public class ExhibitionFragment extends BaseRvFragment<EcologyListBean.EcologyBean,
        ExhibitionContract.ExhibitionPresenter>
        implements ExhibitionContract.ExhibitionView, IdListListener {

    private Banner banner;
    private List<CommunityBannerBean.PicturesBean> pictures;

    public static ExhibitionFragment newInstance() {
        return new ExhibitionFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(getContext(), 10.0F), 0));

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<EcologyListBean.EcologyBean> datas = ((ExhibitionAdapter) adapter).getData();
                EcologyListBean.EcologyBean ecologyBean = datas.get(position);
                // A tap on the row itself passes 0 as the third argument, while the child handler
                // below passes other values for the same company.
                RouteNavigator.openCompanyDetail(mContext, ecologyBean.getCompanyId(), 0, false);
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<EcologyListBean.EcologyBean> datas = ((ExhibitionAdapter) adapter).getData();
                EcologyListBean.EcologyBean ecologyBean = datas.get(position);
                // Each of the three child views maps to its own third argument (3, 1 or 2), and
                // any other child id does nothing.
                switch (view.getId()) {
                    case R.id.ll_activity:
                        RouteNavigator.openCompanyDetail(mContext, ecologyBean.getCompanyId(), 3, false);
                        break;
                    case R.id.ll_demand:
                        RouteNavigator.openCompanyDetail(mContext, ecologyBean.getCompanyId(), 1, false);
                        break;
                    case R.id.ll_service:
                        RouteNavigator.openCompanyDetail(mContext, ecologyBean.getCompanyId(), 2, false);
                        break;
                }
            }
        });
        // The reply comes back through showBanners, which updates the banner only if createAdapter
        // has already built it.
        mPresenter.loadBanners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // banner stays null when createAdapter skipped the header, so autoplay is toggled only
        // when the banner exists.
        if (banner != null)
            banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null)
            banner.stopAutoPlay();
    }

    @Override
    public void onRefresh(int page) {
        // Refresh and load more differ only in page, and both use the latest filterTags, which is
        // null until onIdsChanged first runs.
        mPresenter.loadPage(filterTags, page);
    }

    @Override
    public void onLoadMore(int page) {
        mPresenter.loadPage(filterTags, page);
    }

    @Override
    public BaseQuickAdapter<EcologyListBean.EcologyBean, BaseViewHolder> createAdapter(List<EcologyListBean.EcologyBean> datas) {
        ExhibitionAdapter adapter = new ExhibitionAdapter(datas);
        // Non-Chinese locales get the adapter without a header, which leaves banner null for this
        // adapter.
        if (LanguageUtils.isNotChinese(getContext()))
            return adapter;
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_banner, null);
        banner = (Banner) headerView.findViewById(R.id.banner);
        // The banner starts with no images, and showBanners fills it later through update; slides
        // switch every 4000 ms.
        banner.setImageLoader(new BannerGlideImageLoader())
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // pictures is set only by showBanners, so clicks before that are ignored,
                        // and a picture with an empty link does nothing.
                        if (pictures != null) {
                            CommunityBannerBean.PicturesBean banner = pictures.get(position);
                            if (!TextUtils.isEmpty(banner.getLink())) {
                                BrowserActivity.startWithUrl(getContext(), banner.getLink());
                            }
                        }
                    }
                })
                .setDelayTime(4000)
                .setIndicatorGravity(6)
                .setBannerStyle(1)
                .start();
        // As a header, the banner scrolls with the list above the first row.
        adapter.addHeaderView(headerView);

        return adapter;
    }

    @Override
    public void showBanners(List<CommunityBannerBean.PicturesBean> pictures) {
        // The list is kept so that OnBannerClick can map a slide position back to its link.
        this.pictures = pictures;
        List<String> list = new ArrayList<>();
        // Only the image URLs go to the banner, in the same order, so slide positions match the
        // indices in pictures.
        for (CommunityBannerBean.PicturesBean bean : pictures) {
            list.add(bean.getUrl());
        }
        if (banner != null)
            banner.update(list);
    }

    private List<String> filterTags;

    @Override
    public void onIdsChanged(List<String> idList) {
        LogUtils.logErrorTagged("刷新筛选-伴生态:" + idList.toString());
        // Every later onRefresh and onLoadMore call reads the stored ids, and startRefresh then
        // restarts the list.
        this.filterTags = idList;
        startRefresh();
    }

    @Override
    public int getEmptyViewId() {
        return R.layout.empty_view;
    }
}
