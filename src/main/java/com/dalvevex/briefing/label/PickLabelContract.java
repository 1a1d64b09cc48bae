/*
 * Pairs the pick-label presenter, which loads the label list, with its view, which receives the
 * labels to display and pre-tick.
 */
package com.dalvevex.briefing.label;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.briefing.bean.LabelBean;

import java.util.List;

public interface PickLabelContract {

    interface PickLabelPresenter extends Presenter {
        void loadLabels();
    }

    interface PickLabelView extends MvpView<PickLabelPresenter> {
        void showLabels(List<LabelBean> labels);
    }
}
