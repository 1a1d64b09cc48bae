/*
 * Adds an onEnd notification and a getter exposing the view's RecyclerView.
 */
package com.jalnovia.banbanapp.mvp.view.menu;

import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.mvp.view.BaseView;

public interface ComplainFragmentView extends BaseView {

    void onEnd();
    RecyclerView getmRv();
}
