/*
 * Retrofit service for conference calls: inviteconf POSTs a RequestBean to the Urls.inviteconf
 * path and emits an untyped BaseData response.
 */
package com.jalnovia.banbanapp.api;

import com.jalnovia.banbanapp.bean.BaseData;
import com.jalnovia.banbanapp.bean.RequestBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MeetApi {

  /** 电话会议邀请 */

  @POST(Urls.inviteconf)
  Observable<BaseData> inviteconf(
      @Body RequestBean<Object> params);

}
