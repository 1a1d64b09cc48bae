/*
 * Defines the view and presenter pair for the score block: the presenter receives a month string
 * through loadScore and replies via showScore with a result bean or via showNoData.
 */
package com.dalvevex.saas.statistics;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.saas.bean.MonthScoreBean;

public interface ScoreStatisticsContract {
    interface ScoreStatisticsView extends MvpView<ScoreStatisticsPresenter> {
        void showScore(MonthScoreBean.ResultBean bean);

        void showNoData();
    }

    interface ScoreStatisticsPresenter extends Presenter {
        void loadScore(String date);
    }
}
