package com.jalnovia.banbanapp.mvp.kaoqin;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 输入视图接口
 */
public interface InputView extends BaseView {

    /**
     * 显示保存结果
     */
    void showSaveResult(boolean success, String code, String message);

    /**
     * 设置输入内容
     */
    void setRemark(String remark);
}
