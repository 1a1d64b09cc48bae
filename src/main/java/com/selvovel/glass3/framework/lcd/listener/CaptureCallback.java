package com.selvovel.glass3.framework.lcd.listener;

/**
 * description:投屏状态回调
 */

public interface CaptureCallback {

    /**
     * Surface 准备成功、生成 VirtualDisplay 之前进行回调
     */
    void onDisplayCreated();

    /**
     * 投屏失败
     */
    void onCaptureFailed();

    /**
     * 投屏开始
     */
    void onCaptureBegin();

    /**
     * 投屏停止
     */
    void onCaptureStopped();
}
