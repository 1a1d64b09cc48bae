/*
 * BaseToolbarActivity variant that sets fullScreen to false before the superclass onCreate runs,
 * paints flWrapper white afterwards, and overrides initTheme to do nothing.
 */
package com.dalvevex.app.common.base.baseactivity;

import android.os.Bundle;

import com.dalvevex.app.common.R;

/**
 * 有白色背景的父类base
 */

public class BaseColorToolbarActivity extends BaseToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fullScreen = false;
        super.onCreate(savedInstanceState);
        flWrapper.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initTheme() {
    }
}
