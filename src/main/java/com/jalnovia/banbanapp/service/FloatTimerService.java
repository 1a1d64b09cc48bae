/*
 * Shows a floating window over other apps with an elapsed-time counter while a meeting runs. Bound
 * clients drive it through FloatTimerBinder: startFloatTimer or startFromTime adds the window and
 * starts a one-second RxJava interval. Each tick is formatted into the shared time field, written
 * to the window's text view and posted on EventBus. dismissFloatView removes the window and stops
 * the timer, while removeFloatView only removes the window. A receiver registered in onCreate
 * calls HooliganActivity when the screen turns off or on.
 */
package com.jalnovia.banbanapp.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.context.AppConstants;
import com.jalnovia.banbanapp.custom.FloatView;
import com.jalnovia.banbanapp.google_mvp.meeting.phone.TeleconferencingActivity;
import com.dalvevex.app.common.base.baseactivity.HooliganActivity;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class FloatTimerService extends Service {

    /**
     * Fetched lazily by obtainWindowManager and reused for adding and removing the floating view.
     */
    private WindowManager windowManager;
    private FloatView floatView;
    /**
     * Built on the first add and then kept, so later adds reuse the same parameters object.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Last formatted elapsed time; the binder writes it on each tick and getTime returns it.
     */
    private String time;
    private ScreenStateReceiver screenReceiver;
    private TextView timeView;
    private String url = "";
    private String groupId;
    private String title;

    /**
     * Returns the cached WindowManager and fetches it on first use; if the lookup throws, the
     * exception is printed and the result may be null.
     */
    private WindowManager obtainWindowManager(Context context) {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return windowManager;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder, but all binders act on the same service fields such as
        // floatView, time and layoutParams.
        return new FloatTimerBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //注册广播，监听是否锁屏
        //注册屏幕关闭、开启的广播信号，分别执行不同的动作
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        screenReceiver = new ScreenStateReceiver();
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        stopSelf();
    }

    public class FloatTimerBinder extends Binder {
        /**
         * Holds the running tick subscription; it belongs to this binder instance, so another
         * binder does not see or dispose it.
         */
        private Disposable timerDisposable;   //用于计时
        private int type;

        public String getTime() {
            return time;
        }

        /**
         * Adds the floating view if there is none, then replaces any running timer with a fresh
         * interval that emits 0, 1, 2 and so on, starting immediately, so the display restarts
         * from 00:00.
         */
        public void startFloatTimer(int imageType) {
            this.type = imageType;
            LogUtils.logDebug("发起时间" + DateUtils.nowDateTime());
            addFloatView(imageType);
            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)   //每隔1秒发射一个递增的数字
                    .compose(RxTransformers2.singleIoToMainTransformer())                        //线程切换
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            updateTimeText(aLong, imageType);
                        }
                    });
        }

        private boolean isMeetingActivityTop() {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (TeleconferencingActivity.class.getSimpleName().equals(runningTaskInfos.get(0).topActivity.getClassName())) {
                return true;
            }
            return false;
        }

        //count累加次数
        private void updateTimeText(long count, int imageType) {
            try {
                // Formats count seconds as mm:ss below one hour and as hh:mm:ss from then on,
                // padding parts under ten with a zero; 75 gives 01:15, and 3725 gives minute 62,
                // hour 1, minute 2, so 01:02:05.
                long minute = count / 60;
                long second = count % 60;
                if (minute == 0) {
                    if (second < 10) {
                        time = "00" + ":" + "0" + second;
                    } else {
                        time = "00" + ":" + second;
                    }
                } else if (minute >= 0 && minute < 60) {
                    if (minute < 10) {
                        if (second < 10) {
                            time = "0" + minute + ":" + "0" + second;
                        } else {
                            time = "0" + minute + ":" + second;
                        }
                    } else {
                        time = minute + ":" + second;
                        if (second < 10) {
                            time = minute + ":" + "0" + second;
                        } else {
                            time = minute + ":" + second;
                        }
                    }
                } else {
                    long hour = minute / 60;
                    minute %= 60;
                    String sec = (second < 10 ? "0" : "") + second;
                    if (hour <= 9) {
                        if (minute <= 9) {
                            time = "0" + hour + ":" + "0" + minute + ":" + sec;
                        } else {
                            time = "0" + hour + ":" + minute + ":" + sec;
                        }
                    } else {
                        time = hour + ":" + minute + ":" + sec;
                        if (minute <= 9) {
                            time = hour + ":" + "0" + minute + ":" + sec;
                        } else {
                            time = hour + ":" + minute + ":" + sec;
                        }
                    }
                }
                // The text view is updated only while a floating view exists, but the EventBus
                // post runs on every tick, so subscribers still get the time after
                // removeFloatView.
                if (floatView != null && timeView != null) {
                    timeView.setText(time);
                }
                EventBus.getDefault().post(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public int getType() {
            return type;
        }

        /**
         * Removes the window if there is one and posts MessageEvent(1) only in that case; in both
         * branches the timer is disposed.
         */
        public void dismissFloatView() {
            try {
                if (floatView != null) {
                    WindowManager windowManager = obtainWindowManager(getApplicationContext());
                    windowManager.removeView(floatView);
                    floatView = null;
                    EventBus.getDefault().post(new MessageEvent(1));
                    if (timerDisposable != null && !timerDisposable.isDisposed()) {
                        timerDisposable.dispose();
                    }
                } else {
                    if (timerDisposable != null && !timerDisposable.isDisposed()) {
                        timerDisposable.dispose();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Unlike dismissFloatView, this leaves the timer running and posts no event, so time keeps
         * updating and is still posted on EventBus.
         */
        public void removeFloatView() {
            try {
                if (floatView != null) {
                    WindowManager windowManager = obtainWindowManager(getApplicationContext());
                    windowManager.removeView(floatView);
                    floatView = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void addFloatView(int imageType) {
            WindowManager windowManager = obtainWindowManager(FloatTimerService.this);
            // Records the image type in the shared AppConstants.signFlag on every call, even when
            // a view already exists.
            AppConstants.signFlag = imageType;
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            // Adding is skipped while a view is shown, so repeated calls don't stack windows; the
            // existing view keeps its image type.
            if (floatView == null) {
                floatView = new FloatView(FloatTimerService.this);
                floatView.setImageType(imageType);
                timeView = floatView.findViewById(R.id.float_layout_tv_time);
                if (layoutParams == null) {
                    layoutParams = new WindowManager.LayoutParams();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    } else {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                    layoutParams.format = PixelFormat.RGBA_8888;
                    // The window never takes key focus, and touches outside it pass through to
                    // whatever is below.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    layoutParams.gravity = Gravity.TOP | Gravity.START;
                    layoutParams.width = FloatView.viewWidth;
                    layoutParams.height = FloatView.viewHeight;
                    // Gravity is top-start, so this places the window 50dp left of the screen's
                    // horizontal center and 50dp from the top.
                    layoutParams.x = screenWidth / 2 - AppUtils.dpToPx(FloatTimerService.this, 50);
                    layoutParams.y = AppUtils.dpToPx(FloatTimerService.this, 50);
                }
                floatView.setParams(layoutParams);
                windowManager.addView(floatView, layoutParams);
            }
        }

        public void startFromTime(String startTime, int imageType) {
            LogUtils.logDebug("会议开始时间startTime" + startTime);
            // startTime must match yyyy-MM-dd HH:mm:ss; pastTime is the number of whole seconds
            // since then, so a start 90 seconds ago gives 90 and the first tick shows 01:30.
            long startLong = DateUtils.parseToMillis(startTime, "yyyy-MM-dd HH:mm:ss");
            long now = System.currentTimeMillis();
            final long pastTime = (now - startLong) / 1000;
            // If a floating view already exists, nothing happens: the running timer is kept and
            // the given start time is ignored.
            if (floatView == null) {
                addFloatView(imageType);
                if (timerDisposable != null && !timerDisposable.isDisposed()) {
                    timerDisposable.dispose();
                }
                timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)   //每隔1秒发射一个递增的数字
                        .compose(RxTransformers2.singleIoToMainTransformer())                        //线程切换
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                updateTimeText(aLong + pastTime, imageType);
                            }
                        });
            }
        }
    }

    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen off calls HooliganActivity.startHolder and screen on calls finishHolder; the
            // filter registers only these two actions.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) { // 黑屏了
                HooliganActivity.startHolder();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) { // 又开屏了
                HooliganActivity.finishHolder();
            }
        }
    }
}
