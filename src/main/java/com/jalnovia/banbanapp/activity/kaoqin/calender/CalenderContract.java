/*
 * Declares the calendar screen's MVP pair: the view asks the presenter for a month or a day, and
 * the presenter answers through showDecorations for day marks and showSigns for that day's
 * records.
 */
package com.jalnovia.banbanapp.activity.kaoqin.calender;

import com.jalnovia.banbanapp.bean.kaoqin.CalenderSignBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历契约
 */

public interface CalenderContract {

    interface CalenderPresenter extends Presenter {

        void loadMonth(String ym);
        void loadDay(String day);

    }

    interface CalenderView extends MvpView<CalenderPresenter> {

        void showDecorations(ArrayList<String> zcDates, ArrayList<String> ycDates, ArrayList<String> wqDates, ArrayList<String> jbDates);

        void showSigns(List<CalenderSignBean> signs);

    }

}
