package com.jalnovia.banbanapp.google_mvp.web;

import android.app.Activity;
import android.os.Build;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.just.agentweb.MiddlewareWebChromeBase;

/**
 * WebChromeClient 中间件
 */
@Keep
public class SonicChromeClient extends MiddlewareWebChromeBase {


    private Activity activity;

    public SonicChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRequest(final PermissionRequest permissionRequest) {
        if (permissionRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    permissionRequest.grant(permissionRequest.getResources());
                }
            });
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback) {
        if (callback != null) {
            callback.invoke(s, true, false);
        }
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        return true;
    }
}
