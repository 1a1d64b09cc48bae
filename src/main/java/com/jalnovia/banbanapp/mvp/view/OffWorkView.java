/*
 * Adds a start-or-end time setter with a type string, and a type setter.
 */
package com.jalnovia.banbanapp.mvp.view;

public interface OffWorkView extends BaseView {
    void setTime(boolean setStart, String type, String time);

    void setTypeData(String s);
}
