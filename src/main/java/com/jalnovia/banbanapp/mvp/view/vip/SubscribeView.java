/*
 * Contract for the subscription screen: it exposes only its RecyclerView.
 */
package com.jalnovia.banbanapp.mvp.view.vip;

import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.mvp.view.BaseView;

public interface SubscribeView extends BaseView {
    RecyclerView getRecyclerView();
}
