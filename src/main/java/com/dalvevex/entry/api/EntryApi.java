/*
 * Declares the entry module's Retrofit endpoints, each returning an RxJava Observable that sends
 * its request when subscribed. Most calls POST a RequestBean wrapper to a path under banbanbao-api
 * on the client's base URL and get a BaseData envelope back. The login and meeting-record calls
 * carry a MeetRecordApi Domain-Name header and answer with BaseMeetData. findLinkUserInfo carries
 * the MiddleID header. RetrofitUrlManager sends those requests to the hosts registered under those
 * names, and EntryConfig registers the MiddleID host when the application starts.
 */
package com.dalvevex.entry.api;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.bean.PublicParams;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.entry.bean.ActivityBean;
import com.dalvevex.entry.bean.ActivityListBean;
import com.dalvevex.entry.bean.BannerJson;
import com.dalvevex.entry.bean.BannerParam;
import com.dalvevex.entry.bean.ChangeCompanyInfoParam;
import com.dalvevex.entry.bean.CommunityLikeParams;
import com.dalvevex.entry.bean.CommunityListParams;
import com.dalvevex.entry.bean.CompanyBean;
import com.dalvevex.entry.bean.LastNoticeBean;
import com.dalvevex.entry.bean.LastNoticeParams;
import com.dalvevex.bluetooth.bean.locker.LockerListBean;
import com.dalvevex.entry.bean.LoginBean;
import com.dalvevex.entry.bean.LoginParam;
import com.dalvevex.entry.bean.MeetRecordDetailBean;
import com.dalvevex.entry.bean.MiddleParams;
import com.dalvevex.entry.bean.UpPhoto;
import com.dalvevex.entry.bean.UpdateDeviceInfoParams;
import com.dalvevex.entry.bean.community.CommunityListBean;
import com.dalvevex.entry.bean.msg.Message;
import com.dalvevex.entry.bean.msg.MsgDelParams;
import com.dalvevex.entry.bean.msg.MsgParams;
import com.dalvevex.entry.bean.msg.MsgReadParams;
import com.dalvevex.entry.bean.msg.MsgTopBean;
import com.dalvevex.entry.bean.msg.MsgTopParams;
import com.dalvevex.entry.bean.msg.MsgTypeBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface EntryApi {
    /**
     * Must match the name EntryConfig registers with RetrofitUrlManager, or requests tagged with
     * it keep the default base URL.
     */
    String MIDDLE_ID_DOMAIN = "MiddleID";

    @POST("banbanbao-api/secScene/findBannerPicThird")
    Observable<BaseData<BannerJson>> findBannerPics(@Body RequestBean<BannerParam> params);

    /**
     * Posts an Integer payload and answers with CompanyBean; queryUnreadMsg below uses the same
     * request and response shapes.
     */
    @POST("banbanbao-api/secUser/listCompanyInfosByUserId")
    Observable<BaseData<CompanyBean>> listCompanyInfos(@Body RequestBean<Integer> bean);

    /**
     * Takes a raw RequestBean, so any payload type compiles here; the reply holds a LoginBean.
     */
    @POST("banbanbao-api/ofclogin/changeCompanySec")
    Observable<BaseData<LoginBean>> changeCompany(@Body RequestBean bean);

    /**
     * The reply is not wrapped in BaseData; this Observable has the type
     * EntryCacheApi.getActivitys takes, so the home info can be cached for a day.
     */
    @POST("banbanbao-api/secEcoloInfoRestful/getAppHomeInfo")
    Observable<ActivityListBean> getAppHomeInfo(@Body RequestBean bean);

    @POST("banbanbao-api/activityInfoRestful/appCommunityLike")
    Observable<BaseData> likeCommunity(@Body RequestBean<CommunityLikeParams> params);

    /**
     * Posts the bare LoginParam rather than a RequestBean, and its Domain-Name header sends it to
     * the host RetrofitUrlManager holds for MeetRecordApi.
     */
    @POST("sys/login")
    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    Observable<BaseMeetData> login(@Body LoginParam param);

    /**
     * The header value is joined with the constant at compile time, as annotation values must be
     * constants, giving "Domain-Name: MiddleID"; the body is a bare MiddleParams.
     */
    @POST("userbusiness/business/findLinkUserInfo")
    @Headers("Domain-Name: " + MIDDLE_ID_DOMAIN)
    Observable<BaseData> findLinkUserInfo(@Body MiddleParams params);

    @POST("banbanbao-api/emsNotice/saveNoticeToken")
    Observable<BaseData> saveNoticeToken(@Body RequestBean<UpdateDeviceInfoParams> params);

    @POST("banbanbao-api/secUser/qryCompanyUnreadMsg")
    Observable<BaseData<CompanyBean>> queryUnreadMsg(@Body RequestBean<Integer> params);

    @POST("banbanbao-api/emsNotice/findAllNewNotice")
    Observable<BaseData<Message>> findAllNewNotice(@Body RequestBean<PublicParams> body);

    @POST("banbanbao-api/emsNotice/updateNoticeType2Readed")
    Observable<BaseData> markNoticeTypeRead(@Body RequestBean<MsgParams> body);

    @POST("banbanbao-api/emsNoticeThird/findListNotice")
    Observable<BaseData<MsgTypeBean>> findListNotice(@Body RequestBean<MsgParams> body);

    @POST("banbanbao-api/emsNotice/uploadNotice2Top")
    Observable<BaseData<MsgTopBean>> uploadNoticeToTop(@Body RequestBean<MsgTopParams> body);

    @POST("banbanbao-api/emsNotice/deleteNoticeById")
    Observable<BaseData> deleteNotice(@Body RequestBean<MsgDelParams> body);

    @POST("banbanbao-api/emsNotice/updateOneNotice2Readed")
    Observable<BaseData> markOneNoticeRead(@Body RequestBean<MsgReadParams> body);

    @POST("banbanbao-api/emsNotice/findOneNewNotice")
    Observable<BaseData<LastNoticeBean>> findOneNewNotice(@Body RequestBean<LastNoticeParams> bean);

    @POST("banbanbao-api/activityInfoRestful/listActivityAndDemandAndServiceInfo")
    Observable<BaseData<CommunityListBean>> listActivityAndDemandAndService(@Body RequestBean<CommunityListParams> bean);

    /**
     * RequestBean<Object> accepts any payload type, as does findMyCabinet below.
     */
    @POST("banbanbao-api/activityInfoRestful/queryActivityInfoListByTypeId")
    Observable<BaseData<ActivityBean>> queryActivityInfoListByType(@Body RequestBean<Object> bean);

    @POST("banbanbao-api/company/updateCompanyInfo")
    Observable<BaseData> updateCompanyInfo(@Body RequestBean<ChangeCompanyInfoParam> bean);

    @POST("banbanbao-api/cabinetInfo/findMyCabinetPersonal")
    Observable<BaseData<LockerListBean>> findMyCabinet(@Body RequestBean<Object> bean);

    /**
     * The only GET: Retrofit URL-encodes meetingId into the path, and a null meetingId is rejected
     * before any request is sent.
     */
    @GET("gra/gpmeeting/queryMeetingRecord/{meetingId}")
    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    Observable<BaseMeetData<MeetRecordDetailBean>> queryMeetingRecord (@Path("meetingId")String meetingId);

    @POST("banbanbao-api/ofclogin/updateOfcUserInfo")
    Observable<BaseData> updateOfcUserInfo(@Body RequestBean<UpPhoto> bean);
}
