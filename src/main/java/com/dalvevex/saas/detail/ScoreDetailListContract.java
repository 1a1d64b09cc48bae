/*
 * Contract for the score detail list: the view is a paged list of ScoreDetailBean rows, and the
 * presenter loads one month's rows for each kind.
 */
package com.dalvevex.saas.detail;

import com.dalvevex.app.common.mvp.PagedView;
import com.dalvevex.saas.bean.ScoreDetailBean;

/**
 * 评分明细
 */
public interface ScoreDetailListContract {

    interface View2 extends PagedView<ScoreDetailBean, Presenter> {

    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

        /**
         * scoreDate is the month string that the score block shows and reports.
         */
        void loadBriefingScores(String scoreDate);
        /**
         * 体检
         */
        void loadExamineScores(String scoreDate);

        /**
         * 考勤
         */
        void loadAttendanceScores(String scoreDate);

    }
}
