/*
 * Adds RecyclerView access, a refreshEnd notification, and a getter returning a
 * BleService.RfBleKey.
 */
package com.jalnovia.banbanapp.mvp.view;

import android.support.v7.widget.RecyclerView;

import cn.com.milevia.rfBleService.BleService;

public interface OpenDoorView extends BaseView {
    RecyclerView getRecyclerView();
    void refreshEnd();

    BleService.RfBleKey getBlueKey();
}
