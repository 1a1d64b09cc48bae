/*
 * Serves as the application-like class that Tinker's loader hands the app's lifecycle to, and
 * passes that lifecycle on to an AppDelegate. onBaseContextAttached publishes the Application in a
 * static field and builds the delegate. onCreate and onTerminate forward to the delegate after the
 * superclass runs. The class also sets the global refresh header and frees memory caches when the
 * UI is hidden.
 */
package com.dalvevex.app.common.base.delegate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.utils.DebugUtils;
import com.dalvevex.app.common.widget.GlobalRefreshHead;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.tinker.entry.DefaultApplicationLike;

public class BaseApplication extends DefaultApplicationLike {

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // The static block runs once, when the class loads, so every SmartRefreshLayout
                // created afterwards gets this header by default.
                return new GlobalRefreshHead(context);
            }
        });
    }

    public BaseApplication(Application application,
                           int tinkerFlags,
                           boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime,
                           long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        super(application,
                tinkerFlags,
                tinkerLoadVerifyFlag,
                applicationStartElapsedTime,
                applicationStartMillisTime,
                tinkerResultIntent);
    }

    /**
     * Static so that AppUrls.getContext can reach it; it is set in onBaseContextAttached and is
     * null before that.
     */
    @SuppressLint("StaticFieldLeak")
    public static Application application;
    private AppLifecycle mAppDelegate;

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        DebugUtils.isAppDebuggable(base);

        application = getApplication();

        // The delegate is built once, here, because the manifest modules must be parsed before
        // attachBaseContext is forwarded; onCreate and onTerminate skip the call while it is null.
        if (mAppDelegate == null) {
            mAppDelegate = new AppDelegate(base);
        }

        mAppDelegate.attachBaseContext(base);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (mAppDelegate != null) {
            mAppDelegate.onCreate(getApplication());
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        if (mAppDelegate != null) {
            mAppDelegate.onTerminate(getApplication());
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_UI_HIDDEN clears the app cache and Glide's memory and requests a GC;
        // every other level goes straight to the superclass.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            CacheManager.getInstance().clearMemory();
            Glide.get(application).onTrimMemory(level);
            System.gc();
        }
        super.onTrimMemory(level);
    }
}
