/*
 * Retrofit service for applet order records that sends plain bodies and path ids rather than
 * RequestBean and returns BaseGongWeiData. Each method carries a Domain-Name header naming HOST,
 * bound by MRConfig through RetrofitUrlManager, plus a fixed MeetingRoom header.
 */
package com.dalvevex.meetingroom.api;

import com.dalvevex.app.common.bean.BaseGongWeiData;
import com.dalvevex.meetingroom.bean.MRGongWeiBean;
import com.dalvevex.meetingroom.bean.MRGongWeiParams;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * @description: 工位会议室接口
 */
public interface MeetingRoomGongWeiApi {

    /**
     * Must match the domain name registered in MRConfig.
     */
    String HOST = "MRApi1";

    /**
     * 查询小程序订单记录
     */
    @Headers({ "Domain-Name: "+ HOST, "MeetingRoom:GONGWEI" })
    @POST("swd/applet/findAppletOrderRecord")
    Observable<BaseGongWeiData<MRGongWeiBean>> findOrderRecords(@Body MRGongWeiParams req);

    /**
     * 更新小程序订单
     */
    @Headers({ "Domain-Name: "+ HOST, "MeetingRoom:GONGWEI" })
    @PUT("swd/applet/{orderDetailId}")
    Observable<BaseGongWeiData> updateAppletOrder(@Path("orderDetailId") int orderDetailId);

    /**
     * 提前结束小程序会议室订单
     */
    @Headers({ "Domain-Name: "+ HOST, "MeetingRoom:GONGWEI" })
    @PUT("swd/applet/advanceEnd/{orderDetailId}")
    Observable<BaseGongWeiData> advanceEndOrder(@Path("orderDetailId") int orderDetailId);

}
