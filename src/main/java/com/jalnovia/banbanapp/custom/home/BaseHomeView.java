package com.jalnovia.banbanapp.custom.home;

import android.view.View;

/**
 * A home section. initView returns its view, initData fills it, and destroyView clears it.
 */
public abstract class BaseHomeView {


    public abstract View initView();

    public abstract void initData();

    public abstract void destroyView();

}
