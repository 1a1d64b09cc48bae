/*
 * Shared base that all the other shown view interfaces extend: toast text, progress toggling, a
 * Context and a same-type Rx transformer.
 */
package com.jalnovia.banbanapp.mvp.view;

import android.content.Context;

import rx.Observable;

public interface BaseView {
    void showToastMessage(String msg);

    <V> Observable.Transformer<V, V> bind();

    void showProgress();

    void hideProgress();

    Context getViewContext();

}
