/*
 * Implements both ConfigModule methods as no-ops, so a module overrides only the list it
 * contributes to and leaves the other list untouched.
 */
package com.dalvevex.app.common.base.delegate;

import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * ConfigModule的空适配类，避免某些方法不需要实现但仍然需要实现
 */
public abstract class ConfigModuleAdapter implements ConfigModule {
    @Override
    public void registerDelegates(Context context, List<AppLifecycle> delegates) {

    }

    @Override
    public void registerLifecycleCallbacks(Context context, List<Application.ActivityLifecycleCallbacks> callbacks) {

    }
}
