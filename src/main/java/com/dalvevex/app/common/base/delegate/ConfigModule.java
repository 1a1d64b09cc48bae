/*
 * Contract for a class named in the manifest meta-data: once at startup it appends lifecycle
 * delegates and activity callbacks to the lists it is given.
 */
package com.dalvevex.app.common.base.delegate;

import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * 在 AndroidManifest 文件的 meta 标签中声明的配置模块
 */
public interface ConfigModule {

    void registerDelegates(Context context, List<AppLifecycle> delegates);

    void registerLifecycleCallbacks(Context context, List<Application.ActivityLifecycleCallbacks> callbacks);

}
