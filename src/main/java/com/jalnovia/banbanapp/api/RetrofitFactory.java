/*
 * Lazily builds one shared Retrofit instance with a fixed base URL, an RxJava call adapter, a Gson
 * converter and an OkHttp client with timeouts and retries. ManagerFactory creates service proxies
 * from it.
 */
package com.jalnovia.banbanapp.api;

import java.util.concurrent.TimeUnit;

import com.dalvevex.app.common.mvp2.HttpInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
  private static Retrofit retrofit;
  
  public static Retrofit getRetrofit() {
    // Built on the first call only; later calls return the cached instance.
    if (retrofit == null) {
      
      Retrofit.Builder builder = new Retrofit.Builder();
      builder.baseUrl("https://api.service.example/banbanbao-api/")
          //设置回调适配器
          .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
          //设置序列化
          .addConverterFactory(GsonConverterFactory.create());
      
      OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
      if (Configuration.isShowNetworkParams()) {
        builder.client(okHttpBuilder.addInterceptor(new HttpInterceptor()).build());
      }
      //设置超时时间
      okHttpBuilder.connectTimeout(15, TimeUnit.SECONDS);
      okHttpBuilder.readTimeout(20, TimeUnit.SECONDS);
      okHttpBuilder.writeTimeout(20, TimeUnit.SECONDS);
      okHttpBuilder.retryOnConnectionFailure(true);
      // Replaces any client set above. Because addInterceptor changed okHttpBuilder itself, this
      // client still carries the interceptor along with the timeouts.
      builder.client(okHttpBuilder.build());
      retrofit = builder.build();
    }
    return retrofit;
  }
}
