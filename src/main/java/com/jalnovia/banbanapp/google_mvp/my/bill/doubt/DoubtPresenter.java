/*
 * A presenter with no behaviour of its own; it only holds the DoubtFragment view through
 * BasePresenter.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.doubt;

import com.dalvevex.app.common.mvp.BasePresenter;

public class DoubtPresenter extends BasePresenter<DoubtContract.View2> implements DoubtContract.Presenter {
    public DoubtPresenter(DoubtContract.View2 view) {
        super(view);
    }
}
