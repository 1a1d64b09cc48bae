/*
 * Shows a full-screen invitation to a video meeting and, if the user accepts, joins it through the
 * SIP SDK. onCreate reads the room id and invitation text from the intent, wires the two buttons,
 * starts vibration plus a repeating ring, and registers a receiver for "com.dialog.action".
 * Accepting fetches a video account for the room, logs into the SDK and then waits for broadcasts.
 * A "Success" broadcast places the call to the room, and "Connected" opens ChooseVideoActivity and
 * closes this screen. MyApplication.YSP marks an open meeting across screens, and
 * Constants.SessionId holds the call's session id.
 */
package com.jalnovia.banbanapp.activity.office;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.imchat.ChooseVideoActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.VmrBean;
import com.jalnovia.banbanapp.bean.task.VmrInfo;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.AppManager;
import com.dalvevex.app.common.utils.AppUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PWUtils;
import com.jalnovia.banbanapp.tools.VibratorUtil;
import com.cci.sipsdk.CCISipSdk;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @brief 视频会议邀请弹出框
 **/

public class DialogActivity extends Activity implements View.OnClickListener {
    private LinearLayout ll_dialog; // 背景布局
    private Button invitation_cancle;  //取消按钮
    private Button invitation_ok;      //确定按钮
    private TextView text_invitation_content; //邀请内容
    /**
     * Invitation text from the "intavition" extra, shown in text_invitation_content.
     */
    private String info;
    /**
     * Ring timer subscription; it ends itself after two rings or is cancelled by either button.
     */
    private Subscription subscribe;
    /**
     * Room number from the "vrm" extra, used both as the house number in the account request and
     * as the SIP call target.
     */
    private String roomId;
    // sdk
    private CCISipSdk mSipSdk = null;
    /**
     * Video account and password filled from the getVMRNo response before onLoginCCi runs.
     */
    private String userId;
    private String userPw;
    /**
     * Last registration failure reason, logged by undateStatus while offline and cleared once
     * online.
     */
    private String statuString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        // Registering with AppManager lets the callbacks close this screen via
        // finishActivity(DialogActivity.class).
        AppManager.getInstance().addActivity(this);
        // The result for request code 100 is not handled here, so the flow continues whether or
        // not audio permission is granted.
        if (ContextCompat.checkSelfPermission(DialogActivity.this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {//未开启权限
            ActivityCompat.requestPermissions(DialogActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
        }
        // doIntent must run before initData, which displays info right away.
        doIntent();
        initView();
        initData();
        // 注册广播
        registerReceiver(br, new IntentFilter("com.dialog.action"));
    }

    /*
     * @breif 初始化界面
     */
    private void initData() {
        LogUtil.yu("顶顶顶顶" + info + "===" + roomId);
        text_invitation_content.setText(info);
        //每4秒响一次铃声，响两次后停止
        try {
            VibratorUtil.Vibrate(this, 8000);
            // timer(0, 4000) emits 0 at once, then 1, 2, … every 4 s; ticks 0 and 1 ring at 0 s
            // and 4 s, and tick 2 at 8 s ends the subscription, in step with the 8000 ms
            // vibration.
            Observable<Long> timer = Observable.timer(0, 4000, TimeUnit.MILLISECONDS);
            subscribe = timer.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            try {
                                LogUtil.yu("当前along：" + aLong);
                                if (aLong >= 2) {
                                    if (!subscribe.isUnsubscribed()) {
                                        subscribe.unsubscribe();
                                    }
                                } else {
                                    // playNotifycationMusic declares IOException, hence the inner
                                    // catch.
                                    AppUtils.getInstance().playNotifycationMusic(DialogActivity.this, "sound/phonering.mp3");  //铃声
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*
     * @breif 获取意图
     */
    private void doIntent() {
        Intent intent = getIntent();
        roomId = intent.getStringExtra("vrm");
        info = intent.getStringExtra("intavition");
    }

    /*
     * @breif 初始化控件
     */
    private void initView() {
        // The SDK instance is shared application-wide through MyApplication.
        mSipSdk = MyApplication.getInstance().getCCISIPSDK();
        ll_dialog = findViewById(R.id.linear_layout_dialog_id);
        text_invitation_content = findViewById(R.id.text_invitation_content);
        //设置监听
        invitation_cancle = findViewById(R.id.invitation_cancle);
        invitation_ok = findViewById(R.id.invitation_ok);
        invitation_cancle.setOnClickListener(this);
        invitation_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invitation_cancle: //取消
                LogUtil.yu("取消");
                try {
                    // Vibration, ring music and the timer are all stopped before the screen
                    // closes, so nothing keeps ringing.
                    VibratorUtil.cancle();
                    AppUtils.getInstance().stopMusic();
                    subscribe.unsubscribe();
                    AppManager.getInstance().finishActivity(DialogActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.invitation_ok:  //确定
                //  停止震动和铃声
                try {
                    VibratorUtil.cancle();
                    AppUtils.getInstance().stopMusic();
                    subscribe.unsubscribe();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Slides the dialog body down over 1000 ms while the accept flow continues.
                showOrHide();
                // YSP is set true in onLoginSuccess, so while one meeting is open a further
                // invitation is only refused with a toast.
                if (!MyApplication.YSP) {
                    MyApplication.getInstance().setIm(false);
                    MyApplication.getInstance().setDialog(true);
                    MyApplication.getInstance().isCall(false);
                    // The popup serves as a loading indicator; it is closed on request error, on a
                    // non-"0000" status, or in onLoginSuccess.
                    PWUtils.onCreatePop(this, R.layout.popup_imchat);
                    sendOffice();
                } else {
                    Toast.makeText(DialogActivity.this, "您已开启了一个视频会议", Toast.LENGTH_SHORT).show();
                    AppManager.getInstance().finishActivity(DialogActivity.class);
                }
                LogUtil.yu("确定");
                break;
        }
    }

    //  弹出框消失动画
    private void showOrHide() {
        YoYo.with(Techniques.SlideOutDown).duration(1000).playOn(ll_dialog);
    }

    /*
     * @breif 获取登录信息
     */
    private void sendOffice() {
        LogUtil.zty("\u5728Dialog\u4e2d\u2192\u2192\u2192vrm\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192\u2192  " + roomId);
        // The room id travels as the house number inside the "object" entry of the request map.
        final VmrBean vmrBean = new VmrBean();
        vmrBean.setHouseNumber(roomId);
        HttpUtils.getInstance().request("SecVideoMeet/getVMRNo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams commonParams) {
                map.put("object", vmrBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                call.cancel();
                PWUtils.closePopup();
                Toast.makeText(DialogActivity.this, "获取视频失败", Toast.LENGTH_SHORT).show();
                AppManager.getInstance().finishActivity(DialogActivity.class);
            }

            @Override
            public void onResponse(String response, int id) {
                VmrInfo vmrInfo = GsonUtils.getGsonHelper().fromJson(response, VmrInfo.class);
                // "0000" is the success status; any other status closes the popup and finishes
                // this screen.
                if (vmrInfo.getStatus().equals("0000")) {
                    userId = vmrInfo.getData().getResultMap().getVideoAccount();
                    userPw = vmrInfo.getData().getResultMap().getVideoAccountPassword();
                    MyApplication.getInstance().isDialog(true);
                    onLoginCCi();
                } else {
                    PWUtils.closePopup();
                    LogUtil.zty("在Dialog中→→→");
                    Toast.makeText(DialogActivity.this, "获取视频失败", Toast.LENGTH_SHORT).show();
                    AppManager.getInstance().finishActivity(DialogActivity.class);
                }
            }
        });
    }

    /*
     * @breif 登录数据中心
     */
    private void onLoginCCi() {
        LogUtil.zty("在Dialog中→→→走了几次onLoginCCi");
        String userId = this.userId;
        // Login only happens with a non-blank account; its return code is not acted on, since the
        // outcome arrives later through the broadcast receiver.
        if (userId.trim().length() > 0) {
            if (mSipSdk.login(this, 1, userId, userPw) == 0) {
            }
            undateStatus();
        }
    }

    /*
     * @breif 更新用户是否在线
     */
    void undateStatus() {
        // Only logs the current online state; the single field it changes is statuString, cleared
        // once online.
        Log.i("DialogActivity", "isonline-----ture/false" + MyApplication.getInstance().isOnline());
        if (MyApplication.getInstance().isOnline()) {
            LogUtil.zty("在Dialog中→→→在线");
            statuString = null;
        } else {
            if (null != statuString) {
                LogUtil.zty("在Dialog中→→→登出: " + statuString);
            } else {
                LogUtil.zty("在Dialog中→→→非在线");
            }
        }
    }

    /**
     * Called for a "Success" broadcast: sets video quality 0 and speakerphone, then calls roomId.
     * The session id is stored globally, and "-1" means the call failed, which is only logged.
     */
    public void onRegisterSuccess(String strId, int status) {
        mSipSdk.setVideoQuality(0);
        mSipSdk.setLoudspeakerStatus(true);
        undateStatus();
        MyApplication.getInstance().isDialog(true);
        LogUtil.zty("在Dialog中→→→走进onRegisterSuccess了么");
        String sessionId = mSipSdk.call(roomId, true);
        Constants.SessionId = sessionId;
        if (sessionId.equals("-1")) {
            Log.i("DialogActivity", "呼叫失败");
        }
    }

    /**
     * Called for "Failure"; storing the reason first lets undateStatus log it.
     */
    public void onRegisterFailure(String strReason, int ErrCode) {
        LogUtil.zty("在Dialog中→→→走进onRegisterFailure了么");
        this.statuString = strReason;
        undateStatus();
        MyApplication.getInstance().isDialog(true);

    }

    /**
     * Called for "Connected": saves the room id and the "fast" marker for the next screen, opens
     * ChooseVideoActivity, sets YSP and closes this dialog.
     */
    public void onLoginSuccess(String userAccount) {
        PWUtils.closePopup();
        MyApplication.getInstance().isDialog(true);
        Intent intent = new Intent(this, ChooseVideoActivity.class);
        SharedManager.saveRoomId(roomId);      //房间号
        SharedManager.saveFast("fast");      //快速会议
        startActivity(intent);
        MyApplication.YSP = true;
        AppManager.getInstance().finishActivity(DialogActivity.class);
    }

    /**
     * Dispatches on the "msg" extra and passes the "reason" and "code" extras on, with code
     * defaulting to -1; unknown messages are only logged.
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.zty("在Dialog中→→→解析广播");
            String msg = intent.getStringExtra("msg");
            if (msg.equals("Success")) {
                onRegisterSuccess(intent.getStringExtra("reason"), intent.getIntExtra("code", -1));
            } else if (msg.equals("Failure")) {
                onRegisterFailure(intent.getStringExtra("reason"), intent.getIntExtra("code", -1));
            } else if (msg.equals("Connected")) {
                onLoginSuccess(intent.getStringExtra("reason"));
            } else {
                LogUtil.zty(msg);
            }
        }
    };

    /*
    * @breif 销毁广播
    */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(br);
    }
}
