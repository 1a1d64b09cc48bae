package com.jalnovia.banbanapp.mvp.kaoqin.project;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 项目占位符视图接口
 */
public interface ProjectPlaceholderView extends BaseView {
}
