/*
 * Handles codes whose whole text is Base64-encoded JSON. canHandle decodes the text and parses its
 * type into fields. handleCode parses the same JSON again into a typed params object and opens the
 * matching screen. handleCode depends on the decodedJson and entity set by the preceding canHandle
 * call, so the two must run in that order for the same string. Unknown types go to
 * openEmptyScreen.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;
import android.text.TextUtils;

import com.jalnovia.banbanapp.bean.qr.FrontdeskEntity;
import com.jalnovia.banbanapp.bean.qr.ReserveMeetingRoomEntity;
import com.jalnovia.banbanapp.google_mvp.qr.front.FrontServiceActivity;
import com.dalvevex.app.common.rxtools.StringUtils;
import com.dalvevex.app.common.utils.Base64Utils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.login.bean.BaseQREntity;
import com.dalvevex.login.bean.JoinCompanyEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldenex.meetrecord.bean.JoinMeetRecordEntity;

import timber.log.Timber;

/**
 * 纯base64格式二维码内容解析
 */

public class Base64Handler extends QRHandler {
    //加入公司
    public static final int TYPE_JOIN_COMPANY = 101;
    //预定会议室
    public static final int TYPE_RESERVE_ROOM = 1001;
    //云前台
    public static final int TYPE_FRONTDESK = 1003;

    /**
     * decodedJson and entity carry state from canHandle to handleCode and are overwritten on every
     * successful decode.
     */
    private String decodedJson;
    private BaseQREntity entity;
    private Gson gson = new Gson();

    public Base64Handler(Context context) {
        super(context);
    }

    public Base64Handler(Context context, QRHandler nextHandler) {
        super(context, nextHandler);
    }

    @Override
    protected boolean canHandle(String result) {
        // A decoding or JSON failure makes the handler decline the code instead of throwing.
        if (StringUtils.isBase64(result)) {
            try {
                decodedJson = Base64Utils.decodeBase64(result);
                entity = gson.fromJson(decodedJson, BaseQREntity.class);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    @Override
    protected void handleCode(String result) {
        // The type read in canHandle picks the params class. The JSON is parsed a second time
        // because the generic params type is only known once the type has been read.
        int type = entity.getType();
        TypeToken token;
        switch (type) {
            case TYPE_JOIN_COMPANY:
                // The anonymous TypeToken subclass keeps the generic argument, so Gson can build a
                // BaseQREntity whose params are a JoinCompanyEntity.
                token = new TypeToken<BaseQREntity<JoinCompanyEntity>>() {};
                BaseQREntity<JoinCompanyEntity> joinCompanyEntity = gson.fromJson(decodedJson, token.getType());
                Timber.d(joinCompanyEntity.toString());
                JoinCompanyEntity companyEntity = joinCompanyEntity.getParams();
                RouteNavigator.LoginRouter.openQrJoin(context, companyEntity.userId, companyEntity.companyId, companyEntity.companyName);
                break;
            case TYPE_RESERVE_ROOM:
                token = new TypeToken<BaseQREntity<ReserveMeetingRoomEntity>>() {
                };
                BaseQREntity<ReserveMeetingRoomEntity> roomBaseQREntity = GsonUtils.getGson().fromJson(decodedJson, token.getType());
                if (roomBaseQREntity != null) {
                    ReserveMeetingRoomEntity meetingRoomEntity = roomBaseQREntity.getParams();
                    if (meetingRoomEntity != null) {
                        // An empty meeting room id opens the room chooser with no room selected;
                        // otherwise the chooser opens on that room.
                        if (TextUtils.isEmpty(meetingRoomEntity.getMeetingRoomId())) {
                            RouteNavigator.MeetingRoomRouter.openChooseMeetingRoom(context);
                        } else {
                            RouteNavigator.MeetingRoomRouter.openChooseMeetingRoomWithId(context, meetingRoomEntity.getMeetingRoomId());
                        }
                    }
                }
                break;
            case TYPE_FRONTDESK:
                token = new TypeToken<BaseQREntity<FrontdeskEntity>>() {
                };
                BaseQREntity<FrontdeskEntity> frontdeskParams = GsonUtils.getGson().fromJson(decodedJson, token.getType());
                // Each null level is skipped, so a missing params object opens nothing.
                if (frontdeskParams != null) {
                    FrontdeskEntity frontdeskEntity = frontdeskParams.getParams();
                    if (frontdeskEntity != null) {
                        long projectId = frontdeskEntity.getProjectId();
                        FrontServiceActivity.start(context,projectId);
                    }
                }
                break;
            // Type 2001 opens the meeting scan screen with the meetingId from its params.
            case 2001:
                token = new TypeToken<BaseQREntity<JoinMeetRecordEntity>>() {};
                BaseQREntity<JoinMeetRecordEntity> joinMeetRecordEntityBaseQREntity =
                        gson.fromJson(decodedJson, token.getType());
                Timber.d(joinMeetRecordEntityBaseQREntity.toString());
                JoinMeetRecordEntity joinMeetRecordEntity = joinMeetRecordEntityBaseQREntity.getParams();
                RouteNavigator.openMeetScan(context, joinMeetRecordEntity.meetingId);
                break;
            // Any other type falls back to the empty result screen with the raw text. For example,
            // valid Base64 JSON with type 5 lands here.
            default:
                openEmptyScreen(result);
                break;
        }

    }
}
