/*
 * Turns each vertical offset reported by an AppBarLayout into one of three states and calls the
 * abstract onStateChanged only when that state differs from the last one seen. Subclasses
 * therefore get one callback per transition, not one per scroll frame. The last state is kept per
 * listener instance.
 */
package com.dalvevex.app.common.widget.listener;

import android.support.design.widget.AppBarLayout;

/**
 *
 * AppBarLayout位置变化的监听
 *
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    protected enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset in mid-range fires no callback, while a first offset of 0
     * reports EXPANDED.
     */
    private State currentState = State.IDLE;

    /**
     * AppBarLayout状态改变时的回调
     *
     * @param appBarLayout     触发回调的AppBarLayout
     * @param state            当前状态
     * @param verticalOffset   当前的偏移量
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, verticalOffset);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED, verticalOffset);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE, verticalOffset);
            }
            currentState = State.IDLE;
        }
    }
}
