package com.jalnovia.banbanapp.api;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.jalnovia.banbanapp.bean.meetingroom.PayBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app module's payment calls: settling a paid order, and a recharge through the pay center.
 */
public interface AppApi {

    @POST("banbanbao-api/contract/pay")
    Observable<BaseData<PayBean>> pay(@Body RequestBean requestBean);

    @POST("banbanbao-api/contract/payCenter")
    Observable<BaseData<PayBean>> payCenter(@Body RequestBean requestBean);
}
