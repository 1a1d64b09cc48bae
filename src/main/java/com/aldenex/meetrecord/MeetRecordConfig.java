package com.aldenex.meetrecord;

import android.app.Application;
import android.content.Context;

import com.aldenex.meetrecord.api.MeetRecordService;
import com.dalvevex.app.common.base.delegate.AppLifecycle;
import com.dalvevex.app.common.base.delegate.AppLifecycleAdapter;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.base.delegate.ConfigModuleAdapter;

import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * Registers the meeting-record API's base URL (the SMRB API address) at start, so the requests
 * with the header "Domain-Name: MeetRecordApi" reach it.
 */
public class MeetRecordConfig extends ConfigModuleAdapter {

    @Override
    public void registerDelegates(Context context, List<AppLifecycle> lifecycles) {
        lifecycles.add(new AppLifecycleAdapter() {
            @Override
            public void onCreate(Application application) {
                AppUrls.loadUrls();
                RetrofitUrlManager.getInstance().putDomain(MeetRecordService.HOST, AppUrls.getSmrbApiUrl());
            }
        });
    }
}
