/*
 * Declares the two sides of a view–presenter pair: the view side receives home data and a
 * report-done signal, and the requests side exposes the loading and reporting calls meant to
 * produce them.
 */
package com.aldenex.meetrecord.meetminutes;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.aldenex.meetrecord.bean.HomeMultiEntity;

import java.util.List;

public interface MinutesContract {
    interface MinutesView extends MvpView<MinutesContract.MinutesRequests> {
        void showHomeData(HomeMultiEntity data);

        void onReportSuccess();
    }

    interface MinutesRequests extends Presenter {
        void loadHomeData();

        void reportMeeting(String meetingId, List<UserBean> users);
    }
}
