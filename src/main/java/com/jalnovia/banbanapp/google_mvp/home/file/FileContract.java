/*
 * Pairs the file screen's presenter and view types; neither adds anything to its base interface.
 */
package com.jalnovia.banbanapp.google_mvp.home.file;

import com.dalvevex.app.common.mvp.MvpView;

public interface FileContract {

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

    }

    interface View2 extends MvpView<Presenter> {

    }
}
