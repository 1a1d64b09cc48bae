package com.jalnovia.banbanapp.mvp.kaoqin.project;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 项目状态视图接口
 */
public interface ProjectStatusView extends BaseView {

    /**
     * 检查是否有选中项
     */
    boolean hasSelection();

    /**
     * 重置状态
     */
    void resetState();
}
