/*
 * Supplies the host services the Sonic library asks for while loading web sessions: user agent,
 * cookies through the platform CookieManager, logging, background threads, cache directory and
 * WebResourceResponse creation. Several hooks return fixed answers. The network is always reported
 * as valid, every URL counts as a Sonic URL, and showToast and notifyError have empty bodies. The
 * user agent given to the constructor replaces the field's "Android" default.
 */
package com.jalnovia.banbanapp.google_mvp.web;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import androidx.annotation.Keep;

import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

@Keep
public class SonicRuntimeImpl extends SonicRuntime {

    private String UserAgent = "Android";

    public SonicRuntimeImpl(Context context, String UserAgent) {
        super(context);
        this.UserAgent = UserAgent;
    }

    @Override
    public String getUserAgent() {
        return UserAgent;
    }

    @Override
    public String getCurrentUserAccount() {
        return "";
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    @Override
    public String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Returns the cookie string that CookieManager holds for this URL, which is null when none
        // is stored.
        return cookieManager.getCookie(url);
    }

    @Override
    public void log(String tag, int level, String message) {
        // INFO and ERROR map to their own log calls; any other level, such as Log.WARN or
        // Log.VERBOSE, is written at debug level.
        switch (level) {
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            default:
                Log.d(tag, message);
                break;
        }
    }

    @Override
    public void showToast(CharSequence text, int duration) {
    }

    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        // the delay is not applied, the task starts at once
        Thread thread = new Thread(task, "SonicThread");
        // Each posted task runs on its own new thread named SonicThread.
        thread.start();
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // An empty or null URL, or a null or empty list, returns false without touching
        // CookieManager. Otherwise each cookie string is set in list order and true is returned,
        // whatever CookieManager does with each one.
        if (TextUtils.isEmpty(url) || null == cookies || cookies.size() <= 0) {
            return false;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }
        return true;
    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {
    }

    @Override
    public File getSonicCacheDir() {
        // Created in default path.
        return super.getSonicCacheDir();
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse resourceResponse = new WebResourceResponse(mimeType, encoding, data);
        // Response headers can only be set on API 21 and above. On older devices the response
        // carries just the MIME type, encoding and body.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resourceResponse.setResponseHeaders(headers);
        }
        return resourceResponse;
    }

    @Override
    public boolean isSonicUrl(String url) {
        return true;
    }

    @Override
    public String getHostDirectAddress(String host) {
        // Returning null gives Sonic no direct address for any host.
        return null;
    }

}
