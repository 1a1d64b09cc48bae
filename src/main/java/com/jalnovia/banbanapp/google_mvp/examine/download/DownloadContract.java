/*
 * Declares the download screen's view and presenter interfaces; neither adds members, they only
 * bind the view to this presenter type.
 */
package com.jalnovia.banbanapp.google_mvp.examine.download;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

public interface DownloadContract {
    interface DownloadView extends MvpView<DownloadPresenterContract> {

    }
    interface DownloadPresenterContract extends Presenter{

    }
}
