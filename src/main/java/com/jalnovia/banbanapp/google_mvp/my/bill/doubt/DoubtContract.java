/*
 * An empty view and presenter pair that links DoubtFragment to DoubtPresenter; neither side
 * declares methods.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.doubt;

import com.dalvevex.app.common.mvp.MvpView;

public interface DoubtContract {
    interface View2 extends MvpView<Presenter> {

    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

    }
}
