/*
 * Changes the account's phone number in three steps. First it requests an SMS code for the entered
 * number and country code. It then checks the typed code with queryGlobalJudgeCode. On success it
 * posts the new number to updateUserPhone and opens the login page when the server answers "0000".
 * The country-code label is shared state: it starts from DalvevexPrefs, is replaced by the code
 * picked in CountryCodeActivity, and has "+" stripped before each request. After a code is sent, a
 * 60-second CountDownTimer disables the send button and shows the remaining seconds; onDestroy
 * cancels it.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.CheckVerification;
import com.jalnovia.banbanapp.bean.ReviseCode;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.SmsCodeParams;
import com.dalvevex.login.create.CountryCodeActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 更换手机号码
 */

public class ChangePhoneActivity extends TitleActivity implements View.OnClickListener {

    private TextView countryCodeText;
    private EditText phoneInput;
    private TextView nextText;
    private EditText codeInput;
    private TextView sendCodeText;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        setTitle(getString(R.string.change_mobile_number));
        initView();
        bindClickListeners();
        initData();
    }

    private void initData() {
        // The stored country code may include "+". Every request strips it from the label text
        // rather than relying on this value.
        countryCodeText.setText(DalvevexPrefs.getCountryCode());
    }


    private void bindClickListeners() {
        countryCodeText.setOnClickListener(this);
        nextText.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
    }

    private void initView() {
        // The icon has no field of its own; it shares a switch branch with the country-code label
        // so that both open the picker.
        findViewById(R.id.iv_icon).setOnClickListener(this);
        countryCodeText = findViewById(R.id.fragment_login_tv_code);
        phoneInput = findViewById(R.id.change_phone_input_et);
        codeInput = findViewById(R.id.et_input);
        sendCodeText = findViewById(R.id.tv_send);
        nextText = findViewById(R.id.change_phone_next_tv);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Falls through so that the label and the icon both start CountryCodeActivity.
            case R.id.fragment_login_tv_code:
            case R.id.iv_icon:
                CountryCodeActivity.startForResult(this);
                break;
            case R.id.change_phone_next_tv:
                String code = codeInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                // Both fields are read at tap time; verifyCode returns silently if either is
                // empty.
                verifyCode(code, phone);
                break;
            case R.id.tv_send:
                sendVerificationCode();
                break;
        }
    }


    private void sendVerificationCode() {
        String phone = phoneInput.getText().toString().trim();
        // An empty number shows an error toast and sends no request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showErrorToast(getString(R.string.changePhone));
            return;
        }

        String countryCode = countryCodeText.getText().toString().trim();
        // Strips the plus for the request, so a label of "+44" is sent as "44"; a label without
        // "+" is used unchanged.
        if (countryCode.contains("+")) {
            countryCode = countryCode.replace("+", "");
        }
        // If isValidPhone rejects the number, the method simply ends with no dialog and no
        // message.
        if (AppUtils.isValidPhone(phone, countryCode)) {
            LoginApi api = ServiceLocator.getInstance().getBean(LoginApi.class);
            RequestBean<SmsCodeParams> bean = new RequestBean<>();
            bean.setObject(new SmsCodeParams(countryCode, phone));
            // The progress dialog shown here is dismissed on success. On operationError or error
            // it is turned into an error dialog with no cancel button.
            DialogUtils.showSweetDialog(this, SweetAlertDialog.PROGRESS_TYPE, getString(R.string.loading));

            // This request passes bindToLifecycle into SchedulerTransformer, while verifyCode
            // composes the two as separate steps.
            api.sendSmsCode(bean).compose(new SchedulerTransformer(bindToLifecycle())).subscribe(new ResultObserver<BaseData>() {
                @Override
                public void success(BaseData data) {
                    DialogUtils.dismissSweetDialog();
                    // The countdown starts only after the server has accepted the SMS request, so
                    // a failed send leaves the button enabled.
                    startCountDown(60);
                }

                @Override
                public boolean operationError(BaseData data, String status, String msg) {
                    DialogUtils.updateSweetTypeThree(getString(R.string.lg_yanzhenma), msg).showCancelButton(false);
                    return true;
                }

                @Override
                public boolean error(Throwable t) {
                    DialogUtils.updateSweetTypeOne(getString(R.string.lg_yanzhenma), getString(R.string.lg_yzm_fail)).showCancelButton(false);
                    return true;
                }
            });
        }
    }


    /**
     * Checks the SMS code with the server and then changes the number. Here countryNumber comes
     * from the label on screen, as in sendVerificationCode.
     */
    private void verifyCode(String code, String phone) {
        // A missing code or number ends here with no message.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
            return;
        }

        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<CheckVerification> bean = new RequestBean<>();
        CheckVerification checkVerification = new CheckVerification();
        checkVerification.code = code;
        checkVerification.userPhone = phone;
        // Uses the same "+" stripping as sendVerificationCode, so the check and the send refer to
        // the same country number.
        checkVerification.countryNumber = countryCodeText.getText().toString().trim().replace("+", "");
        bean.setObject(checkVerification);
        api.queryGlobalJudgeCode(bean)
                .compose(bindToLifecycle())
                .compose(new SchedulerTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData data) {
                        // The number update runs only after the code check succeeds. updatePhone
                        // re-reads both fields, so the values sent are whatever they hold at that
                        // moment.
                        updatePhone();
                    }

                    @Override
                    public boolean operationError(BaseData data, String status, String msg) {
                        ToastUtils.showErrorToast(msg);
                        return true;
                    }
                });
    }


    private void updatePhone() {
        DialogUtils.showProgress(this, getString(R.string.loading));
        final ReviseCode reviseCode = new ReviseCode();
        reviseCode.phone = phoneInput.getText().toString().trim();
        // Stripped the same way as in the other two requests.
        reviseCode.countryNumber = countryCodeText.getText().toString().trim().replace("+", "");
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/ofclogin/updateUserPhone", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map map, CommonParams commonParams) {
                // Besides the new number, the signed params carry the stored user id, cast to
                // long, as originator and the stored company id as org.
                commonParams.setOriginatorId((long) DalvevexPrefs.getUserId());
                commonParams.setOrgId(DalvevexPrefs.getCompanyId());
                map.put("object", reviseCode);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtils.dismissProgress();
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logDebug(response);
                DialogUtils.dismissProgress();
                PublicBean publicBean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                // On "0000" the login page opens; otherwise the server's own message is shown as a
                // toast.
                if (publicBean.getStatus().equals("0000")) {
                    RouteNavigator.LoginRouter.openLoginPage(ChangePhoneActivity.this);
                } else {
                    showToast(publicBean.getMessage());
                }
            }
        });
    }


    private CountDownTimer countDownTimer;

    private void startCountDown(long leftSeconds) {
        // With leftSeconds 60 the timer runs 60,000 ms and ticks every 1,000 ms.
        countDownTimer = new CountDownTimer(leftSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeText.setEnabled(false);
                // Integer division floors the remaining time, so 45,600 ms left shows "45s".
                sendCodeText.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // The button is re-enabled only here, when the full period ends; it then shows the
                // send-code label again in the lg_d3c128 colour.
                sendCodeText.setEnabled(true);
                sendCodeText.setText(R.string.lg_yanzhenma);
                sendCodeText.setTextColor(getResources().getColor(R.color.lg_d3c128));
            }
        };
        countDownTimer.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // country code picked in CountryCodeActivity
        if (requestCode == 9 && resultCode == 10) {
            // The "code" extra replaces the label text, and the next send, check and update all
            // read from that label.
            String code = data.getStringExtra("code");
            countryCodeText.setText(code);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer stays null until a code has been sent successfully. Cancelling it stops ticks
        // that would otherwise keep updating the send button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
