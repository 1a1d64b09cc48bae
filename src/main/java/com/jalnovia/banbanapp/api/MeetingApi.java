/*
 * Declares the Retrofit POST endpoints for phone conferences and push messages. They cover looking
 * up the user's VMR number, listing meetings, creating a conference, hanging it up, reading its
 * state, inviting and kicking participants, and sending a push message. Each call wraps its
 * payload in a RequestBean and returns an RxJava Observable of BaseData, typed only where a reply
 * class is named. inviteToConference and inviteParticipants post to the same inviteconf path: the
 * first takes an Object payload that is not checked at compile time, the second takes
 * MeetingInviteParams.
 */
package com.jalnovia.banbanapp.api;

import com.jalnovia.banbanapp.bean.JPushBean;
import com.jalnovia.banbanapp.bean.PublicObject;
import com.jalnovia.banbanapp.bean.meet.CallBean;
import com.jalnovia.banbanapp.bean.meet.CallMeetJson;
import com.jalnovia.banbanapp.bean.meet.MeetEndJson;
import com.jalnovia.banbanapp.bean.meet.MeetJson;
import com.jalnovia.banbanapp.bean.meet.MeetList;
import com.jalnovia.banbanapp.bean.meet.MeetListJson;
import com.jalnovia.banbanapp.bean.meet.MeetingEndParams;
import com.jalnovia.banbanapp.bean.meet.MeetingInviteParams;
import com.jalnovia.banbanapp.bean.meet.MeetingRemoveParams;
import com.jalnovia.banbanapp.bean.meet.PhoneMeetingParams;
import com.jalnovia.banbanapp.bean.meet.VMRBean;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 会议
 */

public interface MeetingApi {

    /**
     * 邀请入会
     *
     * @return 无data key
     * @param json
     */
    @POST("banbanbao-api/secOfcMeetPhoneInterfaceRestful/inviteconf")
    Observable<BaseData> inviteToConference(@Body RequestBean<Object> json);


    /*
     * 发送推送
     * @param json
     * @return
     */
    @POST("banbanbao-api/ems/sendMessage")
    Observable<BaseData> sendJPushMessage(@Body RequestBean<JPushBean> json);

    /**
     * Uses the same ems/sendMessage path, the same JPushBean payload and the same untyped result
     * as sendJPushMessage, so both methods send an identical request and callers may use either
     * one. Any change to that endpoint has to be made in both declarations to keep them in step.
     */
    @POST("banbanbao-api/ems/sendMessage")
    Observable<BaseData> sendJPushMessageAlt(@Body RequestBean<JPushBean> json);

    /**
     * 查询会议号
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/vmr/queryMyVmrNo")
    Observable<BaseData<VMRBean>> queryMyVmrNo(@Body RequestBean<PublicObject> json);

    /**
     * 查询所有会议
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/secOfcMeetPhoneInterfaceRestful/findAllMeets")
    Observable<BaseData<MeetListJson>> findAllMeets(@Body RequestBean<MeetList> json);

    /**
     * 呼叫入会/创建会议
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/secOfcMeetPhoneInterfaceRestful/createconf")
    Observable<BaseData<MeetJson>> createConference(@Body RequestBean<CallBean> json);

    /**
     * 挂断会议
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/secOfcMeetPhoneInterfaceRestful/hangupconf")
    Observable<BaseData<MeetEndJson>> hangUpConference(@Body RequestBean<MeetingEndParams> json);

    /**
     * 踢出会议
     * @return 无data key
     */
    @POST("banbanbao-api/secOfcMeetPhoneInterfaceRestful/kick")
    Observable<BaseData> kickParticipant(@Body RequestBean<MeetingRemoveParams> json);

    /**
     * 添加参会人员
     * @param json
     * @return
     */
    @POST("banbanbao-api/secOfcMeetPhoneInterfaceRestful/inviteconf")
    Observable<BaseData> inviteParticipants(@Body RequestBean<MeetingInviteParams> json);

    /**
     * 获取会议详情
     * @param json
     * @return
     */
    @POST("banbanbao-api/secOfcMeetPhoneInterfaceRestful/getconfstate")
    Observable<BaseData<CallMeetJson>> getConferenceState(@Body RequestBean<PhoneMeetingParams> json);
}
