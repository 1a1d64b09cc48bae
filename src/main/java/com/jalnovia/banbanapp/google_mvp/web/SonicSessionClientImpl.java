/*
 * Links a Sonic session to an AgentWeb instance by forwarding the session's URL loads and
 * HTML-data loads to AgentWeb's URL loader. bindWebView must be called before getWebView or any
 * load method, because each of them dereferences the bound instance. destroy releases that
 * instance.
 */
package com.jalnovia.banbanapp.google_mvp.web;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.just.agentweb.AgentWeb;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

@Keep
public class SonicSessionClientImpl extends SonicSessionClient {

    private AgentWeb webView;

    public void bindWebView(AgentWeb webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView.getWebCreator().getWebView();
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        // Only the URL is passed to AgentWeb; the extraData bundle is not forwarded.
        webView.getUrlLoader().loadUrl(url);
    }

    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.getUrlLoader().loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
        // The headers map is not used; the call goes to the plain data load with the other
        // arguments.
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void destroy(){
        // The null check, together with resetting the field, makes a second destroy call do
        // nothing. bindWebView must be called again before any further loads.
        if(null != webView){
            webView.destroy();
            webView = null;
        }
    }

}
