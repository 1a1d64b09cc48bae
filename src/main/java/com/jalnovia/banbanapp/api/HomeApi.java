/*
 * Retrofit service for home-screen calls. Each method POSTs a RequestBean body to a path from Urls
 * and returns an RxJava Observable of BaseData wrapping the typed result.
 */
package com.jalnovia.banbanapp.api;

import com.jalnovia.banbanapp.bean.BaseData;
import com.jalnovia.banbanapp.bean.RequestBean;
import com.dalvevex.login.bean.UpAppBean;
import com.dalvevex.entry.bean.BannerJson;
import com.jalnovia.banbanapp.bean.kaoqin.Limit;
import com.jalnovia.banbanapp.bean.kaoqin.LimitBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths are relative, so each one resolves against the base URL that RetrofitFactory sets.
 */
public interface HomeApi {
  
  /** 首页 广告图片 */
  
  @POST(Urls.findBannerPic) Observable<BaseData<BannerJson>> findBannerPic(
      @Body RequestBean<String> params);
  
  /** 是否有活动中 */
  
  @POST(Urls.secOne) Observable<BaseData<LimitBean>> secOne(
      @Body RequestBean<Limit> params);
  /** 检查更新 */
  
  @POST(Urls.showNewAndroidVersion) Observable<BaseData<UpAppBean>> showNewAndroidVersion(
      @Body RequestBean<String> params);
}
