package com.jalnovia.banbanapp.mvp.kaoqin.project;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 项目编辑文本视图接口
 */
public interface ProjectEditView extends BaseView {

    /**
     * 设置是否可编辑
     */
    void setEditable(boolean editable);
}
