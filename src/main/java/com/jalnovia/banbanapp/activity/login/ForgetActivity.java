/*
 * Verifies a phone number with a server-sent code before continuing to CompleteActivity with that
 * number. The send action starts a 60-second countdown on the send label and posts the number to
 * the code-sending endpoint. The next action checks the number locally, then posts the code and
 * number to the checking endpoint. Both requests go through HttpUtils with the request object
 * under the "object" map key, and both callbacks parse the JSON with Gson and treat status "0000"
 * as success. The countdown timer is kept in a field so onDestroy can cancel it.
 */
package com.jalnovia.banbanapp.activity.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.ReviseCode;
import com.jalnovia.banbanapp.bean.ReviseCodeBean;
import com.jalnovia.banbanapp.bean.YanZhengMa;
import com.jalnovia.banbanapp.tools.AppTools;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.ToastUtils;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    private EditText reg_mess;
    private EditText reg_phone;
    private TextView reg_send;
    private ImageView reg_back;
    private Button reg_reg;
    private ImageView login_iv;


    private LinearLayout activity_forget;
    /**
     * Replaced by a new timer on each send, so only the most recent countdown is cancelled in
     * onDestroy.
     */
    private CountDownTimer countTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        setStatus();
        initView();
    }

    @Override
    public void setStatus() {
        // FLAG_TRANSLUCENT_STATUS and the tint manager are applied only on API 19 and above; older
        // devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.status_color);//通知栏所需颜色
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Passing true ORs the flag into the window flags and false clears it with the inverted
        // mask; the flags must be written back with setAttributes to take effect.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView() {
        reg_back = findViewById(R.id.reg_back);
        login_iv = findViewById(R.id.login_iv);
        reg_phone = findViewById(R.id.reg_phone);
        reg_mess = findViewById(R.id.reg_mess);
        reg_send = findViewById(R.id.reg_send);
        reg_reg = findViewById(R.id.reg_reg);
        activity_forget = findViewById(R.id.activity_forget);
        // onClick tells these views apart by id, so each id registered here needs a matching case
        // there.
        reg_send.setOnClickListener(this);
        reg_reg.setOnClickListener(this);
        login_iv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_iv:
                finish();
                break;
            case R.id.reg_send://发送验证码
                submit();
                break;
            case R.id.reg_reg://跳转到下一步   判断手机号和验证码是否正确
                // Both fields are trimmed first; the code is not checked for emptiness and is sent
                // to the server exactly as typed.
                codeIsOk(reg_mess.getText().toString().trim(), reg_phone.getText().toString().trim());
                break;
        }
    }

    private void codeIsOk(String code, final String phone) {
        //判断手机格式是否正确
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(ForgetActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            // A badly formatted number is rejected here with an image toast, so no request is
            // sent.
            if (!AppTools.isMobile(phone)) {
                ToastUtils.showContentImage("请输入正确的手机号码", R.drawable.toast_cahao);
            } else {
                final YanZhengMa yzm = new YanZhengMa();
                yzm.code = code;
                yzm.userPhone = phone;
                // The phone parameter is final so the anonymous callback can forward it in the
                // intent.
                HttpUtils.getInstance().request("user/judgeCode",
                        new HttpUtils.PutParmartListener() {
                            @Override
                            public void putObject(Map map, CommonParams commonParams) {
                                map.put("object", yzm);
                            }
                        },
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                // Network failures are only cancelled and logged; the user gets no
                                // message and can tap again.
                                call.cancel();
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                LogUtil.yu(response);
                                PublicBean reviseCodeBean = GsonUtils.getGsonHelper().fromJson(response, PublicBean.class);
                                // Any status other than "0000" shows the error toast and keeps the
                                // user on this screen.
                                if (reviseCodeBean.getStatus().equals("0000")) {
                                    Intent intent = new Intent(ForgetActivity.this, CompleteActivity.class);
                                    intent.putExtra("phone", phone);
                                    startActivity(intent);
                                } else {
                                    showToast("验证码错误或已过期，请核对后再试！");
                                }

                            }
                        });
            }
        }
    }

    private void submit() {
        String phone = reg_phone.getText().toString().trim();
        // validate
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(ForgetActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            // The countdown starts before the request and runs whether or not sending succeeds.
            startCountDownTime(60);
            request(phone);
        }
    }

    private void request(String number) {
        // The progress dialog is dismissed in both onError and onResponse, so it closes on either
        // outcome.
        DialogUtils.showProgressDialog(ForgetActivity.this, "正在发送验证码到手机...");
        final ReviseCode rc = new ReviseCode();
        rc.phone = number;
        HttpUtils.getInstance().request("registorlogin/sendCode",
                new HttpUtils.PutParmartListener() {
                    @Override
                    public void putObject(Map map, CommonParams commonParams) {
                        // The app key is set on the common params only for this request; the
                        // code-check request does not set it.
                        commonParams.setAppKey("YOUR_APP_KEY");
                        map.put("object", rc);
                    }
                },
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        call.cancel();
                        e.printStackTrace();
                        DialogUtils.dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        DialogUtils.dismissProgressDialog();
                        LogUtil.yu(response);
                        Gson gsonHelper = GsonUtils.getGsonHelper();
                        ReviseCodeBean reviseCodeBean = gsonHelper.fromJson(response, ReviseCodeBean.class);
                        LogUtil.yu(response);
                        // Calling equals on the literal means a missing status counts as failure
                        // instead of throwing.
                        if ("0000".equals(reviseCodeBean.status)) {
                            showToast("验证码获取成功!");
                        } else {
                            showToast("验证码获取失败");
                        }
                    }
                });

    }


    private void startCountDownTime(long time) {
        // Seconds are converted to milliseconds, so 60 gives a 60000 ms run with a tick every 1000
        // ms.
        countTimer = new CountDownTimer(time * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label is disabled on each tick rather than at start, which relies on the
                // timer calling onTick right after start.
                reg_send.setEnabled(false);
                reg_send.setTextColor(Color.BLACK);
                // Integer division truncates, so 59400 ms remaining shows as "59s".
                reg_send.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // The label is enabled again and its text changes, so the user can ask for another
                // code, which starts a fresh timer.
                reg_send.setEnabled(true);
                reg_send.setText("重新获取");
                reg_send.setTextColor(Color.parseColor("#ffffff"));

            }
        };
        countTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null until the first send; cancelling it stops later ticks from updating
        // views after the activity is destroyed.
        if (countTimer != null) {
            countTimer.cancel();
        }
    }
}
