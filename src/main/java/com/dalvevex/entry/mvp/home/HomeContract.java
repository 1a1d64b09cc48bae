/*
 * Declares the home screen's two MVP interfaces, each typed against the other. Presenter is an
 * MvpView bound to View2 and takes company, banner, list and unread-count data. View2 extends the
 * shared presenter type and takes page state, progress, refresh and list results.
 */
package com.dalvevex.entry.mvp.home;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.entry.bean.BannerJson;
import com.dalvevex.entry.bean.CompanyBean;
import com.dalvevex.entry.bean.HomeMultiEntity;

import java.util.List;

public interface HomeContract {
    /**
     * The type parameter ties this interface to View2, declared in the same contract.
     */
    interface Presenter extends MvpView<View2> {
        void showCompany(CompanyBean result);

        void showHomeItem(HomeMultiEntity result);

        void showBanners(List<BannerJson.ResultBean> result);

        void showHomeList(List<HomeMultiEntity> result);

        void appendHomeList(List<HomeMultiEntity> result);

        void showUnreadCount(int unreadMsgCount);

        void hideLoading();

        void showEmptyState();
    }

    /**
     * This extends the common Presenter. Its methods drive progress, refresh and page state.
     */
    interface View2 extends com.dalvevex.app.common.mvp.Presenter {
        void updateProgress(int progress, int max);

        /**
         * The meanings of the state and errorCode values are not defined in this contract.
         */
        void setPageState(int state, int errorCode);

        void showHomeEntries(List<HomeMultiEntity> functions);

        void showCompanyInfo(CompanyBean.AllCompanyInfoBean company);

        void setRefreshing(boolean refreshing);

        /**
         * Pairs a page of rows with a flag that tells the receiver whether a further page exists.
         */
        void showListResult(List<HomeMultiEntity> titles, boolean hasNextPage);

        void showMessage(String message);

        void onRefreshComplete();

        void showProgress();

        void hideRefresh();

        void showEmptyView();
    }
}
