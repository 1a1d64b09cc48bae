/*
 * Callback that ThrottledClickListener invokes with the clicked view when a click passes.
 */
package com.aldenex.meetrecord.c;

import android.view.View;

public interface ClickCallback {
    void onThrottledClick(View view);
}
