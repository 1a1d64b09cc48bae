package com.jalnovia.banbanapp.mvp.kaoqin;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 日期范围选择视图接口
 */
public interface DateRangeView extends BaseView {

    /**
     * 获取开始时间
     */
    String getStartTime();

    /**
     * 获取结束时间
     */
    String getEndTime();

    /**
     * 显示日期选择结果
     */
    void showDateResult(boolean isStart, String dateTime);

    /**
     * 设置最大天数
     */
    void setMaxDays(int maxDays);
}
