package com.selvovel.glass3.framework.lcd;

import android.content.Context;
import android.os.RemoteException;
import android.view.Surface;
import android.view.View;

import com.selvovel.glass3.framework.lcd.listener.CaptureCallback;
import com.selvovel.glass3.sdk.lcd.LCDInfo;

/**
 * Controls the LCD and mirroring a View onto it. The capture methods signal failure by throwing or
 * through CaptureCallback. The other methods signal it through their return values: false, null or
 * a status. These values cannot tell "off" apart from "service unreachable".
 */
public interface LcdManager {
    /**
     * 打开或者关闭LCD。
     *
     * @param open true开启，false关闭
     * @return true执行成功，false执行失败
     */
    boolean setScreenOn(boolean open);

    /**
     * 获取当前LCD显示屏的状态
     */
    boolean isPowerOn();

    /**
     * 获取当前屏幕是否开启
     */
    boolean isEnabled();

    /**
     * 设置同屏模式。
     *
     * @param open 传给LCD服务的参数
     * @return true执行成功，false执行失败
     */
    boolean setSyncScreen(int open);

    /**
     * 设置悬浮窗模式。
     *
     * @param open 传给LCD服务的参数
     * @return true执行成功，false执行失败
     */
    boolean setOverlayScreen(int open);

    /**
     * 获取当前LCD屏的状态
     */
    ScreenStatus getScreenStatus();

    /**
     * 获取当前LCD显示屏的分辨率等基本信息
     */
    LCDInfo getLcdInfo();

    /**
     * start capture
     *
     * @param context  started Context
     * @param view     CapturePresentation view
     * @param callback {@link CaptureCallback}
     * @throws Exception exception occured
     */
    void startCapture(Context context, View view, CaptureCallback callback) throws Exception;

    /**
     * start capture without callback
     */
    void startDisplay(Context context, View view) throws Exception;

    /**
     * pause capture
     *
     * @param context started Context
     * @throws Exception exception occured
     */
    void pauseCapture(Context context) throws Exception;

    /**
     * stop capture
     *
     * @throws RemoteException
     */
    void stopCapture() throws RemoteException;

    /**
     * get Surface
     */
    Surface getSurface();
}
