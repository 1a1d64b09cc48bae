/*
 * Callback that receives a long-pressed item's position and its data as Object.
 */
package com.jalnovia.banbanapp.adapter.custom;

public interface OnDataLongClickListener {
    void onDataLongClick(int position,Object dataItem);
}
