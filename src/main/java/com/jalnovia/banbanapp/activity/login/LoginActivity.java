/*
 * Runs the login screen, which offers password login or SMS-code login and toggles between them
 * through ispass. onCreate closes several main and company screens, reads the "isAutoLogin" and
 * "trueorfalse" extras, binds views and listeners, and may then log in at once with stored
 * credentials. login() checks the active mode's fields, builds a LoginBean and posts it to
 * "ofclogin/login"; a successful reply is written into SharedManager and leads to ChooseActivity
 * or MainEntryActivity. Requesting a code posts the phone to "registorlogin/sendCode" and starts a
 * 60-second button countdown.
 */
package com.jalnovia.banbanapp.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ClickopenActivity;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.activity.menu.CompanyActivity;
import com.jalnovia.banbanapp.activity.menu.CompanyManagerActivity;
import com.jalnovia.banbanapp.activity.menu.WriteCodeActivity;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.ReviseCode;
import com.jalnovia.banbanapp.bean.ReviseCodeBean;
import com.jalnovia.banbanapp.bean.login.LoginBean;
import com.jalnovia.banbanapp.bean.login.LoginInfo;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.store.SharedManager;
import com.dalvevex.app.common.utils.ActivityStack;
import com.jalnovia.banbanapp.tools.AppTools;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.dalvevex.app.common.utils.NetworkUtils;
import com.dalvevex.login.create.ChooseActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

//登录界面
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built by initOption before the first image loads, and used only for the top background
     * image.
     */
    private DisplayImageOptions options;
    private ImageView iv;
    private Button btn_register;
    private EditText login_phone, et_yzm, et_yzm_phone;//手机
    private EditText login_password;//密码
    private TextView forget_password;//忘记密码
    private Button login_login;//登录
    private String phoneNumber;
    /**
     * Comes from the "isAutoLogin" extra (false when absent); initData only logs in when it is
     * true, and it is set back to false once it has been used or once a login succeeds.
     */
    private boolean isAutoLogin;//自动登录标志
    private Bitmap bitmap;
    /**
     * Starts from the "trueorfalse" extra and decides the top banner's visibility; login errors
     * update it again.
     */
    private boolean iswaring;//警告标志位
    private TextView tv_waring;//顶部警告
    private ImageView iv_center;//主体图标
    private LinearLayout password_ll;
    /**
     * true means password mode (mima_ll shown) and false means code mode (yanzhengma_ll shown);
     * onClick and login() branch on it.
     */
    private Boolean ispass=true;//密码登录与验证码登录的切换标记
    private LinearLayout mima_ll,yanzhengma_ll;
    private CountDownTimer countTimer;
    private TextView tv_yzm;
    private ImageView iv_change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // doIntnet must run before initView, which reads iswaring, and initData must run after
        // initView, because it writes into the views that initView binds.
        doIntnet();
        setStatus();
        setContentView(R.layout.activity_login);
        initView();
        registerListener();
        initData();
    }

    //自动登录是否记住密码
    private void initData() {

        if (isAutoLogin) {
            // Auto-login needs both a stored account and a stored password; if either is "", the
            // fields stay empty and nothing is sent.
            if(!SharedManager.getUserlogin().equals("") && !SharedManager.getUserpw().equals("") ){
                // Cleared before calling login() so this automatic attempt is made only once.
                isAutoLogin = false;
                login_phone.setText(SharedManager.getUserlogin());
                login_password.setText(SharedManager.getUserpw());
                // ispass still holds its initial true here, so auto-login always runs in password
                // mode and sends state "1".
                login();
            }

        }

    }

    //获取从别的Activity传来的数据
    private void doIntnet() {
        // Asks ActivityStack to finish these screens so they do not stay on the stack behind the
        // login screen.
        ActivityStack.getInstance().finishActivity(MainEntryActivity.class);
        ActivityStack.getInstance().finishActivity(CompanyActivity.class);
        ActivityStack.getInstance().finishActivity(CreateCompanyActivity.class);
        ActivityStack.getInstance().finishActivity(CompanyManagerActivity.class);
        ActivityStack.getInstance().finishActivity(WriteCodeActivity.class);
        ActivityStack.getInstance().finishActivity(ChooseActivity.class);
        isAutoLogin = getIntent().getBooleanExtra("isAutoLogin",false);
        // The same "trueorfalse" key is passed on to ClickopenActivity when the banner is tapped.
        iswaring = getIntent().getBooleanExtra("trueorfalse",false);
    }

    //初始化
    private void initView() {
        initOption();
        //找到验证码界面
        mima_ll = findViewById(R.id.mima_ll);
        yanzhengma_ll = (LinearLayout) findViewById(R.id.login_yanzhengma_ll);
        btn_register = findViewById(R.id.login_register_btn);//注册
        iv_change = findViewById(R.id.login_iv_change);//切换密码登录和验证码登录
        tv_yzm = findViewById(R.id.login_get_yanzhengma);//获取验证码
        et_yzm = (EditText) findViewById(R.id.login_yanzhengma);//验证码
        et_yzm_phone = (EditText) findViewById(R.id.login_phone_yanzhengma);//验证码登录手机号
        iv_center = findViewById(R.id.iv_center);
        tv_waring = findViewById(R.id.forget_tv_waring);
        iv = findViewById(R.id.iv);//上半背景图标
        login_phone = findViewById(R.id.login_phone);//手机
        login_password = findViewById(R.id.login_password);//密码
        forget_password = findViewById(R.id.forget_password);
        login_login = findViewById(R.id.login_login);//登录
        password_ll = findViewById(R.id.password_ll);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The drawable prefix joined with the resource id lets ImageLoader load a local drawable;
        // options shows login_bg while loading, for an empty URI and on failure.
        ImageLoader.getInstance().displayImage(Constants.FROM_DRAWABLE + R.drawable.login_top, iv, options);
        ImageLoader.getInstance().displayImage(Constants.FROM_DRAWABLE + R.drawable.login_center, iv_center);
        // The banner is shown only when the caller passed trueorfalse=true.
        if (iswaring) {
            tv_waring.setVisibility(View.VISIBLE);
        } else {
            tv_waring.setVisibility(View.GONE);
        }
    }
    //背景方法
    private void initOption() {
        // login_bg is used in all three fallback cases, so the top area never stays blank.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.login_bg).showImageForEmptyUri(R.drawable.login_bg).showImageOnFail(R.drawable.login_bg).
                build();
    }
    //OnCliclListener
    private void registerListener() {
        btn_register.setOnClickListener(this);
        iv_change.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        login_login.setOnClickListener(this);
        tv_yzm.setOnClickListener(this);

        // Tapping the warning banner opens ClickopenActivity with trueorfalse set to true.
        tv_waring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ClickopenActivity.class);
                intent.putExtra("trueorfalse", true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_iv_change://切换登录方式
                // With ispass true, the password layout is hidden, the code layout is shown and
                // the icon becomes mima_login; the else branch reverses this, and the flag flips
                // afterwards so the next tap undoes it.
                if(ispass){
                    mima_ll.setVisibility(View.GONE);
                    yanzhengma_ll.setVisibility(View.VISIBLE);
                    iv_change.setImageResource(R.drawable.mima_login);
                }else{
                    mima_ll.setVisibility(View.VISIBLE);
                    yanzhengma_ll.setVisibility(View.GONE);
                    iv_change.setImageResource(R.drawable.yanzhengmadenglu);
                }
                ispass=!ispass;
                break;
            case R.id.login_get_yanzhengma://验证码获取
                // The phone number is read from the code-mode field, not from login_phone.
                String phone = et_yzm_phone.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.please_input_phone));
                    return;
                }
                // If AppTools.isMobile rejects the number, nothing happens: no toast, no request
                // and no countdown.
                boolean mobile = AppTools.isMobile(phone);
                if(mobile){
                    sendVerificationCode(phone);
                    // The countdown starts as soon as the request is made, without waiting for the
                    // reply, so the button stays disabled for 60 seconds whatever the result.
                    startCountDownTime(60);
                }
                break;
            case R.id.login_login://登录

                    login();
                break;
            case R.id.login_register_btn://注册
                 Intent intent=new Intent (this,RegisterActivity.class);
                 startActivity(intent);
                break;
            case R.id.forget_password://忘记密码
                Intent forgetIntent=new Intent (this,ForgetActivity.class);
                startActivity(forgetIntent);
                break;
        }

    }



    /**
     * 发送验证码到手机
     */
    private void sendVerificationCode(final String phoneNumber){
        // Both onError and onResponse dismiss this dialog.
        DialogUtils.showProgressDialog(this,"正在发送验证码到手机...");
        final ReviseCode rc = new ReviseCode();
        rc.phone = phoneNumber;
        HttpUtils.getInstance().request("registorlogin/sendCode", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                params.setAppKey("YOUR_APP_KEY");
                // The request body carries a ReviseCode holding only the phone, under the "object"
                // key.
                map.put("object", rc);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();
                LogUtil.yu(response);
                Gson gsonHelper = GsonUtils.getGsonHelper();
                ReviseCodeBean reviseCodeBean = gsonHelper.fromJson(response, ReviseCodeBean.class);
                LogUtil.yu(response);
                // Status "0000" means success here, just as it does in login().
                if ("0000".equals(reviseCodeBean.status)) {
                    showToast("验证码获取成功！");
                } else {
                    showToast("验证码获取失败");
                }
            }
        });
    }

    //登录
    private void login() {
        // The phoneNumber field always takes the password-mode phone, even during a code login.
        phoneNumber = login_phone.getText().toString().trim();
        String password = login_password.getText().toString().trim();

        // Password mode needs login_phone and login_password; code mode needs et_yzm_phone and
        // et_yzm. Anything empty ends with a toast before any request.
        if(ispass){
            if(TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password)){
                showToast("帐号或密码不能为空");
                return;
            }
        }else{
            String phone_yzm = et_yzm_phone.getText().toString().trim();
            String yzm = et_yzm.getText().toString().trim();
            if(TextUtils.isEmpty(phone_yzm) || TextUtils.isEmpty(yzm)){
                showToast("手机号或验证码为空!");
                return;
            }
        }

        //dialog（5：进度类型）
        DialogUtils.showSweetAlert(this, 5, "登录中...");
        // The password text is stored before the request is sent; on success it is written again.
        SharedManager.saveUserpw(password);
        //设置参数
        final LoginBean loginBean = new LoginBean();
        // Both modes put their secret in the code field: password mode sends the password with
        // state "1", and code mode sends the SMS code with state "2".
        if(ispass){
            loginBean.setPhone(phoneNumber);
            loginBean.setCode(login_password.getText().toString().trim());
            loginBean.setState("1");
        }else{
            loginBean.setCode(et_yzm.getText().toString().trim());
            loginBean.setPhone(et_yzm_phone.getText().toString().trim());
            loginBean.setState("2");
        }
        // The stored channel id is sent when there is one, otherwise "000000000"; the channel type
        // is always "2".
        if (!SharedManager.getChannelId().equals("")) {
            loginBean.setChannelId(SharedManager.getChannelId());
        } else {
            loginBean.setChannelId("000000000");
        }
        loginBean.setChannelType("2");
        HttpUtils.getInstance().request("ofclogin/login", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", loginBean);
            }
        },new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // When the device is still connected, the warning banner is shown and iswaring is
                // set; with no connection the banner is hidden.
                boolean apnType = NetworkUtils.isNetworkConnected(LoginActivity.this);
                if (apnType) {
                    iswaring = true;
                    tv_waring.setVisibility(View.VISIBLE);
                } else {
                    iswaring = false;
                    tv_waring.setVisibility(View.GONE);
                }
                e.printStackTrace();
                call.cancel();
                // The open progress alert is switched to type 1 with an error text and no cancel
                // button, in place of being hidden.
                DialogUtils.changeType(1, "未知异常").showCancelButton(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // Any reply from the server hides the warning banner.
                tv_waring.setVisibility(View.GONE);
                Gson gson = GsonUtils.getGsonHelper();
                LoginInfo loginInfo = gson.fromJson(response, LoginInfo.class);
                //只记录状态码，响应中含有token
                LogUtil.yuE("登录出参" + loginInfo.getStatus());
                // There are three outcomes: "0000" stores the session, "30033" goes to company
                // selection, and any other status shows the server's message.
                if (loginInfo.getStatus().equals("0000")) {
                    isAutoLogin = false;
                    //登录成功，将账号、密码记录在本地
                    SharedManager.saveUserlogin(login_phone.getText().toString().trim());
                    SharedManager.saveUserpw(login_password.getText().toString().trim());

                    // If any level of the data chain is null, the user gets a toast and stays on
                    // this screen.
                    if (loginInfo.getData()!=null&&loginInfo.getData().getCompanyUserInfo()!=null&&loginInfo.getData().getCompanyUserInfo().getUserInfoOut()!=null) {
                        LoginInfo.DataBean.CompanyUserInfoBean.UserInfoOutBean userInfoOut = loginInfo.getData().getCompanyUserInfo().getUserInfoOut();
                        SharedManager.saveuesrID(userInfoOut.getUserId());
                        SharedManager.saveUserPhone(userInfoOut.getUserPhone());
                        SharedManager.saveUserName(userInfoOut.getUserName());
                        SharedManager.saveUserPhoto(userInfoOut.getPhotoUrl());
                        SharedManager.savetokenID(loginInfo.getData().getToken());
                        String status = loginInfo.getData().getCompanyUserInfo().getStatus();
                        SharedManager.saveStatus(status);
                        // The company-user status is parsed as an int. For example, "2" goes to
                        // ChooseActivity, while "3" or more stores the company data and opens the
                        // main screen.
                        if (Integer.parseInt(status) < 3) {

                            DialogUtils.hideSweetAlert();
                            isAutoLogin = false;
                            // finish() is not called here, so this screen stays underneath
                            // ChooseActivity.
                            startActivity(new Intent(LoginActivity.this, ChooseActivity.class));
                        } else {
                            SharedManager.saveUserlogin(login_phone.getText().toString().trim());
                            SharedManager.saveUserpw(login_password.getText().toString().trim());

                            // Company details are read and saved only in this branch.
                            LoginInfo.DataBean.CompanyUserInfoBean.CompanyInfoOutBean companyInfoOut = loginInfo.getData().getCompanyUserInfo().getCompanyInfoOut();
                            String photoUrl = companyInfoOut.getPhotoUrl();
                            SharedManager.saveCompanyPhotoUrl(photoUrl);
                            SharedManager.saveCompanyCode(companyInfoOut.getCompanyCodeId());
                            SharedManager.saveCompanyId(companyInfoOut.getCompanyId());
                            SharedManager.saveCompanyName(companyInfoOut.getCompanyName());
                            SharedManager.saveCompanyPhone(companyInfoOut.getCompanyPhone());
                            SharedManager.saveCompanyAddress(companyInfoOut.getCompanyAddress());
                            SharedManager.saveCompanyBusiness(companyInfoOut.getCompanyBusiness());
                            // The company email is taken from the user record, not from
                            // companyInfoOut.
                            SharedManager.saveCompanyEmail(userInfoOut.getUserMail());
                            SharedManager.saveCompanyCode(companyInfoOut.getCompanyCodeId()); //保存企业码


                            DialogUtils.hideSweetAlert();
                            startActivity(new Intent(LoginActivity.this, MainEntryActivity.class));
                            // Finishing here keeps Back on the main screen from returning to
                            // login.
                            finish();
                        }
                    } else {
                        DialogUtils.hideSweetAlert();
                        showToast("账号异常,获取信息失败,请稍后再试!");
                    }
                } else if ("30033".equals(loginInfo.getStatus())) {
                    DialogUtils.hideSweetAlert();
                    //跳转到选择企业
                    int userId = loginInfo.getData().getCompanyUserInfo().getUserInfoOut().getUserId();
                    SharedManager.saveuesrID(userId);
                    showToast(loginInfo.getMessage());
                    isAutoLogin = false;
                    startActivity(new Intent(LoginActivity.this, ChooseActivity.class));
                } else {
                    DialogUtils.hideSweetAlert();
                    showToast(loginInfo.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only when it is set and not already recycled, then the reference
        // is dropped.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a first Back press, SharedManager.clear() wipes every stored value, stored
        // credentials included, and the screen closes. Any other key returns false without calling
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            SharedManager.clear();
            finish();
            return true;
        }
        return false;
    }

    /**
     * 获取验证码倒计时
     *
     * @param time
     */
    private void startCountDownTime(long time) {
        // The seconds are turned into milliseconds with ticks once a second; 60 gives 60000 ms.
        // Integer division cuts the label down, so 59400 ms left shows "59s".
        countTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_yzm.setEnabled(false);
                tv_yzm.setText(millisUntilFinished / 1000 + "s");
                tv_yzm.setBackgroundResource(R.drawable.yanzhengma_shape_send);
                tv_yzm.setTextColor(Color.parseColor("#99a5b2"));
            }

            @Override
            public void onFinish() {
                // At the end the button is enabled again and its normal look restored, so another
                // code can be requested.
                tv_yzm.setEnabled(true);
                tv_yzm.setText("重新获取");
                tv_yzm.setBackgroundResource(R.drawable.yanzhengma_shape);
                tv_yzm.setTextColor(Color.parseColor("#3f81ec"));
            }
        };
        countTimer.start();
    }
}
