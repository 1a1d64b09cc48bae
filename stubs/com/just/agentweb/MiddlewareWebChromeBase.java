// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: a WebChromeClient placed in
// front of the app's own chrome client; what it does not handle goes on to the next client in the chain.
package com.just.agentweb;

import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MiddlewareWebChromeBase extends WebChromeClient {

    private WebChromeClient mDelegate = new WebChromeClient();

    final void setDelegate(WebChromeClient delegate) {
        mDelegate = delegate != null ? delegate : new WebChromeClient();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mDelegate.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return mDelegate.onJsAlert(view, url, message, result);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        mDelegate.onPermissionRequest(request);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        mDelegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
