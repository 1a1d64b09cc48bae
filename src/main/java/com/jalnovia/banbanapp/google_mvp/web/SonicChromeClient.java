/*
 * AgentWeb chrome middleware that asks the user in a native dialog before granting a page's
 * request for device resources, and reports every JavaScript alert as handled. It keeps the given
 * activity so it can build those dialogs on the activity's UI thread.
 */
package com.jalnovia.banbanapp.google_mvp.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.jalnovia.banbanapp.R;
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
        // A null request or an API level below 21 gets no answer here. The dialog cannot be
        // dismissed without a choice, so a request that reaches it is either granted with every
        // resource it asked for or denied.
        if (permissionRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(activity)
                            .setMessage(activity.getString(R.string.web_permission_prompt, permissionRequest.getOrigin()))
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    permissionRequest.grant(permissionRequest.getResources());
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    permissionRequest.deny();
                                }
                            })
                            .show();
                }
            });
        }
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Returns true without calling super, so this middleware marks each alert as handled and
        // does not pass it on.
        return true;
    }
}
