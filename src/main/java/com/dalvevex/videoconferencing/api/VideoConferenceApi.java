/*
 * Retrofit declarations, each returning an RxJava Observable, in two groups. The app's own backend
 * endpoints take a RequestBean-wrapped parameter object as a POST body and answer with BaseData.
 * The conference-control endpoints carry the Domain-Name header and take the call number as a path
 * segment plus enterpriseId and signature as query parameters. Those control calls answer with a
 * raw ResponseBody, except the status query, whose JSON maps to MeetingStatusBean.
 */
package com.dalvevex.videoconferencing.api;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.videoconferencing.bean.CallParams;
import com.dalvevex.videoconferencing.bean.CreateMeetingBean;
import com.dalvevex.videoconferencing.bean.CreateMeetingParams;
import com.dalvevex.videoconferencing.bean.InviteParams;
import com.dalvevex.videoconferencing.bean.IsHostBean;
import com.dalvevex.videoconferencing.bean.LoadLinkInfoBean;
import com.dalvevex.videoconferencing.bean.LoadLinkInfoParams;
import com.dalvevex.videoconferencing.bean.MeetingStatusBean;
import com.dalvevex.videoconferencing.bean.MuteParams;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The backend hangup and end calls take LoadLinkInfoParams, so they share the videoXiaoyuId key
 * with loadLinkInfo and parse a LoadLinkInfoBean; inviteMembers returns an untyped BaseData. The
 * mute and unmute calls for chosen participants send a JSON list of MuteParams as the PUT body,
 * while the mute-all, unmute-all and endConference calls send no body. The backend end call and
 * endConference reach different endpoints: the first takes the video id, the second the call
 * number with its signature.
 */
public interface VideoConferenceApi {
    /**
     * Sent as the Domain-Name header value on all six conference-control calls; because it is a
     * compile-time constant, the annotations can concatenate it, and changing it changes that
     * header on every one of them.
     */
    public static final String domainName = "xylink";
    /**
     * 创建会议
     */
    @POST("banbanbao-api/videoRestful/createMeetingV2")
    Observable<BaseData<CreateMeetingBean>> createMeeting(
            @Body RequestBean<CreateMeetingParams> param);

    /**
     * 检测是否是主持人
     */
    @POST("banbanbao-api/videoRestful/isHost")
    Observable<BaseData<IsHostBean>> checkIsHost(
            @Body RequestBean<CallParams> param);

    /**
     * 邀请成员
     */
    @POST("banbanbao-api/videoRestful/invite")
    Observable<BaseData> inviteMembers(
            @Body RequestBean<InviteParams> param);

    /**
     * 加载链接信息
     */
    @POST("banbanbao-api/videoRestful/loadLinkInfo")
    Observable<BaseData<LoadLinkInfoBean>> loadLinkInfo(
            @Body RequestBean<LoadLinkInfoParams> param);

    /**
     * 退出会议
     */
    @POST("banbanbao-api/videoRestful/hangup")
    Observable<BaseData<LoadLinkInfoBean>> hangupMeeting(
            @Body RequestBean<LoadLinkInfoParams> param);

    /**
     * 结束会议
     */
    @POST("banbanbao-api/videoRestful/end")
    Observable<BaseData<LoadLinkInfoBean>> endMeeting(
            @Body RequestBean<LoadLinkInfoParams> param);

    /**
     * 查询与会者当前状态
     */
    @Headers({"Domain-Name: " + domainName})
    @GET("api/rest/external/v1/conferenceControl/{callNumber}/meetingStatus")
    Observable<MeetingStatusBean> getMeetingStatus(@Path("callNumber") String callNumber, @Query("enterpriseId") String enterpriseId,
                                          @Query("signature") String signature);

    /**
     * 全体静音
     */
    @Headers({"Domain-Name: " + domainName})
    @PUT("api/rest/external/v1/conferenceControl/{callNumber}/muteall")
    Observable<ResponseBody> muteAll(@Path("callNumber") String callNumber, @Query("enterpriseId") String enterpriseId,
                            @Query("signature") String signature);

    /**
     * 指定成员静音
     */
    @Headers({"Domain-Name: " + domainName})
    @PUT("api/rest/external/v1/conferenceControl/{callNumber}/mute")
    Observable<ResponseBody> muteParticipants(@Path("callNumber") String callNumber, @Query("enterpriseId") String enterpriseId,
                                     @Query("signature") String signature, @Body List<MuteParams> list);

    /**
     * 解除全体静音
     */
    @Headers({"Domain-Name: " + domainName})
    @PUT("api/rest/external/v1/conferenceControl/{callNumber}/unmuteall")
    Observable<ResponseBody> unmuteAll(@Path("callNumber") String callNumber, @Query("enterpriseId") String enterpriseId,
                              @Query("signature") String signature);

    /**
     * 解除指定成员静音
     */
    @Headers({"Domain-Name: " + domainName})
    @PUT("api/rest/external/v1/conferenceControl/{callNumber}/unmute")
    Observable<ResponseBody> unmuteParticipants(@Path("callNumber") String callNumber, @Query("enterpriseId") String enterpriseId,
                                       @Query("signature") String signature, @Body List<MuteParams> list);

    /**
     * 结束会议
     */
    @Headers({"Domain-Name: " + domainName})
    @PUT("api/rest/external/v1/conferenceControl/{callNumber}/end")
    Observable<ResponseBody> endConference(@Path("callNumber") String callNumber, @Query("enterpriseId") String enterpriseId,
                                  @Query("signature") String signature);
}
