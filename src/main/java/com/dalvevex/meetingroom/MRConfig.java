/*
 * Registers a lifecycle hook that, when the application is created, loads the URL settings and
 * binds one base address to two RetrofitUrlManager domain names. Requests whose Domain-Name header
 * names either one go to that address.
 */
package com.dalvevex.meetingroom;

import android.app.Application;
import android.content.Context;

import com.dalvevex.app.common.base.delegate.AppLifecycle;
import com.dalvevex.app.common.base.delegate.AppLifecycleAdapter;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.base.delegate.ConfigModuleAdapter;

import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class MRConfig extends ConfigModuleAdapter {

    @Override
    public void registerDelegates(Context context, List<AppLifecycle> lifecycles) {
        lifecycles.add(new AppLifecycleAdapter() {
            @Override
            public void onCreate(Application application) {
                AppUrls.loadUrls();
                // This name matches HOST in MeetingRoomGongWeiApi.
                RetrofitUrlManager.getInstance().putDomain("MRApi1", AppUrls.getSmrbApiUrl());
                // The meeting-record API (Domain-Name: MeetRecordApi) is served from the same address.
                RetrofitUrlManager.getInstance().putDomain("MeetRecordApi", AppUrls.getSmrbApiUrl());
            }
        });
    }
}
