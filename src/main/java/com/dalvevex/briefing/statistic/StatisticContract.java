/*
 * Pairs the statistics list view with a presenter that loads entries for a type and saves a follow
 * or unfollow for a user.
 */
package com.dalvevex.briefing.statistic;

import com.dalvevex.app.common.mvp.PagedView;
import com.dalvevex.briefing.bean.StatisticBean;

public interface StatisticContract {
    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

        void loadStatistics(int type);

        void setFollow(int followUserId, boolean follow);
    }

    interface View2 extends PagedView<StatisticBean, Presenter> {
    }
}
