/*
 * Declares the summary view–presenter pair, where save is answered by onSaveDone and updateSummary
 * by onSummaryUpdated, as SummaryPresenter wires them.
 */
package com.aldenex.meetrecord.meetminutes;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.aldenex.meetrecord.bean.UpdateSummaryParam;

public interface SummaryContract {
    interface SummaryView extends MvpView<SummaryRequests> {
        void onSaveDone();

        void onSummaryUpdated();
    }

    interface SummaryRequests extends Presenter {
        void save();

        void updateSummary(UpdateSummaryParam param);
    }
}
