/*
 * Presenter for a ListEmptyView that only keeps the activity it was built with.
 */
package com.jalnovia.banbanapp.mvp.presenter.meet;

import android.app.Activity;

import com.jalnovia.banbanapp.mvp.kaoqin.list.ListEmptyView;
import com.dalvevex.app.common.mvp2.BasePresenter;

public class ActivityPresenter extends BasePresenter<ListEmptyView> {
    private Activity activity;

    public ActivityPresenter(Activity activity) {
        this.activity = activity;
    }
}
