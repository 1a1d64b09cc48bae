/*
 * Pairs the workstation booking list with its presenter. The view receives a page of bookings, the
 * total count and sign or end success, and the presenter loads pages and signs or ends one order
 * by id.
 */
package com.dalvevex.meetingroom.mvp.order;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.meetingroom.bean.MRGongWeiBean;

import java.util.List;

public interface WorkStationContract {

    interface WorkStationView extends MvpView<WorkStationPresenter> {
        void showWorkStations(List<MRGongWeiBean.ReulstBean> data);

        void showTotalCount(int total);

        void onSignSuccess();

        void onEndSuccess();

    }

    interface WorkStationPresenter extends Presenter {
        void loadWorkStations(int pageNo, int type);

        void signWorkStation(int orderId);
        void endWorkStation(int orderId);
    }
}
