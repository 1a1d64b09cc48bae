/*
 * Contract between the weight settings fragment and its presenter: load the current weights for a
 * month, save three new integer weights, and report each result back to the view.
 */
package com.dalvevex.saas.setting;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.saas.bean.ScoreWeightBean;

public interface WeightSettingContract {

    interface View2 extends MvpView<Presenter> {

        void showScoreWeight(ScoreWeightBean weightBean);

        void onSaveSuccess();
    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

        void loadScoreWeight(String period);

        void saveScoreWeight(int signNum, int auditNum, int briefNum);
    }
}
