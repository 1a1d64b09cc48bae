/*
 * Pairs the lost-items view and presenter types. Neither adds methods beyond its base interface.
 */
package com.jalnovia.banbanapp.google_mvp.qr.lost;

import com.dalvevex.app.common.mvp.MvpView;

public interface LostContract {

    interface View2 extends MvpView<Presenter>{

    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter{

    }
}
