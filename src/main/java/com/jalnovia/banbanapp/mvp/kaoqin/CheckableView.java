package com.jalnovia.banbanapp.mvp.kaoqin;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 可选中视图基础接口
 * 支持单选或多选的页面可以实现此接口
 */
public interface CheckableView extends BaseView {

    /**
     * 检查是否有选中项
     */
    boolean isChecked();
}
