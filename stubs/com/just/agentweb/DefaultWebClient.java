// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: the WebViewClient AgentWeb
// puts on its WebView. Links with a scheme other than http(s) are handled by the open-other-page rule
// (DISALLOW: no other app is opened) and, when unknown schemes are intercepted, never loaded in the page;
// everything else goes through the middleware chain to the app's client. A main-frame error shows the error view.
package com.just.agentweb;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends MiddlewareWebClientBase {

    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }

    private final AgentWeb mAgentWeb;
    private final OpenOtherPageWays mOpenOtherPageWays;
    private final boolean mInterceptUnkownUrl;

    DefaultWebClient(AgentWeb agentWeb, WebViewClient next, OpenOtherPageWays ways, boolean interceptUnkownUrl) {
        mAgentWeb = agentWeb;
        mOpenOtherPageWays = ways;
        mInterceptUnkownUrl = interceptUnkownUrl;
        setDelegate(next);
    }

    private boolean handleOtherScheme(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        if (mOpenOtherPageWays == OpenOtherPageWays.DERECT) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                view.getContext().startActivity(intent);
                return true;
            }
        }
        return mInterceptUnkownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleOtherScheme(view, url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleOtherScheme(view, request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mAgentWeb.showErrorView();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mAgentWeb.showErrorView();
        }
        super.onReceivedError(view, request, error);
    }
}
