/*
 * Callback for a header click, passing an integer state and an untyped object.
 */
package com.jalnovia.banbanapp.adapter.custom;

public interface OnHeaderClickListener {
    void onHeaderClick(int headerState, Object data);
}
