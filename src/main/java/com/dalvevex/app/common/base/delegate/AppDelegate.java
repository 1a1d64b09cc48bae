/*
 * Fans the application lifecycle out to the AppLifecycle delegates and ActivityLifecycleCallbacks
 * that manifest-declared ConfigModules contribute. The constructor collects both lists once. The
 * three lifecycle methods then forward to the collected delegates in list order, and onCreate also
 * registers the callbacks on the Application it receives.
 */
package com.dalvevex.app.common.base.delegate;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Application周期代理类
 */
public class AppDelegate implements AppLifecycle {
    private Application application;
    private List<AppLifecycle> delegates;
    private List<Application.ActivityLifecycleCallbacks> lifecycleCallbacks;

    public AppDelegate(Context context) {
        this.delegates = new ArrayList<>();
        this.lifecycleCallbacks = new ArrayList<>();
        // Each module appends to the shared lists in the order the parser returns modules, so a
        // later module's delegates run after an earlier one's.
        List<ConfigModule> modules = new ManifestParser(context).parseConfigModules();
        for (ConfigModule module : modules) {
            module.registerDelegates(context, delegates);
            module.registerLifecycleCallbacks(context, lifecycleCallbacks);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        for (AppLifecycle delegate : delegates) {
            delegate.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate(Application application) {
        this.application = application;
        // Callbacks are registered before any delegate's onCreate runs, so activity events raised
        // while delegates set up are already observed.
        for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            this.application.registerActivityLifecycleCallbacks(callback);
        }
        for (AppLifecycle appLifecycle : delegates) {
            appLifecycle.onCreate(this.application);
        }
    }

    @Override
    public void onTerminate(Application application) {
        if (lifecycleCallbacks != null && lifecycleCallbacks.size() > 0) {
            for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
                this.application.unregisterActivityLifecycleCallbacks(callback);
            }
        }
        if (delegates != null && delegates.size() > 0) {
            for (AppLifecycle appLifecycle : delegates) {
                appLifecycle.onTerminate(this.application);
            }
        }
        // Clearing the fields makes the instance single-use: attachBaseContext and onCreate
        // iterate these lists and would throw NullPointerException after this.
        this.lifecycleCallbacks = null;
        this.delegates = null;
        this.application = null;
    }
}
