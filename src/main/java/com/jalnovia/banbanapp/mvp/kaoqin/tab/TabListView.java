package com.jalnovia.banbanapp.mvp.kaoqin.tab;

import android.support.v7.widget.RecyclerView;

import com.dalvevex.app.common.widget.ReFreshLayout;
import com.dalvevex.app.common.mvp2.BaseView;

import java.util.List;

/**
 * 标签列表视图接口
 * 支持标签切换的列表页面可以实现此接口
 */
public interface TabListView extends BaseView {

    /**
     * 获取RecyclerView
     */
    RecyclerView getRecyclerView();

    /**
     * 获取ReFreshLayout
     */
    ReFreshLayout getRefreshLayout();

    /**
     * 获取选中的标签位置
     */
    List<Integer> getSelectedPositions();

    /**
     * 检查是否还有更多数据
     */
    boolean hasMore();

    /**
     * 释放资源
     */
    void release();
}
