/*
 * Presenter for the search-results screen. It only passes the view to BasePresenter and adds no
 * behavior of its own.
 */
package com.jalnovia.banbanapp.activity.organization.fuzzyquery;

import com.dalvevex.app.common.mvp.BasePresenter;

public class FuzzyQueryPresenter extends BasePresenter<FuzzyQueryContract.FuzzyQueryViewContract>  implements FuzzyQueryContract.FuzzyQueryPresenterContract{
    public FuzzyQueryPresenter(FuzzyQueryContract.FuzzyQueryViewContract mvpView) {
        super(mvpView);
    }
}
