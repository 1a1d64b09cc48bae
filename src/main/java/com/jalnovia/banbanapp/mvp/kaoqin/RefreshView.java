package com.jalnovia.banbanapp.mvp.kaoqin;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 刷新视图接口
 * 支持下拉刷新的页面可以实现此接口
 */
public interface RefreshView extends BaseView {

    /**
     * 刷新数据
     */
    void refresh();

    /**
     * 设置编辑状态
     */
    void onEditModeChanged(boolean enable);
}
