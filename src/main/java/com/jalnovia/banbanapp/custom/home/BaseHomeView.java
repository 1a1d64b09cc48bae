package com.jalnovia.banbanapp.custom.home;

import android.view.View;

import com.jalnovia.banbanapp.custom.meet.BaseMeetView;

/**
 * A home section. initView returns its view, initData fills it, and destroyView clears it.
 */
public abstract class BaseHomeView extends BaseMeetView {


    public abstract View initView();

    public abstract void initData();

    public abstract void destroyView();

    /** A home section is a page of the home screen's pager (HomeAdapter), under the pager's names. */
    @Override
    public View createView() {
        return initView();
    }

    @Override
    public void release() {
        destroyView();
    }

}
