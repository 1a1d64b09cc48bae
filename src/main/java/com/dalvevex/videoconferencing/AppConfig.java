/*
 * Registers an application lifecycle delegate that, on Application creation, loads the app URLs,
 * maps the RetrofitUrlManager domain "xylink" to the conference server, then calls the overridable
 * onApplicationInit hook.
 */
package com.dalvevex.videoconferencing;

import android.app.Application;
import android.content.Context;

import com.dalvevex.app.common.base.delegate.AppLifecycle;
import com.dalvevex.app.common.base.delegate.AppLifecycleAdapter;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.base.delegate.ConfigModuleAdapter;

import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class AppConfig extends ConfigModuleAdapter {

    public static String enterpriseId = "YOUR_ENTERPRISE_ID";
    public static String token = "YOUR_TOKEN";
    public static boolean initialized;

    /**
     * Adds the delegate to the list supplied by the caller; the delegate's onCreate receives the
     * Application instance.
     */
    @Override
    public void registerDelegates(Context context, List<AppLifecycle> lifecycles) {
        lifecycles.add(new AppLifecycleAdapter() {
            @Override
            public void onCreate(Application application) {
                // Maps the domain name "xylink" to the conference-control server in RetrofitUrlManager
                // before the onApplicationInit hook runs. In the shown code that hook does nothing.
                AppUrls.loadUrls();
                RetrofitUrlManager.getInstance().putDomain("xylink", AppUrls.getXylinkUrl());
                onApplicationInit(application);
            }
        });
    }

    /**
     * Runs last in the delegate, after the "xylink" domain is registered, so overrides can send
     * requests routed to that domain.
     */
    public void onApplicationInit(Context context) {

    }
}
