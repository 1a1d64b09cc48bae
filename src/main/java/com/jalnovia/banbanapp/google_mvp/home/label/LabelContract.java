/*
 * Pairs a presenter that loads labels for a category number with a view that receives the
 * resulting label list.
 */
package com.jalnovia.banbanapp.google_mvp.home.label;

import com.jalnovia.banbanapp.bean.home2.ChooseLabelBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.List;

public interface LabelContract {
    interface LabelPresenter extends Presenter {
        void loadLabels(int type);
    }

    interface LabelView extends MvpView<LabelPresenter> {
        void showLabels(List<ChooseLabelBean.Label> labels);
    }
}
