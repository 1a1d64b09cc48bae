/*
 * Pairs the view and presenter of the space list: the presenter loads cities and then the spaces
 * of one city, and the view shows each list as it arrives.
 */
package com.jalnovia.banbanapp.google_mvp.space.list;

import com.jalnovia.banbanapp.bean.space.SpaceCityBean;
import com.jalnovia.banbanapp.bean.space.SpacesBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.ArrayList;

public interface SpaceListContract {

    interface SpaceListView extends MvpView<SpaceListPresenterApi> {

        void showCities(ArrayList<SpaceCityBean.AreaSimpleDtoListBean> list);

        void showSpaces(ArrayList<SpacesBean> list);
    }

    interface SpaceListPresenterApi extends Presenter {
        /**
         * cityId is the id of one entry from the list the view received through showCities.
         */
        void loadSpacesByCity(String cityId);
        void loadCities();
    }

}
