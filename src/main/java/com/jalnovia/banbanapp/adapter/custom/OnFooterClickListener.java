/*
 * Callback for a footer click, passing an integer state and an untyped object.
 */
package com.jalnovia.banbanapp.adapter.custom;

public interface OnFooterClickListener {
    void onFooterClick(int footerState, Object data);
}
