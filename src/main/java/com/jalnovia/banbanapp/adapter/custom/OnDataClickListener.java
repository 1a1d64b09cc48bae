/*
 * Callback that receives a clicked item's position and its data as Object.
 */
package com.jalnovia.banbanapp.adapter.custom;

/**
 * 功能：点击的回调方法
 */

public interface OnDataClickListener {

    void onDataClick(int position, Object dataItem);

}
