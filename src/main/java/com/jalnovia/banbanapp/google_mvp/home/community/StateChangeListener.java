/*
 * Callback that reports a state change as one int type code.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

/**
 * 状态改变的监听
 */

public interface StateChangeListener {
    void onStateChanged(int type);
}
