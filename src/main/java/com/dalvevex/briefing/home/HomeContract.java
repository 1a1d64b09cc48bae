/*
 * Defines how the home screen presenter and its view talk to each other. The presenter fetches the
 * home data and the label list. The view receives the title, the like count, the chosen types,
 * notices, function items, labels and a set time, and reports whether saving is allowed.
 */
package com.dalvevex.briefing.home;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.briefing.bean.DailyTypeBean;
import com.dalvevex.briefing.bean.HomeItemBean;
import com.dalvevex.briefing.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

public interface HomeContract {
    interface HomePresenter extends Presenter {
        void getData();

        /**
         * HomePresenterImpl answers this through showLabels, passing an empty list when the
         * response holds no labels.
         */
        void loadLabels();
    }

    interface HomeView extends MvpView<HomePresenter> {
        void setTitle(String title);

        void showSettedTypes(List<DailyTypeBean> types);

        void showNotify(List<DailyTypeBean> types);

        void setLikeNum(int likeNum);

        void showFunctionItems(List<HomeItemBean> items);

        void showLabels(ArrayList<LabelBean> labels);

        /**
         * 是当前场景可保存信息
         */
        boolean isSaveEnabled();

        /**
         * 隐藏加载动画
         */
        void hideLoading();

        void showSettedTime(long time);
    }
}
