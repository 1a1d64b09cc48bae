package com.jalnovia.banbanapp.mvp.kaoqin;

import android.support.v7.widget.RecyclerView;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * RecyclerView页面基础接口
 * 支持列表展示的页面可以实现此接口
 */
public interface RecyclerPageView extends BaseView {

    /**
     * 获取RecyclerView
     */
    RecyclerView getRecyclerView();
}
