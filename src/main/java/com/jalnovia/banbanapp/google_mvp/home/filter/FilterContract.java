/*
 * Contract of the filter screen: the fragment asks its presenter for rows with loadLabels, passing
 * its screen type, and the presenter answers through showLabels.
 */
package com.jalnovia.banbanapp.google_mvp.home.filter;

import com.jalnovia.banbanapp.bean.home2.CommunityFilterBean;
import com.dalvevex.app.common.mvp.MvpView;

import java.util.List;

public interface FilterContract {
    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
        void loadLabels(int position);
    }

    interface View2 extends MvpView<Presenter> {
        void showLabels(List<CommunityFilterBean> data);

    }
}
