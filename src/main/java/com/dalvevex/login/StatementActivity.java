/*
 * Shows the registration statement on a toolbar screen whose WebView renders an HTML page bundled
 * in the app's assets.
 */
package com.dalvevex.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;

public class StatementActivity extends BaseToolbarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, StatementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lg_activity_statement);
        setTitle(R.string.lg_register_statement);
        // The layout must contain a WebView with id web, and the page is read from the APK's
        // assets folder, not the network.
        WebView webView = findViewById(R.id.web);
        webView.loadUrl("file:///android_asset/statement.html");
    }
}
