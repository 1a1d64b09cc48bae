/*
 * Gives every AppLifecycle method an empty body, so a subclass overrides only the stages it needs
 * and the rest do nothing.
 */
package com.dalvevex.app.common.base.delegate;

import android.app.Application;
import android.content.Context;

/**
 * Application周期代理适配类，避免一些方法不需要实现但仍然要实现
 *
 */
public abstract class AppLifecycleAdapter implements AppLifecycle {
    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onCreate(Application application) {

    }

    @Override
    public void onTerminate(Application application) {

    }
}
