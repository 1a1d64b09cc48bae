/*
 * Pairs the exhibition presenter, which loads filtered pages and banner pictures, with a paged
 * view of EcologyBean rows that can also show banner pictures.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import com.jalnovia.banbanapp.bean.home2.CommunityBannerBean;
import com.jalnovia.banbanapp.bean.home2.EcologyListBean;
import com.dalvevex.app.common.mvp.PagedView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.List;

public interface ExhibitionContract {
    interface ExhibitionPresenter extends Presenter {

        /**
         * 分页同时筛选
         */
        void loadPage(List<String> filterTags, int page);

        /**
         * 加载banner
         */
        void loadBanners();

        void filterByCompany(int activityType, String companyId);
    }

    /**
     * PagedView supplies the list methods, and showBanners receives the pictures that loadBanners
     * fetches.
     */
    interface ExhibitionView extends PagedView<EcologyListBean.EcologyBean, ExhibitionPresenter> {
        void showBanners(List<CommunityBannerBean.PicturesBean> pictures);
    }
}
