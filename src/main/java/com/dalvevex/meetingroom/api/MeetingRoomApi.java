/*
 * Retrofit service for meeting-room booking: room and project listings, reservation checks,
 * booking and cancelling, orders and refunds, invoices, favourites and door access. Every call is
 * a POST whose JSON body is a RequestBean wrapping a typed parameter object. Each returns an
 * RxJava Observable of BaseData carrying the typed payload, or a bare BaseData where no payload
 * type is declared. Unlike MeetingRoomGongWeiApi, none of these methods sets a Domain-Name header.
 * All paths share the same prefix, with most of them under meetingroomOrderRestful and the others
 * under doorInfo or project.
 */
package com.dalvevex.meetingroom.api;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.meetingroom.bean.BookMeetingRoomBean;
import com.dalvevex.meetingroom.bean.BookMeetingRoomParam;
import com.dalvevex.meetingroom.bean.CancelLockParam;
import com.dalvevex.meetingroom.bean.GiveAccessParam;
import com.dalvevex.meetingroom.bean.MeetingRoomBean;
import com.dalvevex.meetingroom.bean.MeetingRoomFavoriteParams;
import com.dalvevex.meetingroom.bean.MeetingRoomParam;
import com.dalvevex.meetingroom.bean.MtRoomDetail;
import com.dalvevex.meetingroom.bean.MtRoomDetailBean;
import com.dalvevex.meetingroom.bean.OrderBean;
import com.dalvevex.meetingroom.bean.OrderParam;
import com.dalvevex.meetingroom.bean.ProjectInfoBean;
import com.dalvevex.meetingroom.bean.ProjectInfoParam;
import com.dalvevex.meetingroom.bean.ProjectInfosBean;
import com.dalvevex.meetingroom.bean.RefundParam;
import com.dalvevex.meetingroom.bean.ReservationSituationBean;
import com.dalvevex.meetingroom.bean.ReservationSituationParam;
import com.dalvevex.meetingroom.bean.SaveInvoiceParam;
import com.dalvevex.pay.bean.OrderDetailBean;
import com.dalvevex.pay.bean.OrderDetailParam;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @description: 会议室接口
 */
public interface MeetingRoomApi {
    /**
     * 保存发票信息
     */
    @POST("banbanbao-api/meetingroomOrderRestful/saveInvoiceInformation")
    Observable<BaseData> saveInvoiceInformation(@Body RequestBean<SaveInvoiceParam> request);

    /**
     * 获取会议室列表
     */
    @POST("banbanbao-api/meetingroomOrderRestful/listMeetingroomInfosSec2")
    Observable<BaseData<MeetingRoomBean>> listMeetingRooms(@Body RequestBean<MeetingRoomParam> request);

    /**
     * 获取订单列表
     */
    @POST("banbanbao-api/meetingroomOrderRestful/listMeetingroomOrders")
    Observable<BaseData<OrderBean>> listOrders(@Body RequestBean<OrderParam> request);

    /**
     * 获取订单详情
     */
    @POST("banbanbao-api/meetingroomOrderRestful/getMeetingroomOrderDetail")
    Observable<BaseData<OrderDetailBean>> getOrderDetail(@Body RequestBean<OrderDetailParam> request);

    /**
     * 获取会议室预约情况
     */
    @POST("banbanbao-api/meetingroomOrderRestful/findMeetingroomReservations")
    Observable<BaseData<ReservationSituationBean>> findReservations(@Body RequestBean<ReservationSituationParam> request);

    /**
     * 预约会议室
     */
    @POST("banbanbao-api/meetingroomOrderRestful/saveMeetingroomReservation")
    Observable<BaseData<BookMeetingRoomBean>> saveReservation(@Body RequestBean<BookMeetingRoomParam> request);

    /**
     * 退款
     */
    @POST("banbanbao-api/meetingroomOrderRestful/requestRefundForMtroomOrder")
    Observable<BaseData<OrderBean.InfosBean>> requestRefund(@Body RequestBean<RefundParam> req);

    /**
     * 查询会议室详情信息接口
     */
    @POST("banbanbao-api/meetingroomOrderRestful/getMeetingroomDetailInfos")
    Observable<BaseData<MtRoomDetailBean>> getMeetingRoomDetail(@Body RequestBean<MtRoomDetail> req);

    /**
     * 收藏/取消会议室接口
     */
    @POST("banbanbao-api/meetingroomOrderRestful/saveMeetingroomCollect")
    Observable<BaseData> saveCollect(@Body RequestBean<MeetingRoomFavoriteParams> req);

    /**
     * 赋权接口
     */
    @POST("banbanbao-api/doorInfo/grandMeetingDoorAgent")
    Observable<BaseData> grantDoorAccess(@Body RequestBean<GiveAccessParam> req);

    /**
     * This method uses the same body and response types as listMeetingRooms but posts to the Sec3
     * path instead of Sec2, so the caller picks the list endpoint by the method it calls.
     * findProjectAreas and findProjectInfo below also share one path and differ only in declared
     * types: an untyped RequestBean parsed as ProjectInfosBean, against a ProjectInfoParam body
     * parsed as ProjectInfoBean. requestRefund reuses OrderBean.InfosBean, the entry type of the
     * order list, as its response.
     */
    @POST("banbanbao-api/meetingroomOrderRestful/listMeetingroomInfosSec3")
    Observable<BaseData<MeetingRoomBean>> listMeetingRoomsSec3(@Body RequestBean<MeetingRoomParam> request);

    /**
     * 获取园区和区域信息
     */
    @POST("banbanbao-api/project/findProjectAndAreaInfo")
    Observable<BaseData<ProjectInfosBean>> findProjectAreas(@Body RequestBean request);

    /**
     * 获取园区信息
     */
    @POST("banbanbao-api/project/findProjectAndAreaInfo")
    Observable<BaseData<ProjectInfoBean>> findProjectInfo(@Body RequestBean<ProjectInfoParam> request);

    /**
     * 关闭会议室锁单
     */
    @POST("banbanbao-api/meetingroomOrderRestful/cancelMeetingroomReservation")
    Observable<BaseData> cancelReservation(@Body RequestBean<CancelLockParam> req);

}
