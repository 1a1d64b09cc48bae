// Stand-in for VasSonic (com.tencent.sonic:sdk), which no registry serves: the bridge a Sonic session loads pages through; with no Sonic cache it serves no resource itself, so the WebView loads everything as usual.
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

public abstract class SonicSessionClient {

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers);

    public void pageFinish(String url) {
    }

    /**
     * The cached response for url; null means the WebView fetches it itself.
     */
    public Object requestResource(String url) {
        return null;
    }
}
