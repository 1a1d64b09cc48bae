/*
 * Declares the Retrofit endpoints of the meeting-record backend. Each one returns an RxJava
 * Observable that wraps the reply in BaseMeetData, typed where the caller reads a payload and raw
 * otherwise. Inputs travel one of three ways: query maps for list and check calls, @Body objects
 * for save, update, login and report calls, or a single path segment for calls keyed by a meeting
 * or tag id. Every method carries the same two headers. With Retrofit's RxJava adapter, a request
 * goes out only when the returned Observable is subscribed.
 */
package com.aldenex.meetrecord.api;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.bean.meeting.CreateMeetParam;
import com.dalvevex.app.common.bean.meeting.MeetCreateResultBean;
import com.dalvevex.app.common.bean.meeting.UpdateMeetParam;
import com.aldenex.meetrecord.bean.AddTagParam;
import com.aldenex.meetrecord.bean.ImageParam;
import com.aldenex.meetrecord.bean.LoginParam;
import com.aldenex.meetrecord.bean.MeetDateBean;
import com.aldenex.meetrecord.bean.MeetListResultBean;
import com.aldenex.meetrecord.bean.MeetNewRecordBean;
import com.aldenex.meetrecord.bean.MeetPersonBean;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;
import com.aldenex.meetrecord.bean.MeetReportParam;
import com.aldenex.meetrecord.bean.TagBean;
import com.aldenex.meetrecord.bean.TagParam;
import com.aldenex.meetrecord.bean.UpdateSummaryParam;
import com.aldenex.meetrecord.bean.VideoUrlBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface MeetRecordService {
    /**
     * Holds the same value as each method's Domain-Name header, but the headers are annotation
     * literals, so renaming this constant does not change them.
     */
    String HOST = "MeetRecordApi";

    /**
     * 请求会议列表
     */
    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @GET("gra/gpmeeting/list")
    Observable<BaseMeetData<MeetListResultBean>> queryMeetingList(@QueryMap Map<String, Object> param);

    /**
     * Despite the tag-list path, the payload is MeetNewRecordBean, so the reply brings the full
     * text and its paragraphs along with the tags.
     */
    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @GET("gra/gpkeytag/tagList")
    Observable<BaseMeetData<MeetNewRecordBean>> queryTagList(@QueryMap Map<String, Object> params);


    /**
     * A GET whose inputs travel only as query parameters; each map entry becomes one name=value
     * pair in the URL.
     */
    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @GET("gra/gpmeetingconferee/saveConfByMeetingId")
    Observable<BaseMeetData> saveConfereeByMeeting(@QueryMap Map<String, Object> params);

    /**
     * Sends no parameters of its own, and the reply stays a raw BaseMeetData with no payload
     * converted to a bean.
     */
    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @GET("sys/checkToken")
    Observable<BaseMeetData> checkToken();

    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @GET("gra/gpUserTag/list")
    Observable<BaseMeetData<List<TagBean>>> listUserTags();

    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @POST("gra/gpmeeting/save")
    Observable<BaseMeetData<MeetCreateResultBean>> saveMeeting(@Body CreateMeetParam param);

    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @POST("gra/gpmeeting/update")
    Observable<BaseMeetData> updateMeeting(@Body UpdateMeetParam param);

    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @POST("gra/gpUserTag/save")
    Observable<BaseMeetData> saveUserTag(@Body AddTagParam param);

    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @POST("gra/gpMeetingAttachment/uploadFileUrl")
    Observable<BaseMeetData> uploadFileUrl(@Body ImageParam param);

    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @POST("sys/login")
    Observable<BaseMeetData> login(@Body LoginParam param);

    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @POST("gra/gpmeeting_summary/report")
    Observable<BaseMeetData> reportMeetSummary(@Body MeetReportParam param);

    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @POST("gra/gpkeytag/save")
    Observable<BaseMeetData> saveTag(@Body TagParam param);

    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @POST("gra/gpmeeting_summary/saveOrUpdateSummary")
    Observable<BaseMeetData> saveSummary(@Body UpdateSummaryParam param);

    /**
     * Shares UpdateMeetParam with updateMeeting and saveConferee, so a change to that class alters
     * the body of all three requests.
     */
    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @POST("gra/gpmeetingconferee/update")
    Observable<BaseMeetData> updateConferee(@Body UpdateMeetParam param);

    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @POST("gra/gpmeetingconferee/save")
    Observable<BaseMeetData> saveConferee(@Body UpdateMeetParam param);

    /**
     * The meetingId replaces {meetingId} in the path and is URL-encoded, so an id containing / is
     * sent as %2F rather than as an extra segment.
     */
    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @GET("gra/gpmeeting/queryMeetingRecord/{meetingId}")
    Observable<BaseMeetData<MeetRecordDetailBean>> queryMeetingRecord(@Path("meetingId") String meetingId);

    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @GET("gra/gpmeetingconferee/confereeInfo/{meetingId}")
    Observable<BaseMeetData<List<MeetPersonBean>>> queryConfereeInfo(@Path("meetingId") String meetingId);

    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @DELETE("gra/gpmeeting/delete/{meetingId}")
    Observable<BaseMeetData> deleteMeeting(@Path("meetingId") String meetingId);

    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @GET("gra/gpmeeting/currentMonth/{currentMonth}")
    Observable<BaseMeetData<List<MeetDateBean>>> queryMeetingDatesByMonth(
            @Path("currentMonth") String currentMonth);

    /**
     * Declared as POST but sends no body; the meeting id in the path is its only input.
     */
    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @POST("gra/gpmeeting/getVideoUrl/{meetingId}")
    Observable<BaseMeetData<List<VideoUrlBean>>> queryVideoUrls(@Path("meetingId") String meetingId);

    /**
     * Retrofit binds by the annotation name userTagId, not the Java name tagId, so only the
     * annotation string has to match the placeholder.
     */
    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @DELETE("gra/gpUserTag/delete/{userTagId}")
    Observable<BaseMeetData> deleteUserTag(@Path("userTagId") String tagId);

    /**
     * Same query-map style as queryMeetingList; Retrofit rejects a null map value when it builds
     * the request instead of sending it empty.
     */
    @Headers({"Domain-Name: MeetRecordApi", "MeetRecord:MEET"})
    @GET("gra/gpmeeting/checkRoom")
    Observable<BaseMeetData> checkRoom(@QueryMap Map<String, Object> params);
}
