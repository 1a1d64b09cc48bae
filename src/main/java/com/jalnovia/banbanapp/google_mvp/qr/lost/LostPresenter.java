/*
 * Presenter for the lost-items screen. It passes its view to BasePresenter and adds no behaviour
 * of its own.
 */
package com.jalnovia.banbanapp.google_mvp.qr.lost;

import com.dalvevex.app.common.mvp.BasePresenter;

public class LostPresenter extends BasePresenter<LostContract.View2> implements LostContract.Presenter {

    public LostPresenter(LostContract.View2 mView) {
        super(mView);
    }
}
