/*
 * Adds one member to BaseView: a getter exposing the view's RecyclerView.
 */
package com.jalnovia.banbanapp.mvp.view;

import android.support.v7.widget.RecyclerView;

public interface AllMemberView extends BaseView {
    RecyclerView getRecyclerView();
}
