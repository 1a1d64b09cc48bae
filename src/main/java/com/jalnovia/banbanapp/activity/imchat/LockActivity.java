/*
 * Shows an incoming chat message over the lock screen. onCreate sets window flags that wake and
 * unlock the display, fills the avatar, title and message from the launching intent, and sets up a
 * fling detector that closes the screen. The screen wake lock is created once and held only
 * between onResume and onPause.
 */
package com.jalnovia.banbanapp.activity.imchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.widget.BaseHead;

public class LockActivity extends Activity {
    private LinearLayout centerLayout;
    private PowerManager.WakeLock wakeLock;
    private GestureDetector gestureDetector;

    //人物头像
    private BaseHead head;
    private TextView titleView, msgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);// 解锁并允许锁后幕出现 
        // Turning the screen on and keeping it on works with the wake lock below to keep the
        // message visible while this activity is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_lock);
        // initView must run before initData, because doIntent writes into the views that initView
        // looks up.
        initView();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "SimpleTimer");

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                // Only the horizontal velocity v is checked. Below 300 pixels per second in either
                // direction the fling is ignored, so a slow drag leaves the screen open. For
                // example, v = -450 gives 450, which is not below 300, so the screen finishes.
                if (Math.abs(v) < 300) {
                    return super.onFling(motionEvent, motionEvent1, v, v1);
                }

                if (v > 0) {
                    finish();
                } else if (v < 0) {
                    finish();
                }

                return super.onFling(motionEvent, motionEvent1, v, v1);
            }
        });

        initData();
    }

    private void doIntent() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        intent.getStringExtra("group");
        String msg = intent.getStringExtra("msg");
        String userData = intent.getStringExtra("userData");
        if (userData != null && userData.length() > 0) {
            // Only the first "<>"-separated segment is used as the avatar, so "p.png<>x" yields
            // "p.png". An absent or empty extra keeps the layout's avatar.
            String[] userDatas = userData.split("<>");
            head.setImgHead(userDatas[0]);
        }
        titleView.setText(title);
        msgView.setText(msg);
    }

    private void initData() {
        doIntent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true consumes every touch, so the detector receives the whole gesture from
        // down to up.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock is acquired on each resume and released on the matching pause, so it is held
        // only while the activity is in the foreground.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    private void initView() {
        centerLayout = findViewById(R.id.ll_center_d);

        head = findViewById(R.id.head_lock);
        titleView = findViewById(R.id.im_lock_tv);
        msgView = (TextView) findViewById(R.id.tv_msg);
    }
}
