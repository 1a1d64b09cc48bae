/*
 * Declares the presenter and view interfaces for the search-results screen, and neither adds any
 * method to its base Presenter or MvpView type.
 */
package com.jalnovia.banbanapp.activity.organization.fuzzyquery;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

public class FuzzyQueryContract {

    interface FuzzyQueryPresenterContract extends Presenter {

    }

    interface FuzzyQueryViewContract extends MvpView<FuzzyQueryPresenterContract> {
    }

}
