package com.jalnovia.banbanapp.mvp.kaoqin;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 占位符视图接口
 */
public interface PlaceholderView extends BaseView {
}
