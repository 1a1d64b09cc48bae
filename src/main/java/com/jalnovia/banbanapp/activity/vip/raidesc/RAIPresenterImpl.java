/*
 * Presenter for the benefits list that holds the view through BasePresenter and does nothing when
 * subscribed.
 */
package com.jalnovia.banbanapp.activity.vip.raidesc;

import com.dalvevex.app.common.mvp.BasePresenter;

public class RAIPresenterImpl extends BasePresenter<RAIContract.RAIView> implements RAIContract.RAIPresenter {

    public RAIPresenterImpl(RAIContract.RAIView raiView) {
        super(raiView);
    }

    @Override
    public void subscribe() {

    }
}
