/*
 * Declares a Retrofit service for coupons, payment, invoices and membership orders. Each method
 * sends a RequestBean wrapping one parameter object as the body of an HTTP POST, and returns an
 * RxJava Observable of BaseData wrapping the reply type. Retrofit builds the implementation at run
 * time, and with the RxJava adapter the request is made only when the Observable is subscribed.
 * The paths have no leading slash, so Retrofit resolves them against the base URL and keeps its
 * path.
 */
package com.jalnovia.banbanapp.api;

import com.jalnovia.banbanapp.bean.UserId;
import com.jalnovia.banbanapp.bean.UserPhone;
import com.jalnovia.banbanapp.bean.meetingroom.CheckMemberBean;
import com.jalnovia.banbanapp.bean.meetingroom.CheckPayActionBean;
import com.jalnovia.banbanapp.bean.meetingroom.CheckPayActionParam;
import com.jalnovia.banbanapp.bean.meetingroom.CouPonListBean;
import com.jalnovia.banbanapp.bean.meetingroom.CouPonListParam;
import com.jalnovia.banbanapp.bean.meetingroom.CountCouponParam;
import com.jalnovia.banbanapp.bean.meetingroom.CouponCountBean;
import com.jalnovia.banbanapp.bean.meetingroom.PayBean;
import com.jalnovia.banbanapp.bean.meetingroom.PayOrderBean;
import com.jalnovia.banbanapp.bean.meetingroom.PayOrderParam;
import com.jalnovia.banbanapp.bean.meetingroom.PayParam;
import com.jalnovia.banbanapp.bean.meetingroom.QueryPriceBean;
import com.jalnovia.banbanapp.bean.meetingroom.QueryProjectBean;
import com.jalnovia.banbanapp.bean.meetingroom.SaveDeaBean;
import com.jalnovia.banbanapp.bean.meetingroom.SaveDeaParam;
import com.jalnovia.banbanapp.bean.meetingroom.SaveInvoiceBean;
import com.jalnovia.banbanapp.bean.meetingroom.SaveInvoiceParam;
import com.jalnovia.banbanapp.bean.meetingroom.User;
import com.jalnovia.banbanapp.bean.vip.MemberCouponBean;
import com.jalnovia.banbanapp.bean.vip.MemberList;
import com.jalnovia.banbanapp.bean.vip.MemberPriceList;
import com.jalnovia.banbanapp.bean.vip.MemberType;
import com.jalnovia.banbanapp.bean.vip.SaveOrderBean;
import com.jalnovia.banbanapp.bean.vip.SaveOrderParams;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The annotation paths are written as literals, and several equal ApiPaths constants character for
 * character; editing either copy does not change the other.
 */
public interface DalvevexApi2 {

    @POST("banbanbao-api/ofcUserCoupon/listCoupon")
    Observable<BaseData<CouPonListBean>> listCoupon(@Body RequestBean<CouPonListParam> params);

    @POST("banbanbao-api/ofcUserCoupon/countCoupon")
    Observable<BaseData<CouponCountBean>> countCoupon(@Body RequestBean<CountCouponParam> params);

    /**
     * payAction, pay and payCenter call three different endpoints: PayAction sits under pay/,
     * while pay and payCenter sit under contract/, and the last two share PayParam and PayBean.
     */
    @POST("banbanbao-api/pay/PayAction")
    Observable<BaseData<PayOrderBean>> payAction(@Body RequestBean<PayOrderParam> params);

    @POST("banbanbao-api/contract/pay")
    Observable<BaseData<PayBean>> pay(@Body RequestBean<PayParam> params);

    /**
     * Method names here do not always follow the path, as with checkPayAction and saveInvoice, so
     * match on the path string when tracing a call.
     */
    @POST("banbanbao-api/meetingroomOrderRestful/getMeetingroomOrderIsPayAction")
    Observable<BaseData<CheckPayActionBean>> checkPayAction(@Body RequestBean<CheckPayActionParam> params);

    @POST("banbanbao-api/meetingroomOrderRestful/saveInvoiceInformation")
    Observable<BaseData<SaveInvoiceBean>> saveInvoice(@Body RequestBean<SaveInvoiceParam> paramRequestBean);

    /**
     * queryProject, queryRecommendedMember and queryPrice all send the same User body;
     * queryRecommendedMemberNew sends UserPhone instead, and queryMemberLevel sends UserId.
     */
    @POST("banbanbao-api/members/queryProject")
    Observable<BaseData<QueryProjectBean>> queryProject(@Body RequestBean<User> account);

    @POST("banbanbao-api/deaOrder/saveDeaOrder")
    Observable<BaseData<SaveDeaBean>> saveDeaOrder(@Body RequestBean<SaveDeaParam> paramRequestBean);

    @POST("banbanbao-api/members/recommended")
    Observable<BaseData<CheckMemberBean>> queryRecommendedMember(@Body RequestBean<User> paramRequestBean);

    @POST("banbanbao-api/members/QueryPrice")
    Observable<BaseData<QueryPriceBean>> queryPrice(@Body RequestBean<User> account);

    @POST("banbanbao-api/members/QueryMemberPrice")
    Observable<BaseData<MemberPriceList>> queryMemberPrice(@Body RequestBean<MemberType> requestBean);

    @POST("banbanbao-api/members/recommendedNew")
    Observable<BaseData<MemberCouponBean>> queryRecommendedMemberNew(@Body RequestBean<UserPhone> user);

    /**
     * members/saveDEAOrder is a separate endpoint from the deaOrder/saveDeaOrder used by
     * saveDeaOrder above, with its own SaveOrderParams body and SaveOrderBean reply.
     */
    @POST("banbanbao-api/members/saveDEAOrder")
    Observable<BaseData<SaveOrderBean>> saveMemberDeaOrder(@Body RequestBean<SaveOrderParams> paramRequestBean);

    @POST("banbanbao-api/contract/payCenter")
    Observable<BaseData<PayBean>> payCenter(@Body RequestBean<PayParam> params);

    @POST("banbanbao-api/members/memberLevel")
    Observable<BaseData<MemberList>> queryMemberLevel(@Body RequestBean<UserId> params);

}
