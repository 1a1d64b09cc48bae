/*
 * Logs each call that passes through the OkHttp chain: the request line and body before it is
 * sent, then the response code and body after it, returning the response unchanged.
 */
package com.dalvevex.app.common.mvp2;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Debug-build interceptor that logs each request with its body and the response.
 */
public class HttpInterceptor implements Interceptor {

    private static final String TAG = "HttpInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String body = "";
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            body = buffer.readUtf8();
        }
        Log.d(TAG, request.method() + " " + request.url() + " " + body);
        Response response = chain.proceed(request);
        // peekBody copies at most 1 MiB (1024 * 1024 bytes) without consuming the body, so the
        // caller can still read all of it.
        Log.d(TAG, response.code() + " " + request.url() + " " + response.peekBody(1024 * 1024).string());
        return response;
    }
}
