/*
 * Singleton created lazily and synchronized, holding one IWXAPI. Call init first, because getApi
 * returns null until then; each further init replaces the api and registers the app id again.
 */
package com.dalvevex.app.common.utils.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiManager {

    private static WxApiManager INSTANCE;

    public static synchronized WxApiManager getInstance(){
        if(INSTANCE == null)
            INSTANCE = new WxApiManager();
        return INSTANCE;
    }

    private IWXAPI api;

    public void init(Context context){
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public IWXAPI getApi() {
        return api;
    }
}
