/*
 * Turns the "id" extra into a phone meeting action, then closes itself. Id 4 is dropped at once
 * when the device language is not Chinese. For ids 4 and 5 a logged-out user is sent to login. If
 * PhoneMeetService is running, the user goes to TeleconferencingActivity, except that id 5 only
 * shows a message when that screen is already on the stack. Otherwise id 4 opens the meeting
 * entrance and id 5 opens the join screen.
 */
package com.jalnovia.banbanapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.meeting.phone.TeleconferencingActivity;
import com.jalnovia.banbanapp.service.PhoneMeetService;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.RunningAppUtils;
import com.dalvevex.app.common.utils.ToastUtils;

/**
 * 临时中转
 */

@Route(path = "/main/TempDispatcherActivity")
public class TempDispatcherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt gives 0 when "id" is absent, which reaches the default branch and its toast.
        int functionId = getIntent().getExtras().getInt("id");
        if (LanguageUtils.isNotChinese(this) && functionId == 4) {
            finish();
            return;
        }
        switch (functionId) {
            case 4:
                if (AppUtils.isLoggedIn()) {
                    if (RunningAppUtils.isServiceRunning(this, PhoneMeetService.class.getName())) {
                        startTeleconference(this, functionId);
                    } else {
                        RouteNavigator.AppRouter.openEntranceMeeting(this, 1, getString(R.string.phone_meeting), "", null);
                    }
                } else {
                    RouteNavigator.LoginRouter.openLogin(this, true);
                }
                break;
            case 5:
                if (AppUtils.isLoggedIn()) {
                    if (RunningAppUtils.isServiceRunning(this, PhoneMeetService.class.getName())) {
                        if (ActivityStack.getInstance().contains(TeleconferencingActivity.class)) {
                            ToastUtils.showStatusResource(R.string.meetting_info);
                            finish();
                            return;
                        } else {
                            startTeleconference(this, functionId);
                        }
                    } else {
                        RouteNavigator.openJoinMeeting(this, "", null);
                    }
                } else {
                    RouteNavigator.LoginRouter.openLogin(this, true);
                }
                break;
            default:
                showToast("unhandled function id:" + functionId);
                break;
        }
        // Reached after every handled branch, so this screen never stays visible after
        // dispatching.
        finish();
    }

    private static void startTeleconference(Context context, int functionId) {
        Intent intent = new Intent();
        if (functionId == 4 || functionId == 5) {
            intent.setClass(context, TeleconferencingActivity.class);
        }
        context.startActivity(intent);
    }

}
