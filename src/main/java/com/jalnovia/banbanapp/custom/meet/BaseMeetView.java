/*
 * Contract for a meeting panel that builds a view, loads data and releases.
 */
package com.jalnovia.banbanapp.custom.meet;

import android.view.View;

abstract public class BaseMeetView {

    public abstract View createView();

    public abstract void initData();

    public abstract void release();
}
