package com.dalvevex.app.common.mvp2;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.DebugUtils;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient of the Retrofit services. Requests pass RetrofitUrlManager's interceptor,
 * so they go to the global domain or to the domain named in their Domain-Name header.
 */
public class HttpClientHolder {

    private static OkHttpClient okHttpClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder());
            // Requests marked "MeetRecord" carry the meeting-record login token (saved after sys/login).
            builder.addInterceptor(chain -> chain.proceed(chain.request().header("MeetRecord") == null ? chain.request()
                    : chain.request().newBuilder().header("token", DalvevexPrefs.getMtToken()).build()));
            // Workstation requests (marked "MeetingRoom") carry the app's login token.
            builder.addInterceptor(chain -> chain.proceed(chain.request().header("MeetingRoom") == null ? chain.request()
                    : chain.request().newBuilder().header("token", DalvevexPrefs.getToken()).build()));
            if (DebugUtils.isDebug()) {
                builder.addInterceptor(new HttpInterceptor());
            }
            okHttpClient = builder
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return okHttpClient;
    }
}
