/*
 * Runs the sign-up screen: the user asks for an SMS code for a phone number, then submits phone,
 * code, password and name to create an account. onCreate inflates the layout, and initView binds
 * the widgets and makes this activity their click listener. onClick then routes each click to
 * getYzm or submit. Both send a bean through HttpUtils under the map key "object", and both treat
 * a status of "0000" as success. After a successful code request, startCountDownTime disables the
 * send view for 60 seconds so the code cannot be asked for again during that time.
 */
package com.jalnovia.banbanapp.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.login.SaveOfcUserBean;
import com.jalnovia.banbanapp.bean.login.SaveOfcUserInfo;
import com.jalnovia.banbanapp.bean.login.SendCodeBean;
import com.jalnovia.banbanapp.bean.login.SendCodeInfo;
import com.jalnovia.banbanapp.tools.AppTools;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText reg_phone;
    private TextView reg_send;
    private EditText reg_mess;
    private EditText reg_pass;
    private EditText reg_name;
    private Button reg_reg;
    private ImageView reg_back;
    /**
     * Set from the trimmed phone field each time a code is requested; submit reads the field again
     * instead of using this value.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        reg_phone = findViewById(R.id.reg_phone);
        reg_send = findViewById(R.id.reg_send);
        reg_mess = findViewById(R.id.reg_mess);
        reg_pass = findViewById(R.id.reg_pass);
        reg_name = findViewById(R.id.reg_name);
        reg_reg = findViewById(R.id.reg_reg);
        reg_back = findViewById(R.id.reg_back);
        // The close icon is wired here without keeping a field for it, because onClick only needs
        // its id.
        findViewById(R.id.login_iv).setOnClickListener(this);
        reg_send.setOnClickListener(this);
        reg_back.setOnClickListener(this);
        reg_reg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back goes through onBackPressed, the close icon calls finish directly, and the send and
        // register views start the two network flows.
        switch (v.getId()) {
           case R.id.reg_back:
               onBackPressed();
                break;
            case R.id.login_iv:
                finish();
                break;
            case R.id.reg_send:
                getYzm();
                break;
            case R.id.reg_reg:
                submit();
                break;
        }
    }

    //获取验证码
    private void getYzm() {
        // Checks run in order: empty text shows a plain toast, a number rejected by
        // AppTools.isMobile shows an image toast, and only a number that passes both is sent.
        phoneNumber = reg_phone.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (AppTools.isMobile(phoneNumber)) {
                SendCodeBean sendCodeBean = new SendCodeBean();
                sendCodeBean.setPhone(phoneNumber);
                // The code request goes to "registorlogin/sendCode", with the bean placed in the
                // request map under "object".
                HttpUtils.getInstance().request("registorlogin/sendCode", new HttpUtils.PutParmartListener() {
                    @Override
                    public void putObject(Map map, CommonParams commonParams) {
                        map.put("object", sendCodeBean);
                    }
                }, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged and its call cancelled; the user sees no
                        // message and the send view stays enabled.
                        e.printStackTrace();
                        call.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.yu("看看是啥:" + response);
                        // Only the status "0000" counts as sent; any other status leaves the
                        // screen unchanged with no message.
                        SendCodeInfo sendCodeInfo = GsonUtils.getGsonHelper().fromJson(response, SendCodeInfo.class);
                        if (sendCodeInfo.getStatus().equals("0000")) {
                            showToast("验证码发送成功!");
                            // The value is in seconds: 60 becomes a 60000 ms timer that ticks once
                            // per second.
                            startCountDownTime(60);
                        }
                    }
                });
            } else {
                ToastUtils.showContentImage("请输入正确的手机号码", R.drawable.toast_cahao);
            }

        } else {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fields are checked in order phone, code, password, name, each by emptiness after trimming.
     * The first empty one shows its prompt and ends the method, so at most one toast appears per
     * tap.
     */
    private void submit() {
        // validate
        String phone = reg_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        String mess = reg_mess.getText().toString().trim();
        if (TextUtils.isEmpty(mess)) {
            Toast.makeText(this, "输入收到的验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        String pass = reg_pass.getText().toString().trim();
        if (TextUtils.isEmpty(pass)) {
            Toast.makeText(this, "设置密码不少于6字符", Toast.LENGTH_SHORT).show();
            return;
        }

        String name = reg_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Built only after all four checks pass, so every field sent is non-empty.
        final SaveOfcUserBean saveOfcUserBean = new SaveOfcUserBean();
        saveOfcUserBean.setCode(mess);
        saveOfcUserBean.setUserName(name);
        saveOfcUserBean.setUserPhone(phone);
        saveOfcUserBean.setUserPw(pass);
        // Registration goes to "ofclogin/saveOfcUserInfo", with the bean under the same "object"
        // key as the code request.
        HttpUtils.getInstance().request("ofclogin/saveOfcUserInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams commonParams) {
                map.put("object", saveOfcUserBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                call.cancel();
            }

            @Override
            public void onResponse(String response, int id) {

                SaveOfcUserInfo saveOfcUserInfo = GsonUtils.getGsonHelper().fromJson(response, SaveOfcUserInfo.class);
                // Writing the constant first means a missing status goes to the else branch
                // instead of failing the comparison.
                if ("0000".equals(saveOfcUserInfo.getStatus())) {
                    showToast("注册成功");
                    // On success the screen is left the same way the back button leaves it.
                    onBackPressed();
                } else {
                    // On any other status, the server's message is shown and the entered fields
                    // stay as they are.
                    showToast(saveOfcUserInfo.getMessage());
                }
            }
        });
    }

    /**
     * Holds the most recent timer; each successful code request replaces it with a new one.
     */
    private CountDownTimer countTimer;

    /**
     * 开启倒计时方法
     */
    private void startCountDownTime(long minute) {
        // 第一个参数是总的时间 第2个参数是间隔时间 都是毫秒为单位的
        countTimer = new CountDownTimer(minute * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 倒计时的时候 就要把按钮设置为不可点击状态
                reg_send.setEnabled(false);
                // Integer division of the remaining milliseconds gives whole seconds; for example,
                // 45300 ms left shows "45s".
                reg_send.setText(millisUntilFinished / 1000 + "s");
                reg_send.setTextColor(Color.parseColor("#99a5b2"));
                reg_send.setBackgroundResource(R.drawable.yanzhengma_shape_send);
            }

            @Override
            public void onFinish() {
                // 倒计时结束 按钮恢复为可点击状态
                reg_send.setEnabled(true);
                // The label changes to a retry prompt, and the enabled state and original colours
                // come back so a new code can be requested.
                reg_send.setText("重新获取");
                reg_send.setTextColor(Color.parseColor("#ffffff"));
                reg_send.setBackgroundResource(R.drawable.yanzhengma_shape);

            }
        };
        //开启计时
        countTimer.start();
    }

}
