package com.jalnovia.banbanapp.google_mvp.web;

import android.app.Activity;
import android.content.Context;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;

/**
 * Ties one page of BrowserActivity to its AgentWeb: the chrome and client middlewares, and the
 * session client through which the page URL is loaded once the AgentWeb is ready.
 */
public class SonicImpl {

    private final String url;
    private SonicSessionClientImpl sonicSessionClient;

    public SonicImpl(String url, Context context) {
        this.url = url;
    }

    /**
     * Prepares the session client that will load the page.
     */
    public void onCreateSession() {
        sonicSessionClient = new SonicSessionClientImpl();
    }

    public MiddlewareWebChromeBase createSonicChromeClient(Activity activity) {
        return new SonicChromeClient(activity);
    }

    public MiddlewareWebClientBase createSonicClientMiddleWare() {
        return new MiddlewareWebClientBase() {
        };
    }

    /**
     * Loads the URL into the ready AgentWeb, through the session client when one was created.
     */
    public void bindAgentWeb(AgentWeb agentWeb) {
        if (sonicSessionClient != null) {
            sonicSessionClient.bindWebView(agentWeb);
            sonicSessionClient.loadUrl(url, null);
        } else {
            agentWeb.getUrlLoader().loadUrl(url);
        }
    }

    public void destrory() {
        if (sonicSessionClient != null) {
            sonicSessionClient.destroy();
            sonicSessionClient = null;
        }
    }
}
