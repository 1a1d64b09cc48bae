/*
 * Actions SplashPresenter asks of the splash screen: request permissions, show an image, install
 * an APK.
 */
package com.dalvevex.login.splash;

import com.dalvevex.app.common.mvp2.BaseView;

import java.io.File;

/**
 * Description:闪屏页的View接口
 */
public interface SplashView extends BaseView {
    void checkPermission();

    void showSplashImage(String url);

    void installApk(File file);
}
