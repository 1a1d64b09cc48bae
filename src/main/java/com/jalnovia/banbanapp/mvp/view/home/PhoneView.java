/*
 * Adds one getter exposing the view's RecyclerView to callers.
 */
package com.jalnovia.banbanapp.mvp.view.home;

import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.mvp.view.BaseView;

public interface PhoneView extends BaseView {
    RecyclerView getmRv();
}
