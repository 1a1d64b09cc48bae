package com.jalnovia.banbanapp.mvp.kaoqin.list;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 列表空状态视图接口
 */
public interface ListEmptyView extends BaseView {
}
