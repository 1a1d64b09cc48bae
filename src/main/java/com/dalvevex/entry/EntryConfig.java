/*
 * Registers an application lifecycle callback that loads the app URLs when the application is
 * created, then maps the MiddleID domain name to the gateway URL.
 */
package com.dalvevex.entry;

import android.app.Application;
import android.content.Context;

import com.dalvevex.app.common.base.delegate.AppLifecycle;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.base.delegate.AppLifecycleAdapter;
import com.dalvevex.app.common.base.delegate.ConfigModuleAdapter;
import com.dalvevex.entry.api.EntryApi;

import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class EntryConfig extends ConfigModuleAdapter {
    @Override
    public void registerDelegates(Context context, List<AppLifecycle> lifecycles) {
        lifecycles.add(new AppLifecycleAdapter() {
            @Override
            public void onCreate(Application application) {
                AppUrls.loadUrls();
                // RetrofitUrlManager rewrites the base URL of any request that carries a
                // Domain-Name header equal to this constant; in EntryApi that is findLinkUserInfo.
                RetrofitUrlManager.getInstance().putDomain(EntryApi.MIDDLE_ID_DOMAIN, AppUrls.getGatewayUrl());
            }
        });
    }

}
