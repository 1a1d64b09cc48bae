/*
 * Defines the two-way link between the project list view and its presenter: the view asks for a
 * first or next page with loadProjects, and the presenter replies through showSubscribeList with
 * the same loadMore flag.
 */
package com.jalnovia.banbanapp.activity.vip;

import com.jalnovia.banbanapp.bean.vip.SubscribeJson;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.List;

public interface SubscribeContract {
    interface SubscribeView extends MvpView<SubscribePresenter> {

        void showSubscribeList(List<SubscribeJson.ProjetInfoOutsBean> showList, boolean loadMore);

    }

    interface SubscribePresenter extends Presenter {
        //加载展厅列表
        void loadProjects(boolean loadMore);
    }
}
