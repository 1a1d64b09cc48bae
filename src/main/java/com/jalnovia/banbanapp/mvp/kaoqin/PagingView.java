package com.jalnovia.banbanapp.mvp.kaoqin;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 分页视图接口
 * 支持分页加载的页面可以实现此接口
 */
public interface PagingView extends BaseView {

    /**
     * 显示工作时长
     */
    void setQueryParams(int hour, int minute);

    /**
     * 设置查询参数
     */
    void setQueryParams(String startDate, String endDate, int empId);
}
