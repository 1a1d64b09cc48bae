/*
 * Contract between the monthly average score view and its presenter: the presenter loads one
 * kind's average for a month string and the view shows it.
 */
package com.dalvevex.saas.detail;

import com.dalvevex.app.common.mvp.MvpView;

/**
 * 评分明细
 */
public interface ScoreDetailContract {

    interface View2 extends MvpView<Presenter> {

        void showScore(float score, String desc);
    }


    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
        void loadBriefingAvg(String date);
        void loadAttendanceAvg(String date);
        void loadAuditAvg(String date);
    }
}
