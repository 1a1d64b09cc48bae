/*
 * Lets the print-option fragments hand the user's selection back to their hosting activity, with
 * one callback per option.
 */
package com.jalnovia.banbanapp.google_mvp.print.setting;

/**
 * for colorFragment rangeFragment to settingActivity
 */

public interface SettingListener {

    void onColorSelected(int code);

    void onRangeSelected(int code);

    void onSingleDoubleSelected(int code);

    void onPageTypeSelected(String type);
}
