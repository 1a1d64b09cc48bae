package com.jalnovia.banbanapp.mvp.kaoqin;

import com.dalvevex.app.common.widget.ReFreshLayout;
import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 刷新视图基础接口
 * 使用ReFreshLayout下拉刷新的页面可以实现此接口
 */
public interface RefreshLayoutView extends BaseView {

    /**
     * 获取ReFreshLayout
     */
    ReFreshLayout getRefreshLayout();

    /**
     * 检查是否正在刷新
     */
    boolean isRefreshing();
}
