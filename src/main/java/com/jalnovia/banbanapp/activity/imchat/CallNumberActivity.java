/*
 * Dial pad for joining a video meeting by room number. Digit keys append to the number text; the
 * call button either reopens ChooseVideoActivity when MyApplication.YSP is set, or posts the
 * number to the joinVMRNo endpoint. A "0000" reply passes the returned video account to the SIP
 * SDK login, and the outcome comes back as a "com.dalvevex.call" broadcast. On registration
 * success the SIP call is placed, and a Connected message saves the room and opens the video
 * screen. The progress dialog made in callNumber is reused by every later step, so the broadcast
 * handlers depend on it having been created first.
 */
package com.jalnovia.banbanapp.activity.imchat;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.CallBean;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.GlideUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.cci.sipsdk.CCISipSdk;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

@Route(path = "/main/CallNumberActivity")
public class CallNumberActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Twelve keypad images. onClick handles keys 1 to 9 and key11, which supplies the digit 0;
     * key10 and key12 have listeners but no case in onClick, so tapping them does nothing.
     */
    private ImageView call_key1, call_key2, call_key3, call_key4, call_key5, call_key6, call_key7, call_key8, call_key9, call_key10,
            call_key11, call_key12;
    private Button btn_call;
    /**
     * onClick rebuilds this value from the text view on every tap, so the shown text, not this
     * field, holds the current number.
     */
    private String number;
    private TextView tv_number;
    private Button btn_clear;
    private LinearLayout activity_call_number;
    /**
     * Shared SIP client taken from the application in register(), used for login, call, logout and
     * audio and video settings.
     */
    private CCISipSdk mSipSdk;
    /**
     * Id returned by mSipSdk.call; "-1" means the call was not placed, and any other value is also
     * copied to Constants.SessionId.
     */
    private String sessionId;
    /**
     * Progress dialog shown by callNumber, later turned into an error alert or dismissed by the
     * callbacks and broadcast handlers.
     */
    private SweetAlertDialog sweetAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_number);
        setTitle("拨号入会");
        initView();
        initData();
        register();
    }

    /**
     * Loads each key face through Glide; this must come after initView, because the ImageViews are
     * null until then.
     */
    private void initData() {
        GlideUtils.setImageForRes(this, R.drawable.key1, call_key1);
        GlideUtils.setImageForRes(this, R.drawable.key2, call_key2);
        GlideUtils.setImageForRes(this, R.drawable.key3, call_key3);
        GlideUtils.setImageForRes(this, R.drawable.key4, call_key4);
        GlideUtils.setImageForRes(this, R.drawable.key5, call_key5);
        GlideUtils.setImageForRes(this, R.drawable.key6, call_key6);
        GlideUtils.setImageForRes(this, R.drawable.key7, call_key7);
        GlideUtils.setImageForRes(this, R.drawable.key8, call_key8);
        GlideUtils.setImageForRes(this, R.drawable.key9, call_key9);
        GlideUtils.setImageForRes(this, R.drawable.key10, call_key10);
        GlideUtils.setImageForRes(this, R.drawable.key11, call_key11);
        GlideUtils.setImageForRes(this, R.drawable.key12, call_key12);


    }

    /**
     * Points every key and button at onClick, takes the shared SIP SDK instance, and starts
     * listening for the "com.dalvevex.call" broadcast, which onDestroy unregisters again.
     */
    private void register() {
        call_key1.setOnClickListener(this);
        call_key2.setOnClickListener(this);
        call_key3.setOnClickListener(this);
        call_key4.setOnClickListener(this);
        call_key5.setOnClickListener(this);
        call_key6.setOnClickListener(this);
        call_key7.setOnClickListener(this);
        call_key8.setOnClickListener(this);
        call_key9.setOnClickListener(this);
        call_key10.setOnClickListener(this);
        call_key11.setOnClickListener(this);
        call_key12.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        mSipSdk = MyApplication.getInstance().getCCISIPSDK();
        IntentFilter filter = new IntentFilter("com.dalvevex.call");
        registerReceiver(br, filter);


    }
    private void initView() {
        call_key1 = findViewById(R.id.call_key1);
        call_key2 = (ImageView) findViewById(R.id.call_key2);
        call_key3 = (ImageView) findViewById(R.id.call_key3);
        call_key4 =(ImageView) findViewById(R.id.call_key4);
        call_key5 =(ImageView) findViewById(R.id.call_key5);
        call_key6 =(ImageView) findViewById(R.id.call_key6);
        call_key7 =(ImageView) findViewById(R.id.call_key7);
        call_key8 =(ImageView) findViewById(R.id.call_key8);
        call_key9 =(ImageView) findViewById(R.id.call_key9);
        call_key10 =(ImageView) findViewById(R.id.call_key10);
        call_key11 = (ImageView) findViewById(R.id.call_key11);
        call_key12 = (ImageView) findViewById(R.id.call_key12);

        btn_call = findViewById(R.id.btn_call);

        tv_number = findViewById(R.id.call_number_tv);

        btn_clear = findViewById(R.id.clear_btn);

        activity_call_number = findViewById(R.id.activity_call_number);
    }
    @Override
    public void onClick(View v) {
        // Each digit key appends to the current text, so text "12" plus key3 gives "123".
        switch (v.getId()) {
            // Clearing empties both the field and the shown text.
            case R.id.clear_btn:
                number = "";
                tv_number.setText(number);
                break;
            case R.id.call_key1:
                number = tv_number.getText() + "1";
                tv_number.setText(number);
                break;
            case R.id.call_key2:
                number = tv_number.getText() + "2";
                tv_number.setText(number);
                break;
            case R.id.call_key3:
                number = tv_number.getText() + "3";
                tv_number.setText(number);
                break;
            case R.id.call_key4:
                number = tv_number.getText() + "4";
                tv_number.setText(number);
                break;
            case R.id.call_key5:
                number = tv_number.getText() + "5";
                tv_number.setText(number);
                break;
            case R.id.call_key6:
                number = tv_number.getText() + "6";
                tv_number.setText(number);
                break;
            case R.id.call_key7:
                number = tv_number.getText() + "7";
                tv_number.setText(number);
                break;
            case R.id.call_key8:
                number = tv_number.getText() + "8";
                tv_number.setText(number);
                break;
            case R.id.call_key9:
                number = tv_number.getText() + "9";
                tv_number.setText(number);
                break;
            case R.id.call_key11:
                number = tv_number.getText() + "0";
                tv_number.setText(number);
                break;
            // The call button goes through login(), which chooses between a new join and reopening
            // the meeting screen.
            case R.id.btn_call:
               login();
                break;
        }
    }

    /**
     * Shows a non-cancelable progress dialog, turns the typed number into JSON with a fixed
     * userId, and posts it to joinVMRNo; the response decides whether to log in to SIP.
     */
    private void callNumber() {
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("正在拨号入会,请稍后...");
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        String number =tv_number.getText().toString().trim();
        final Object parse;
        try {
            // Integer.parseInt checks and also normalises the room number: "007" is sent as 7,
            // while empty text or a value beyond int range throws NumberFormatException.
            parse =JSONObject.parse("{\"houseNumber\":" + Integer.parseInt(number) + ",\"userId\":\"100190\"}");
        } catch (NumberFormatException e) {
            // On bad input, the same dialog becomes an error alert and no request is sent.
            sweetAlertDialog.setTitleText("请输入正确的会议号").setConfirmText("OK").changeAlertType(SweetAlertDialog.ERROR_TYPE);
            return;
        }

        // The listener puts the prebuilt JSON object under the "object" key of the request map.
        HttpUtils.getInstance().request("SecVideoMeet/joinVMRNo",new HttpUtils.PutParmartListener(){
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object",parse);
            }
        },new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only cancels the call, prints the trace and dismisses the
                // dialog, without a message to the user.
                call.cancel();
                e.printStackTrace();
                sweetAlertDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("devtag","结果"+response);
                // The reply is parsed into CallBean; only status "0000" goes on to the SIP login,
                // and any other status shows the server message in the dialog.
                CallBean callBean = GsonUtils.getGsonHelper().fromJson(response,CallBean.class);
                if ("0000".equals(callBean.getStatus())) {
                    onLoginCCi(callBean);
                } else { // 入会失败
                    sweetAlertDialog.setTitleText(callBean.getMessage()).setConfirmText("OK").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }

            }
        });
    }
    private void login() {
        // When YSP is false, clears the IM and dialog flags, marks a call in progress and starts
        // the join. When it is true, which onLoginSuccess sets, joining is skipped and
        // ChooseVideoActivity is opened directly.
        if (!MyApplication.YSP) {
            MyApplication.getInstance().setIm(false);
            MyApplication.getInstance().setDialog(false);
            MyApplication.getInstance().isCall(true);
            callNumber();
        } else {
            Intent intentw = new Intent(CallNumberActivity.this, ChooseVideoActivity.class);
            intentw.putExtra("videoname", getString(R.string.meet));
            startActivity(intentw);
        }
    }
    /**
     * 登录CCI
     *
     * @param callBean
     */
    private void onLoginCCi(CallBean callBean) {
        LogUtil.yu("走了几次onLoginCCi");

        // Logs in to SIP with the account and password from the join reply. The returned int is
        // only logged; the real outcome arrives later through the broadcast receiver.
        if (callBean != null) {
            // getData() and getResultMap() are used without checks, so a "0000" reply must carry
            // both.
            CallBean.DataBean.ResultMapBean resultMap = callBean.getData().getResultMap();
            String videoAccount = resultMap.getVideoAccount();
            String videoAccountPassword = resultMap.getVideoAccountPassword();
            int result = mSipSdk.login(CallNumberActivity.this, 1, videoAccount, videoAccountPassword);
            LogUtil.yuE("登录出参" + result);
        }
    }
    /**
     * Routes SIP status broadcasts by the "msg" extra: Success and Failure pass the reason and
     * code (-1 if absent), Connected passes the reason, and any other message is only logged. A
     * broadcast without "msg" throws on equals.
     */
    BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.zty("解析广播");
            String msg = intent.getStringExtra("msg");
            if (msg.equals("Success")) {
                onRegisterSuccess(intent.getStringExtra("reason"),
                        intent.getIntExtra("code", -1));
            } else if (msg.equals("Failure")) {
                onRegisterFailure(intent.getStringExtra("reason"),
                        intent.getIntExtra("code", -1));
            } else if (msg.equals("Connected")) {
                onLoginSuccess(intent.getStringExtra("reason"));
            } else {
                LogUtil.zty(msg);
            }
        }

    };

    /**
     * 注册响应
     *
     * @param msg
     * @param obj
     */
    public void onRegisterSuccess(String msg, int obj) {
        // After registration, sets video quality and loudspeaker, then dials the same room number
        // that is shown in the text view.
        mSipSdk.setVideoQuality(0);
        mSipSdk.setLoudspeakerStatus(true);
        LogUtil.yu("登录成功，准备呼叫");
        sessionId = mSipSdk.call(tv_number.getText().toString().trim(), true);

        // A "-1" session id turns the dialog into an error showing the SDK reason; otherwise the
        // id is stored in Constants.SessionId so other screens can use it.
        if (sessionId.equals("-1")) {
            Log.i("devtag", obj + "呼叫失败" + msg);
            sweetAlertDialog.setTitleText(msg);
            sweetAlertDialog.setConfirmText("OK").changeAlertType(SweetAlertDialog.ERROR_TYPE);
        } else {
            Constants.SessionId = sessionId;
        }


    }

    /**
     * A registration failure shows a network error in the dialog and logs out of SIP.
     */
    public void onRegisterFailure(String msg, int obj) {
        LogUtil.yu("登录失败:" + msg);
        sweetAlertDialog.setTitleText("网络状态差，呼入失败!");
        sweetAlertDialog.setConfirmText("OK").changeAlertType(SweetAlertDialog.ERROR_TYPE);
        mSipSdk.logout();  //退出登录
    }

    /**
     * Once media is connected, dismisses the dialog and saves the room number and the "fast" flag.
     * It also sets YSP, so the next press of the call button reopens the video screen without
     * joining again, and then opens ChooseVideoActivity.
     */
    public void onLoginSuccess(String msg) {
        LogUtil.yuE("视频连接成功" + msg);
        sweetAlertDialog.dismiss();
        if (sessionId.equals("-1")) {

        }

        Intent intent = new Intent(this, ChooseVideoActivity.class);
        SharedManager.saveRoomId(tv_number.getText().toString().trim());
        SharedManager.saveFast("fast");
        intent.putExtra("videoname", getString(R.string.meet));

        MyApplication.YSP = true;
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in register(); the receiver is registered once per onCreate
        // and removed here.
        unregisterReceiver(br);
    }

}
