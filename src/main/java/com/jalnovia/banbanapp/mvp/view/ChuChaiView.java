/*
 * Adds start-or-end time setting, an item-position callback, and getters returning both time
 * strings.
 */
package com.jalnovia.banbanapp.mvp.view;

public interface ChuChaiView extends BaseView {
    void setTime(boolean startOrEnd, String selectedTime);

    void onItemCllick(int position);

    String getStartTime();
    String getEndTime();
}
