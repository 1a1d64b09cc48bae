package com.jalnovia.banbanapp.context;

import android.content.Intent;

import com.cci.sipsdk.CCISipSdk;

import android.content.ContextWrapper;

import com.dalvevex.app.common.base.delegate.BaseApplication;
import com.dalvevex.app.map.LocationManager;
import com.dalvevex.app.map.LocationService;
import com.jalnovia.banbanapp.greendao.DaoMaster;
import com.jalnovia.banbanapp.greendao.DaoSession;

/**
 * The application's context as the older screens reach it, with their own database
 * (shortcuts, IM messages and partners, Bluetooth keys).
 */
public class MyApplication extends ContextWrapper {
    private static MyApplication instance;
    /** Whether a video call is in progress. */
    public static boolean YSP;
    private DaoSession daoSession;
    private CCISipSdk sipSdk;
    private boolean online;
    private boolean im;
    private boolean dialog;
    private boolean call;

    /** The app's one location service (Baidu location). */
    public final LocationService locationService = LocationManager.getService();

    private MyApplication() {
        super(BaseApplication.application);
    }

    public static synchronized MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "banban_db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    /**
     * The SIP video client: what it hears from the service is broadcast to the screen that
     * started the call ("com.dalvevex.call": msg Success or Failure of the sign-in, Connected).
     */
    public synchronized CCISipSdk getCCISIPSDK() {
        if (sipSdk == null) {
            sipSdk = new CCISipSdk(this);
            sipSdk.setCallListener(new CCISipSdk.CallListener() {
                @Override
                public void onRegistered(boolean success, String reason, int code) {
                    online = success;
                    send(success ? "Success" : "Failure", reason, code);
                }

                @Override
                public void onConnected(String sessionId) {
                    send("Connected", sessionId, 0);
                }

                @Override
                public void onHungUp(String sessionId) {
                    YSP = false;
                }
            });
        }
        return sipSdk;
    }

    private void send(String msg, String reason, int code) {
        sendBroadcast(new Intent("com.dalvevex.call").putExtra("msg", msg).putExtra("reason", reason).putExtra("code", code));
    }

    /** Whether the SIP client is signed in. */
    public boolean isOnline() {
        return online;
    }

    /** Which screen started the call: the chat, the invitation dialog or the dial pad. */
    public void setIm(boolean im) {
        this.im = im;
    }

    public void setDialog(boolean dialog) {
        this.dialog = dialog;
    }

    public void isDialog(boolean dialog) {
        this.dialog = dialog;
    }

    public void isCall(boolean call) {
        this.call = call;
    }
}
