/*
 * Click listener that forwards to a ClickCallback at most once per second, dropping clicks that
 * arrive within 1000 ms of the last forwarded one.
 */
package com.aldenex.meetrecord.c;

import android.view.View;

import java.util.Calendar;

public  class ThrottledClickListener implements View.OnClickListener {
    public static final int CLICK_INTERVAL_MS = 1000; // 设置防抖的时间间隔为1000毫秒

    private long lastClickTime = 0;
    private ClickCallback listener;

    public ThrottledClickListener(ClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // Strictly greater, so a click exactly 1000 ms later is dropped; lastClickTime starts at
        // 0, so the first click passes.
        if (currentTimeMillis - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = currentTimeMillis;
            if (listener != null) {
                listener.onThrottledClick(view);
            }
        }
    }
}
