/*
 * Plugs the briefing module into the app's startup by registering a lifecycle delegate whose
 * onCreate forwards the Application to initApplication.
 */
package com.dalvevex.briefing;

import android.app.Application;
import android.content.Context;

import com.dalvevex.app.common.base.delegate.AppLifecycle;
import com.dalvevex.app.common.base.delegate.AppLifecycleAdapter;
import com.dalvevex.app.common.base.delegate.ConfigModuleAdapter;

import java.util.List;

public class BriefingConfig extends ConfigModuleAdapter {

    @Override
    public void registerDelegates(Context context, List<AppLifecycle> lifecycles) {
        lifecycles.add(new AppLifecycleAdapter() {

            @Override
            public void onCreate(Application application) {
                initApplication(application);
            }
        });
    }

    private void initApplication(Application application) {

    }
}
