/*
 * Adds a single boolean setter, setComplete, to BaseView.
 */
package com.jalnovia.banbanapp.mvp.view;

public interface KaoqinListView extends BaseView {
    void setComplete(boolean b);
}
