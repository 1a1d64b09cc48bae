package com.jalnovia.banbanapp.google_mvp.home.community;

import com.jalnovia.banbanapp.bean.home2.CActivityBean;
import com.jalnovia.banbanapp.bean.home2.CommunityBannerBean;
import com.dalvevex.app.common.mvp.PagedView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.List;

/**
 * Contract between the community activity list view and its presenter.
 */
public interface ActivityContract {
    /**
     * loadActivities reads companyId only in mode 2. likeActivity forwards isLike unchanged.
     */
    interface ActivityPresenter extends Presenter {

        /**
         * @param mode       0 不筛选；1 按当前用户；2 按当前用户及公司
         * @param filterTags 筛选条件 id 列表
         * @param page       页号
         */
        void loadActivities(int mode, List<String> filterTags, int page, String companyId);

        /**
         * 加载banner
         */
        void loadBanners();

        /**
         * 点赞
         *
         * @param id     活动Id
         */
        void likeActivity(int isLike, int id);
    }

    interface ActivityView extends PagedView<CActivityBean, ActivityPresenter> {

        /**
         * Receives the banner pictures loaded by loadBanners.
         */
        void showBanners(List<CommunityBannerBean.PicturesBean> pictures);
    }
}
