/*
 * Receives JPush broadcasts and turns each received message or notification into either an in-app
 * dialog or a status-bar notification. onReceive switches on the intent action; for the two
 * "received" actions it removes JPush's own notification by id and passes the bundle to
 * dispatchMessage. dispatchMessage parses the extra JSON in two steps (outer JPusnInfo, then its
 * info string into MessageInfoJson) and picks by ems type: 12 and 13 go to showDialog, and every
 * other type goes to showNotification. The dialog, its views and the NotificationManager are kept
 * in instance fields and created lazily, so later calls reuse them. The dialog's confirm button
 * hands off to handleDialogAction, which opens CallMeetActivity for type 12 unless
 * TeleconferencingActivity is already on the activity stack.
 */
package com.jalnovia.banbanapp.baidupush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.phonemeet.CallMeetActivity;
import com.jalnovia.banbanapp.bean.JPusnInfo;
import com.jalnovia.banbanapp.bean.message.MessageInfoJson;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.google_mvp.meeting.phone.TeleconferencingActivity;
import com.jalnovia.banbanapp.tools.EventBusUtils;
import com.jalnovia.banbanapp.tools.SoundPlayer;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.dalvevex.entry.util.BadgeManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Log tag used only by describeBundle.
     */
    private static final String TAG = "jdoe";

    /**
     * Created on the first showDialog call and reused afterwards; the click listeners are attached
     * only in that first call, so they keep the context and message passed then.
     */
    private CustomDialog infoDialog;
    private View dialogView;
    private TextView messageView, okView, cancelView, knowView;
    private LinearLayout buttonLayout;
    /**
     * Null until showNotification runs, so the notification-opened branch and
     * cancelAllNotifications do nothing before the first notification is shown.
     */
    private NotificationManager notificationManager;
    /**
     * Extra key under which the whole MessageInfoJson is handed to ProcessPushActivity.
     */
    public static final String EXTRA_EMS_ID = "emsId";
    public static final String MY_ACTIVITY_KEY = "my_activity";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Exceptions raised while handling any action, including a null extras bundle, are caught
        // and printed rather than propagated out of the receiver.
        try {
            Bundle bundle = intent.getExtras();
            // describeBundle walks bundle.keySet(), so a null bundle throws here and ends in the
            // catch below.
            LogUtils.debug("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeBundle(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) ||
                    JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                // Removes the notification JPush posted for this push; dispatchMessage then shows
                // the app's own dialog or notification instead.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                JPushInterface.clearNotificationById(context, notifactionId);
                //消息处理
                dispatchMessage(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                // Opening any notification clears all of this app's notifications, but only once
                // the manager has been cached.
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 消息分发
     */
    private void dispatchMessage(Context context, Bundle bundle) {
        // The alert text becomes the dialog message or the notification body; the title is used
        // only for notifications.
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        // The extra JSON carries an info field that is itself a JSON string, parsed again below;
        // null extras give a null result and nothing is shown.
        JPusnInfo info = GsonUtils.getGson().fromJson(extras, JPusnInfo.class);
        if (info == null) {
            return;
        }
        // A null result here also means nothing is shown.
        MessageInfoJson messageInfoJson = GsonUtils.getGson().fromJson(info.getInfo(), MessageInfoJson.class);
        if (messageInfoJson != null) {
            // For example, emsType 12 shows the ringing dialog with two buttons, 13 shows a dialog
            // with a single acknowledge button, and any other value such as 5 becomes a status-bar
            // notification.
            if (12 == messageInfoJson.getEmsType()) {
                showDialog(context, context.getString(R.string.info82), message, messageInfoJson, 12);//来电模式
            } else if (13 == messageInfoJson.getEmsType()) {
                showDialog(context, context.getString(R.string.info83), message, messageInfoJson, 13);//会议即将开始
            } else {
                showNotification(context, message, title, messageInfoJson);//系统通知
            }
        }

    }

    /**
     * 展示推送
     */
    private void showNotification(Context context, String message, String title, MessageInfoJson messageInfoJson) {

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder mBuilder;

        // From Android O on, sound, vibration and lights must be set on a channel. Before O they
        // are set on the builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String appName = context.getString(R.string.app_name);
            String id = "系统通知";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, appName, importance);
            mChannel.enableVibration(true);
            // Pattern: start at once, vibrate 1000 ms, pause 1000 ms, vibrate 1000 ms.
            mChannel.setVibrationPattern(new long[]{0, 1000, 1000, 1000});
            // Same raw-resource sound URI as the one set on the pre-O builder below.
            Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131623939");
            AudioAttributes audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
            mChannel.setSound(soundUri, audioAttributes);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setShowBadge(true);

            // Re-creating a channel with the same id on later calls does not reset user changes to
            // it.
            notificationManager.createNotificationChannel(mChannel);

            mBuilder = new NotificationCompat.Builder(context, id);

        } else {
            // Channel-less builder for devices below O, where channels do not exist.
            mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setLights(Color.GREEN, 1000, 1000);
            mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131623939"));
        }
        // The whole message travels with the tap so ProcessPushActivity can route it.
        Intent intent = new Intent(context, ProcessPushActivity.class);
        intent.putExtra(EXTRA_EMS_ID, messageInfoJson);
        // The emsId is the request code, so messages with different emsIds get separate
        // PendingIntents; FLAG_ONE_SHOT lets each be fired only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, messageInfoJson.getEmsId(), intent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setAutoCancel(true)
                .setContentTitle(TextUtils.isEmpty(title) ? "Example App" : title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setVibrate(new long[]{0, 1000, 1000, 1000});
        mBuilder.setContentIntent(pendingIntent);

        Notification notification = mBuilder.build();
        //当前登录的
        String curCompanyId =  DalvevexPrefs.getCompanyId();
        if(!TextUtils.isEmpty(curCompanyId)){
            if(TextUtils.equals(messageInfoJson.getCompanyId(),curCompanyId)){//如果当前登录的companyId 等 消息companyid
                int badge = BadgeManager.getInstance().increaseBadge(context, 1, notification);
                EventBusUtils.post(new MessageEvent(9527, badge));
            }
        }

        // The emsId is also the notification id, so a later push with the same emsId replaces the
        // earlier notification instead of adding one.
        if (messageInfoJson != null) notificationManager.notify(messageInfoJson.getEmsId(), notification);
        else notificationManager.notify(2, notification);


    }

    /**
     * 展示消息通知弹窗
     */
    private void showDialog(final Context context, String title, String message, final MessageInfoJson messageInfoJson, int type) {


        // View lookup and listener setup happen once; later calls only change texts and
        // visibility.
        if (dialogView == null) {
            dialogView = View.inflate(context, R.layout.info_dialog_layout, null);
            infoDialog = new CustomDialog(context, dialogView, R.style.dialog);
            infoDialog.setCancelable(true);
            //系统弹窗，有可能会在后台
            if (infoDialog.getWindow() != null) {
                // The receiver's context has no activity window, so the dialog uses a window type
                // not tied to an activity token.
                infoDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
            messageView = dialogView.findViewById(R.id.info_dialog_tv_msg);
            cancelView = (TextView) dialogView.findViewById(R.id.info_dialog_tv_cancel);
            okView = (TextView) dialogView.findViewById(R.id.info_dialog_tv_ok);
            buttonLayout = dialogView.findViewById(R.id.info_dialog_ll);
            knowView = (TextView) dialogView.findViewById(R.id.info_dialog_tv_know);
            // The single "know" button is the one shown for type 13; cancel and ok are used for
            // type 12.
            knowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoDialog.dismiss();
                    SoundPlayer.getInstance().stop();
                    JPushInterface.clearAllNotifications(context);//清除状态栏所有通知
                    cancelAllNotifications();
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoDialog.dismiss();
                    SoundPlayer.getInstance().stop();
                    cancelAllNotifications();
                    JPushInterface.clearAllNotifications(context);//清除状态栏所有通知
                }
            });
            // Confirm dismisses and delegates navigation to handleDialogAction with the message
            // captured at first setup.
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoDialog.dismiss();
                    handleDialogAction(messageInfoJson, context);
                }
            });
        }
        // Type 12 starts the ring sound from assets and shows the two-button row; type 13 hides
        // that row and shows only the acknowledge button.
        if (type == 12) {
            SoundPlayer.getInstance().play(context, "sound/phonering.mp3");
            messageView.setText(message);
            okView.setText(R.string.info81);
            cancelView.setText(R.string.info80);
            buttonLayout.setVisibility(View.VISIBLE);
            knowView.setVisibility(View.GONE);
        } else if (13 == type) {
            buttonLayout.setVisibility(View.GONE);
            knowView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        // Called on every message, so the reused dialog is shown with the texts just set.
        infoDialog.show();
    }

    private void cancelAllNotifications() {
        // Does nothing until showNotification has cached the manager.
        if (notificationManager != null)
            notificationManager.cancelAll();
    }

    private void handleDialogAction(MessageInfoJson messageInfoJson, Context context) {
        // While a teleconference screen is open, no screen is started; notifications are cleared
        // and a toast is shown instead.
        if (ActivityStack.getInstance().contains(TeleconferencingActivity.class)) {
            cancelAllNotifications();
            JPushInterface.clearAllNotifications(context);
            ToastUtils.showToastAt(context.getString(R.string.meetting_info), R.drawable.toast_cahao);
        } else {
            Intent intentTele = new Intent();
            // For type 12 the call screen receives the current user as a node.
            if (12 == messageInfoJson.getEmsType()) {//来电模式
                intentTele.setClass(context, CallMeetActivity.class);
                attachUserNode(intentTele);
            } else {
                int skip_type = messageInfoJson.getEmsType();
            }
            cancelAllNotifications();
            JPushInterface.clearAllNotifications(context);
            // Required because the context here is not an Activity.
            intentTele.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentTele);
        }
    }

    private void attachUserNode(Intent intentTele) {
        // Builds a tree node for the logged-in user from prefs, passing the user name for both
        // name arguments. The node is added as a one-element list under "date" and alone as a
        // serializable under "address".
        Node node = new Node(DalvevexPrefs.getUserId(), 0, DalvevexPrefs.getUserName(), DalvevexPrefs.getUserName());
        node.setPhone(DalvevexPrefs.getUserPhone());
        node.setUserId(DalvevexPrefs.getUserId());
        node.setPhotoUrl(DalvevexPrefs.getUserPhoto());
        ArrayList<Node> list = new ArrayList<>();
        list.add(node);
        intentTele.putExtra("date", list);
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", node);

        intentTele.putExtras(bundle);
    }

    // 打印所有的 intent extra 数据
    private static String describeBundle(Bundle bundle) {
        // Builds a log string with one line per key, reading each known JPush key by its real
        // type.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra is logged and skipped, adding nothing to the result.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // Each top-level key of the extra JSON gets its own line; malformed JSON is
                    // logged and contributes nothing.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                // Other keys are read as strings; a non-string value yields null in the log line.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
