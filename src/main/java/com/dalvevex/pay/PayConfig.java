/*
 * Hooks the pay module into the app's lifecycle delegation: the registered delegate's onCreate
 * initialises the shared WxApiManager with the Application. This must happen before PayFragment
 * checks isWXAppInstalled or the presenter sends a WeChat request.
 */
package com.dalvevex.pay;

import android.app.Application;
import android.content.Context;

import com.dalvevex.app.common.base.delegate.AppLifecycle;
import com.dalvevex.app.common.base.delegate.AppLifecycleAdapter;
import com.dalvevex.app.common.base.delegate.ConfigModuleAdapter;
import com.dalvevex.app.common.utils.wechat.WxApiManager;

import java.util.List;

public class PayConfig extends ConfigModuleAdapter {
    @Override
    public void registerDelegates(Context context, List<AppLifecycle> lifecycleList) {
        lifecycleList.add(new AppLifecycleAdapter(){
            @Override
            public void onCreate(Application app) {
                WxApiManager.getInstance().init(app);
            }
        });
    }
}
