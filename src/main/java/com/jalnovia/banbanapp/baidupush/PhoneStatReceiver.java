/*
 * Receives outgoing-call and phone-state broadcasts and logs each under the tag hg. When the
 * current call state is idle, it posts a MessageEvent with code 10007 to the default EventBus for
 * any subscriber of that event.
 */
package com.jalnovia.banbanapp.baidupush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dalvevex.app.common.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 电话通话状态监听类
 */
public class PhoneStatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // These are separate ifs rather than else-if, but a broadcast carries a single action, so
        // at most one branch runs; outgoing calls are only logged.
        if (intent.getAction().equals
                ("android.intent.action.NEW_OUTGOING_CALL")) {
            //打出的电话去电

            Log.e("hg", "呼出……OUTING");
        }
        if (intent.getAction().equals
                ("android.intent.action.PHONE_STATE")) {
            //电话状态改变广播

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The state is read from TelephonyManager when the broadcast arrives, not from its
            // extras. Only IDLE posts an event; RINGING and OFFHOOK are just logged.
            int state = tm.getCallState();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.e("hg", "电话状态……IDLE");
                    EventBus.getDefault().post(new MessageEvent(10007));

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    //响铃
                    Log.e("hg", "电话状态……RINGING");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //接听
                    Log.e("hg", "电话状态……OFFHOOK");

                    break;
            }

        }
    }
}
