package com.jalnovia.banbanapp.mvp.kaoqin.project;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 项目空状态视图接口
 */
public interface ProjectEmptyView extends BaseView {
}
