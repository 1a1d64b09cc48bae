/*
 * Claims text that holds a comma and either "@onecc" or ".net", then opens the join-meeting screen
 * for one participant built from the two comma-separated fields.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.RouteNavigator;

import java.util.ArrayList;

public class VideoMeetingHandler extends QRHandler {


    public VideoMeetingHandler(Context context) {
        super(context);
    }

    public VideoMeetingHandler(Context context, QRHandler next) {
        super(context, next);
    }

    @Override
    protected boolean canHandle(String qrCodeStr) {
        return qrCodeStr != null && qrCodeStr.contains(",") &&
                (qrCodeStr.contains("@onecc") || qrCodeStr.contains(".net"));
    }

    private static void joinMeeting(Context context, String qr) {
        // Only exactly two fields are used: for "a,b" the UserBean gets "b" first and "a" second,
        // with 2L and an empty string. Text with more commas is claimed, but nothing opens.
        String tmpArr[] = qr.split(",");
        if (tmpArr.length == 2) {
            ArrayList<UserBean> userBeans = new ArrayList<>();
            userBeans.add(new UserBean(tmpArr[1], tmpArr[0], 2L, ""));
            RouteNavigator.openJoinMeeting(context, "", userBeans);
        }
    }

    @Override
    protected void handleCode(String qrCodeStr) {
        joinMeeting(context, qrCodeStr);
    }
}
