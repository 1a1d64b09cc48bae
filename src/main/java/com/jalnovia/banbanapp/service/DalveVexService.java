/*
 * A background service that, on create, registers itself as the handler for incoming chat
 * messages, meeting invitations and group-detail results, and starts listening to the phone's call
 * state. For each chat message it stores the sender or group as a local contact if none exists,
 * shows a system notification that opens ImChatActivity, and opens LockActivity when the screen is
 * locked. Bound clients get a MyBind, which runs a one-second call timer. The timer's formatted
 * text is shown in a floating overlay window and posted on EventBus. onDestroy undoes the listener
 * and callback registrations and removes the overlay and timer through the last binder handed out.
 */
package com.jalnovia.banbanapp.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.phonemeet.CallMeetActivity;
import com.jalnovia.banbanapp.activity.imchat.ImChatActivity;
import com.jalnovia.banbanapp.activity.imchat.LockActivity;
import com.dalvevex.app.common.bean.MessageEvent;
import com.jalnovia.banbanapp.bean.db.ImPersonBean;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.custom.FloatView;
import com.jalnovia.banbanapp.greendao.ImPersonDaoUtils;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.jalnovia.banbanapp.tools.imtool.GroupChatHelper;
import com.jalnovia.banbanapp.tools.imtool.ReceiveMsg;
import com.jalnovia.banbanapp.tools.imtool.callback.GroupDetailCallback;
import com.umeng.socialize.utils.DeviceConfig;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.text.ParseException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DalveVexService extends Service implements ReceiveMsg.NotifyMessage, GroupDetailCallback, ReceiveMsg.InvitedMessage {
    /**
     * Elapsed call time as "MM:SS" or "HH:MM:SS", rewritten by each timer tick and returned by
     * MyBind.getTime.
     */
    private String time;
    /**
     * Title and id of the most recent chat message; each notifyChatMsg overwrites them.
     */
    private String title, groupId;
    /**
     * Non-null exactly while the overlay is added to the window manager; percentView is the time
     * label inside it and is looked up again each time a new overlay is built.
     */
    private FloatView floatView;
    private TextView percentView;
    private WindowManager windowManager;
    /**
     * Built on the first show and reused by every later show, so settings stored in this object
     * carry over to the next overlay.
     */
    private WindowManager.LayoutParams floatParams;
    private TelephonyManager telephonyManager;
    private MyPhoneStateListener myPhoneStateListener;
    private MyBind myBind;


    /**
     * Lazily caches the WindowManager from the first context given; later calls return the cached
     * one whatever context is passed. If the lookup throws, null is returned.
     */
    private WindowManager getWindowManager(Context context) {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return windowManager;
    }

    /**
     * Each bind creates a fresh MyBind and replaces the stored one, so onDestroy only tears down
     * through the latest binder.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        myBind = new MyBind();
        return myBind;
    }

    /**
     * Registers this service as the invitation, notification and group-detail callback and starts
     * the call-state listener; onDestroy clears all of these again.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.yu("服务已开启");
        ReceiveMsg.getRecMsg().setInvitedMessage(this);
        ReceiveMsg.getRecMsg().setNotifyMessage(this);
        GroupChatHelper.getHelper().setGroupDetailCallback(this);
        getIncomingCall();  // 获取到来电事件
    }


    /**
     * 监听来电事件
     */
    private void getIncomingCall() {

        // getIncomingCallCancel depends on these two fields, so it must only run after this method
        // has run.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        myPhoneStateListener = new MyPhoneStateListener();
        telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


    }

    /**
     * 取消监听来电事件
     */
    private void getIncomingCallCancel() {
        telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Avatar segment taken from the last parsed group name or userData; it is shared between the
     * synchronous path and the asynchronous group-detail callback.
     */
    private String url = "";

    @Override
    public void notifyChatMsg(final String title, final String groupId, final String msg, final String userData) {
        this.title = title;
        this.groupId = groupId;
        LogUtil.yu("通知1");
        List<ImPersonBean> imPersons = null;
        // A contact is only created when no local entry exists for this id; the notification below
        // is shown either way.
        imPersons = ImPersonDaoUtils.getDaoUtils().queryOnePerson(groupId);
        if (imPersons == null || imPersons.size() <= 0) {
            // Ids starting with "g" are groups, whose name is fetched asynchronously as
            // "name<>avatar". For example, a group name "Team<>a.png" stores a contact named
            // "Team" whose avatar is "a.png" appended to a fixed image base address.
            if (groupId != null && groupId.startsWith("g")) {
                ECDevice.getECGroupManager().getGroupDetail(groupId, new ECGroupManager.OnGetGroupDetailListener() {
                    @Override
                    public void onGetGroupDetailComplete(ECError ecError, ECGroup mGroup) {
                        // 200 is the only code treated as success; any other result shows a toast
                        // and logs, and no contact is stored.
                        if (ecError.errorCode == 200) {
                            String[] split = mGroup.getName().split("<>");
                            if (split != null && split.length > 1) {
                                url = split[1];
                                List<ImPersonBean> imPersons = null;
                                // The callback runs later, so the table is queried again to avoid
                                // inserting a duplicate if another message added this group in the
                                // meantime.
                                imPersons = ImPersonDaoUtils.getDaoUtils().queryOnePerson(groupId);
                                if (imPersons == null || imPersons.size() <= 0) {
                                    ImPersonDaoUtils.getDaoUtils().addChatPerson(new ImPersonBean(groupId, split[0], "http://pictures.example/" + url, System.currentTimeMillis(), SharedManager.getuesrID(), null, SharedManager.getuesrID()));
                                }
                            }
                        } else {
                            Toast.makeText(DalveVexService.this, "网络状态差，群组信息获取失败!", Toast.LENGTH_SHORT).show();
                            LogUtil.yu("群组详情查询失败");
                        }


                    }
                });
            } else {

                // Non-group senders carry their avatar as the first "<>" segment of userData, so
                // userData must be non-null here. String.split always returns at least one
                // element, so any non-null userData produces a contact named with the message
                // title.
                String[] tmp = userData.split("<>");
                //当联系人为空
                if (tmp != null && tmp.length > 0) {
                    url = tmp[0];
                    ImPersonDaoUtils.getDaoUtils().addChatPerson(new ImPersonBean(groupId, title, url, System.currentTimeMillis(), SharedManager.getuesrID(), null, SharedManager.getuesrID()));
                }

            }

        }
        // The notification is built right away, without waiting for the asynchronous group lookup
        // above.
        BitmapDrawable bmpDraw = (BitmapDrawable) getResources().getDrawable(
                R.mipmap.ic_launcher);
        Bitmap largeIcon = bmpDraw.getBitmap();
        //消息通知跳转规范处理
        Intent i = new Intent(this, ImChatActivity.class);
        i.putExtra("isNotify", true);
        // Only an 18-character id not starting with "g" opens a one-to-one chat. Group ids, ids of
        // any other length and null all get the meeting extras, with "yiti" set to "0".
        if (groupId != null && groupId.length() == 18 && !groupId.startsWith("g")) {
            i.putExtra("groupId", groupId);
            i.putExtra("isIm", true);
            i.putExtra("chat_name", title);
        } else {
            i.putExtra("meetName", title);
            i.putExtra("isIm", false);
            i.putExtra("groupId", groupId);
            i.putExtra("yiti", "0");
        }
        // The photo extra is the first "<>" segment of the message; for example, "pic.png<>hello"
        // gives "pic.png".
        if (msg != null) {
            String[] split = msg.split("<>");
            if (split.length > 0) {
                i.putExtra("photourl", split[0]);
            }
        }
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT means every message reuses one PendingIntent
        // whose extras are replaced by the latest message. Notification id 1 likewise makes each
        // new notification replace the previous one.
        PendingIntent pi = PendingIntent.getActivity(this, 1, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(largeIcon).setContentTitle(title)
                .setContentText(msg).setContentIntent(pi)
                .setDefaults(Notification.DEFAULT_ALL).build();
        // The notification is removed from the shade once tapped.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        LogUtil.yu(groupId);
        nm.notify(1, n);
        startLock(title, groupId, msg, userData);
    }

    /**
     * Opens LockActivity only while the keyguard blocks input, passing the four raw message
     * values; on an unlocked screen only the notification is shown.
     */
    private void startLock(String title, String groupId, String msg, String userData) {
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (km.inKeyguardRestrictedInputMode()) {
            Intent alarmIntent = new Intent(this, LockActivity.class);
            alarmIntent.putExtra("title", title);
            alarmIntent.putExtra("group", groupId);
            alarmIntent.putExtra("msg", msg);
            alarmIntent.putExtra("userData", userData);
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(alarmIntent);
        }
    }

    @Override
    public void notifyConfMsg(String msg) {
    }

    @Override
    public void getGroupOwner(String owner) {
        LogUtil.yu("通知2");
    }


    @Override
    public void doInvitedMsg(String name, String photoUrl, String meetingNo) {
        if (Constants.hasConfOn) {

        }
    }


    /**
     * Binder handed to bound clients. startTime or setTime shows the overlay and starts the timer,
     * destroyFloatView removes both, and hideFloatView removes only the overlay while the timer
     * keeps posting times.
     */
    public class MyBind extends Binder {
        /**
         * The running per-second timer; destroyFloatView cancels it.
         */
        private Subscription subscribe;

        public String getTime() {
            return time;
        }


        /**
         * The overlay is created first so percentView exists for the first tick. interval(0, 1000)
         * emits 0, 1, 2, … starting immediately, so the display counts up from 00:00.
         */
        public void startTime() {
            showFlotView();
            subscribe = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())//子线程中执行
                    .observeOn(AndroidSchedulers.mainThread())//在主线程中执行
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long seconds) {
                            updateUsedPercent(seconds);
                        }
                    });
        }

        /**
         * 判断通话页是否在前台
         */
        private boolean isHome() {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(1);
            return CallMeetActivity.class.getSimpleName().equals(runningTasks.get(0).topActivity.getClassName());
        }

        //计算通话时间
        private void updateUsedPercent(Long seconds) {

            // Formats a second count as MM:SS below an hour and as HH:MM:SS from an hour on. For
            // example, 5 gives "00:05", 75 gives "01:15", 615 gives "10:15", and 3725 gives minute
            // 62, which splits into hour 1 and minute 2 for "01:02:05".
            try {
                long hour = 0;
                long minute = seconds / 60;
                long second = seconds % 60;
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
                            time = (minute + ":" + "0" + second);
                        } else {
                            time = (minute + ":" + second);
                        }
                    }
                } else {
                    hour = minute / 60;
                    minute = minute % 60;
                    time = (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second;
                }

                // The label is only updated while the overlay is shown. The time string is posted
                // on EventBus on every tick regardless, for any subscriber to String events.
                if (floatView != null && percentView != null) {
                    percentView.setText(time);

                }
                EventBus.getDefault().post(time);
            } catch (
                    Exception e) {
                e.printStackTrace();
            }

        }

        //销毁悬浮窗
        public void destroyFloatView() {
            // When an overlay exists, it is removed and MessageEvent(1) is posted before the timer
            // stops; without an overlay, only the timer is stopped.
            try {
                if (floatView != null) {
                    WindowManager windowManager = getWindowManager(DeviceConfig.context);
                    windowManager.removeView(floatView);
                    floatView = null;
                    EventBus.getDefault().post(new MessageEvent(1));
                    if (subscribe != null && !subscribe.isUnsubscribed()) {
                        subscribe.unsubscribe();
                    }
                } else {
                    if (subscribe != null && !subscribe.isUnsubscribed()) {
                        subscribe.unsubscribe();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes only the overlay; the timer keeps running and later ticks skip the label. A
         * later showFlotView builds a fresh overlay and label.
         */
        public void hideFloatView() {
            try {
                if (floatView != null) {
                    WindowManager windowManager = getWindowManager(DeviceConfig.context);
                    windowManager.removeView(floatView);
                    floatView = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //显示悬浮窗
        public void showFlotView() {
            // Adds an overlay only when none is shown, so repeated calls never stack windows.
            WindowManager windowManager = getWindowManager(DalveVexService.this);
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            int screenHeight = windowManager.getDefaultDisplay().getHeight();
            if (floatView == null) {
                floatView = new FloatView(DalveVexService.this);
                percentView = floatView.findViewById(R.id.float_layout_tv_time);
                if (floatParams == null) {
                    floatParams = new WindowManager.LayoutParams();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // From KitKat on, the overlay uses the toast window type; older versions
                        // use the system-alert type.
                        floatParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    } else {
                        floatParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }
                    floatParams.format = PixelFormat.RGBA_8888;
                    // The overlay never takes key focus, and touches outside its bounds go to the
                    // windows beneath it.
                    floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    floatParams.gravity = Gravity.LEFT | Gravity.TOP;
                    floatParams.width = FloatView.viewWidth;
                    floatParams.height = FloatView.viewHeight;
                    // With top-left gravity, the initial position is the right screen edge at half
                    // the screen height.
                    floatParams.x = screenWidth;
                    floatParams.y = screenHeight / 2;
                }
                floatView.setParams(floatParams);
                windowManager.addView(floatView, floatParams);
            }
        }

        /**
         * Resumes the timer from a start time in "yyyy-MM-dd HH:mm:ss": a start 90 s ago gives elapsedSeconds =
         * 90, so the first tick shows "01:30". Does nothing while the float view is shown, or if
         * parsing fails.
         */
        public void setTime(String startMeetTime) {

            try {
                long startSeting = TimeUtils.stringToLong(startMeetTime, "yyyy-MM-dd HH:mm:ss");
                long currentTime = System.currentTimeMillis();
                long elapsedMillis = currentTime - startSeting;
                LogUtil.yu("时间" + startMeetTime + "===" + startSeting + "当前时间：" + currentTime + "差:" + elapsedMillis);
                long elapsedSeconds = elapsedMillis / 1000;
                // The timer is only (re)started when no overlay is shown. The previous
                // subscription is cancelled first so that two timers never write the shared time
                // field.
                if (floatView == null) {
                    showFlotView();
                    if (subscribe != null && !subscribe.isUnsubscribed()) {
                        subscribe.unsubscribe();
                    }
                    subscribe = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())//子线程中执行
                            .observeOn(AndroidSchedulers.mainThread())//在主线程中执行
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long seconds) {
                                    // Each tick adds the elapsed offset, so the first tick already
                                    // shows the time since the meeting started.
                                    updateUsedPercent(seconds + elapsedSeconds);
                                }
                            });
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
    }

    // 内部类，继承PhoneStateListener，它有一个onCallStateChanged方法，是监听电话状态改变的
    class MyPhoneStateListener extends PhoneStateListener {
        @Override
        // 有电话过来时会执行这个方法
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Only the ringing state acts, showing the incoming number in a toast; the off-hook
            // and idle states do nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // 当电话来的时候，响铃状态
                    // 这里的incomingNumber是电话过来的号码
                    LogUtil.yu("来电号码" + incomingNumber);
                    Toast.makeText(DalveVexService.this, "来电号码是：" + incomingNumber, Toast.LENGTH_LONG).show();
                    break;
                // 摘机
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                // 空闲状态
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
            }
        }

    }


    @Override
    public void onDestroy() {
        // Stops call-state listening and removes the overlay and timer through the last binder,
        // then clears the three callback registrations so the message sources no longer reach this
        // destroyed service.
        super.onDestroy();
        getIncomingCallCancel();
        if (myBind != null) {
            myBind.destroyFloatView();
        }
        ReceiveMsg.getRecMsg().setInvitedMessage(null);
        ReceiveMsg.getRecMsg().setNotifyMessage(null);
        GroupChatHelper.getHelper().setGroupDetailCallback(null);
        stopSelf();
    }
}
