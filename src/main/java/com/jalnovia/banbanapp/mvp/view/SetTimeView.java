/*
 * Adds callbacks taking int hour and minute, or string ones with an int type.
 */
package com.jalnovia.banbanapp.mvp.view;

public interface SetTimeView extends BaseView{
    void workTimeLength(int workOnH, int workOnM);

    void getSignTime(String hour, String minute, int type);
}
