/*
 * Callbacks mirroring the Application lifecycle, which AppDelegate forwards to each registered
 * delegate in order.
 */
package com.dalvevex.app.common.base.delegate;

import android.app.Application;
import android.content.Context;

/**
 * Application周期接口
 *
 */
public interface AppLifecycle {
    void attachBaseContext(Context base);
    void onCreate(Application application);
    void onTerminate(Application application);
}
