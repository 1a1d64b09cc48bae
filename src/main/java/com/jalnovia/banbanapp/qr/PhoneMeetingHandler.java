/*
 * Accepts any text containing a comma. If the text splits into exactly two parts, it starts a
 * phone meeting with one participant built from them; otherwise it opens QrEmptyActivity with the
 * raw text.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.qr.QrEmptyActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.RouteNavigator;

import java.util.ArrayList;

/**
 * 手机会议二维码内容处理
 */
public class PhoneMeetingHandler extends QRHandler {

    public PhoneMeetingHandler(Context context) {
        super(context);
    }

    public PhoneMeetingHandler(Context context, QRHandler nextHandler) {
        super(context, nextHandler);
    }

    @Override
    protected boolean canHandle(String result) {
        return result != null && result.contains(",");
    }

    @Override
    protected void handleCode(String result) {
        startPhoneMeeting(context, result);
    }

    private static void startPhoneMeeting(Context context, String result) {
        String[] strings = result.split(",");
        // For "a,b", the values "b" and "a" become the first two UserBean arguments, together with
        // 2L and an empty string. "a,b,c" has three parts and goes to the empty screen.
        if (strings.length == 2) {
            ArrayList<UserBean> userBeans = new ArrayList<>();
            UserBean userBean = new UserBean(strings[1], strings[0], 2L, "");
            userBeans.add(userBean);
            RouteNavigator.AppRouter.openEntranceMeeting(context, 1,
                    context.getString(R.string.phone_meeting), "", userBeans);
        } else QrEmptyActivity.start( context,  result);
    }
}
