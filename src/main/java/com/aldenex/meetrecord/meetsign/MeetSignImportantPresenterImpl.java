/*
 * Presenter that answers loadItems after a one-second delay by calling showItems with null.
 */
package com.aldenex.meetrecord.meetsign;

import android.os.Handler;

import com.dalvevex.app.common.mvp.BasePresenter;

public class MeetSignImportantPresenterImpl extends BasePresenter<MeetSignImportantContract.MeetSignImportantView> implements MeetSignImportantContract.MeetSignImportantPresenter {

    public MeetSignImportantPresenterImpl(MeetSignImportantContract.MeetSignImportantView view) {
        super(view);
    }

    @Override
    public void loadItems() {
        // new Handler() binds to the caller's looper, so loadItems must be called from a looper
        // thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getView().showItems(null);
            }
        },1000);
    }
}
