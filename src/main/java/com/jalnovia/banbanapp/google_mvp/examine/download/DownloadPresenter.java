/*
 * Presenter for the download screen that adds no behaviour of its own; it only hands the view to
 * BasePresenter.
 */
package com.jalnovia.banbanapp.google_mvp.examine.download;

import com.dalvevex.app.common.mvp.BasePresenter;

public class DownloadPresenter extends BasePresenter<DownloadContract.DownloadView> implements DownloadContract.DownloadPresenterContract {
    public DownloadPresenter(DownloadContract.DownloadView view) {
        super(view);
    }
}
