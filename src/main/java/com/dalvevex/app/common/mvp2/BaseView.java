package com.dalvevex.app.common.mvp2;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * View side of the mvp2 pair, implemented by MvpActivity and BaseFragment.
 */
public interface BaseView {

    Context getAppContext();

    void showLoading();

    void hideLoading();

    void showError(String msg);

    <V> LifecycleTransformer<V> getLifecycleProvider();
}
