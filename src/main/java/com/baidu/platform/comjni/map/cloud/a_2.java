/*
 * Builds signed URLs for three kinds of cloud query, sends them with an asynchronous HTTP client
 * and passes results or error codes to one CloudListener. Each public entry point stores the
 * request kind in b and whether a token goes into the URL in d. Then e() assembles the URL and d()
 * sends it through a copy that carries that kind and listener. f() turns a JSON response body into
 * the result type chosen by b. Every listener call and the listener setter hold lock a, and the
 * listener must be set before any request because callbacks use it without a null check.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 implements ICloudCenter {
    String h;
    // 10001: cloud search, 10002: detail search, 10003: reverse geocoding
    private int b;
    /**
     * Receives every result and error report; it is replaced only through a(CloudListener).
     */
    private CloudListener c;
    /**
     * Held around each listener call and around the listener setter, so replacing the listener
     * waits until a running callback returns.
     */
    protected final Lock a = new ReentrantLock();
    /**
     * Reports whether the caller is running on the main thread's looper.
     */
    final boolean a() {

        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * When true, e() appends the token; each entry point sets it before building its URL.
     */
    private boolean d = true;
    /**
     * When true, e() appends a sign; nothing in this class changes it, so the sign is always
     * added.
     */
    private boolean e = true;
    /**
     * One client shared by all requests sent from this instance.
     */
    private AsyncHttpClient f = new AsyncHttpClient();

    Handler g = new Handler(Looper.getMainLooper());

    /**
     * Reports the error to the listener with an empty result of the kind in b, and reports nothing
     * for any other b. e() calls it with -4 when no token is available.
     */
    private void a(int error) {
        switch (b) {
            case 10001:
                CloudSearchResult searchResult = new CloudSearchResult();
                a.lock();
                try {
                    c.onGetSearchResult(searchResult,error);
                } finally {
                    a.unlock();
                }
                break;
            case 10002:
                DetailSearchResult detailSearchResult = new DetailSearchResult();
                a.lock();
                try {
                    c.onGetDetailSearchResult(detailSearchResult,error);
                } finally {
                    a.unlock();
                }
                break;
            case 10003:
                CloudRgcResult cloudRgcResult = new CloudRgcResult();
                a.lock();
                try {
                    c.onGetCloudRgcResult(cloudRgcResult,error);
                } finally {
                    a.unlock();
                }
                break;
            default:
                return;
        }
    }

    /**
     * Returns false only for a null URL, which e() gives for empty input or a missing token. True
     * means the request was handed to the client, not that it succeeded.
     */
    private boolean d(String url) {
        if (url == null) {
            return false;
        } else {
            // The answer goes to a copy that keeps this request's kind and listener, so a request
            // made before it arrives does not change how it is read or whom it reaches.
            a_2 request = new a_2();
            request.b = b;
            request.c = c;
            f.get(url, new b_2(request));
            return true;
        }
    }

    /**
     * Returns null for null or empty input. Parameters are appended with "&", so the URL must
     * already carry a query. Example: ".../x?q=1" with d true becomes ".../x?q=1&token=<encoded
     * token>", then the phone info, then "&sign=<MD5 of that whole query>".
     */
    private String e(String url) {
        if (url == null || url.equals("")) {
            return null;
        }

        String newUrl = url;
        String token = HttpClient.getAuthToken();

        if (token == null) {
            // no auth token available
            a(-4);
            return null;
        }

        if (d) {
            newUrl += ("&token=" + AppMD5.encodeUrlParamsValue(token));
        }

        newUrl += HttpClient.getPhoneInfo();

        // The sign is computed last so that it covers the token and the phone info; anything
        // appended after it would be unsigned.
        if (e) {
            String params = Uri.parse(newUrl).buildUpon().build().getEncodedQuery();
            String signMD5 = AppMD5.getSignMD5String(params);
            newUrl += "&sign=" + signMD5;
        }

        return newUrl;
    }

    /**
     * Malformed JSON is printed and dropped with no callback at all. If only the field parsing
     * fails, the partly filled result is still delivered, with its own status as the error code.
     */
    final void f(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // On the copy made in d(), b is the kind recorded when the request was sent.
        switch (b) {
            case 10001:
                final CloudSearchResult searchResult = new CloudSearchResult();
                try {
                    searchResult.parseFromJSON(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                a.lock();
                try {
                    c.onGetSearchResult(searchResult,searchResult.status);
                } finally {
                    a.unlock();
                }
                break;
            case 10002:
                final DetailSearchResult detailSearchResult = new DetailSearchResult();
                try {
                    detailSearchResult.parseFromJSON(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    c.onGetDetailSearchResult(detailSearchResult,detailSearchResult.status);
                } finally {
                    a.unlock();
                }
                break;
            case 10003:
                final CloudRgcResult cloudRgcResult = new CloudRgcResult();
                try {
                    cloudRgcResult.parseFromJSON(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    c.onGetCloudRgcResult(cloudRgcResult,cloudRgcResult.status);
                } finally {
                    a.unlock();
                }
                break;
            default:
                return;
        }
    }

    @Override
    public void a(CloudListener l) {
        a.lock();
        this.c = l;
        a.unlock();
    }

    @Override
    public boolean a(String url) {
        // The kind and the token flag must be set before e(), which reads d and may call a() with
        // b.
        b = 10001;
        d = false;
        String absUrl = e(url);
        return d(absUrl);
    }

    @Override
    public boolean b(String url) {
        b = 10002;
        d = false;
        String absUrl = e(url);
        return d(absUrl);
    }

    @Override
    public boolean c(String url) {
        // Reverse geocoding is the only kind that is sent with a token.
        b = 10003;
        d = true;
        String absUrl = e(url);
        return d(absUrl);
    }
}
