/*
 * Pairs the benefits-list view with its presenter type; neither interface adds methods beyond its
 * MVP base.
 */
package com.jalnovia.banbanapp.activity.vip.raidesc;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

public interface RAIContract {
    interface RAIView extends MvpView<RAIPresenter>{

    }

    interface RAIPresenter extends Presenter{

    }
}
