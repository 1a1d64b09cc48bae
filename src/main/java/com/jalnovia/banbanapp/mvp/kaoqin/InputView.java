package com.jalnovia.banbanapp.mvp.kaoqin;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 输入视图接口
 */
public interface InputView extends BaseView {

    /**
     * 显示选择的开始或结束时间
     */
    void showSaveResult(boolean isStart, String startTime, String endTime);

    /**
     * 设置输入内容
     */
    void setRemark(String remark);
}
