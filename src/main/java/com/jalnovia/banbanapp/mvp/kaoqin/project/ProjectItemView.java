package com.jalnovia.banbanapp.mvp.kaoqin.project;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 项目列表项视图接口
 */
public interface ProjectItemView extends BaseView {

    /**
     * 获取内容
     */
    String getContent();

    /**
     * 获取类型
     */
    int getType();

    /**
     * 设置项目名称
     */
    void setProjectName(String name);
}
