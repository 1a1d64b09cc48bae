package com.jalnovia.banbanapp.mvp.kaoqin.list;

import android.support.v7.widget.RecyclerView;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 列表视图基础接口
 * 支持RecyclerView展示的页面可以实现此接口
 */
public interface ListRecyclerView extends BaseView {

    /**
     * 获取RecyclerView
     */
    RecyclerView getListRecyclerView();
}
