/*
 * Lets the user enter an SMS verification code and, depending on Intent flags, check it and then
 * go to password change, go to phone change, or dissolve the team. doIntent reads the flags into
 * fields on each onResume, and onClick, the success callbacks and the countdown's onFinish all
 * branch on them. A 60-second CountDownTimer, started from onCreate and again on each resend,
 * disables the resend text while it runs. Code checks go through the Rx call queryGlobalJudgeCode.
 * Resending and team dissolution post signed requests through OssUploader and parse the JSON reply
 * with Gson.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.CheckVerification;
import com.jalnovia.banbanapp.bean.ReviseCode;
import com.jalnovia.banbanapp.bean.ReviseCodeBean;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

//验证码
@Route(path = "/main/WriteCodeActivity")
public class WriteCodeActivity extends TitleActivity implements View.OnClickListener {

    /**
     * initView binds these views. nextButton is enabled only while the input holds exactly six
     * characters, and timeText serves as both the countdown display and the resend link.
     */
    TextView infoText;
    EditText codeInput;
    TextView timeText;
    TextView nextButton;

    /**
     * doIntent sets these flags from the launching Intent on every onResume; isUnbind comes from
     * the "isjieshan" extra. onClick sets toChangePhone just before verifyCode, so the shared
     * success callback opens the phone-change screen instead of dissolving the team.
     */
    private boolean isNew;
    private boolean isFindPass;
    private boolean isUnbind;
    private boolean toChangePhone;

    private String newPhone;//修改后的手机号
    private int length;
    private AlertDialog dialog;
    /**
     * Phone passed in by the find-password flow; it is both the verification target and the extra
     * forwarded to ChangePassActivity.
     */
    private String phone;
    /**
     * Kept as a field so the OK button's listener, created before the dialog exists, can dismiss
     * it later.
     */
    private AlertDialog dissolveDialog;
    /**
     * Holds the most recently started timer so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_code);
        setTitle(getString(R.string.edit_check_code));
        // initView must run first because initListeners and initData both use the view fields.
        initView();
        initListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flags are read again on every resume through getIntent(), not only once at creation.
        doIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the input fires onTextChanged with length 0, which disables the next button
        // until six characters are typed again.
        codeInput.setText("");
    }

    /**
     * Missing extras default to false, and each phone string is read only when its flag is set, so
     * otherwise newPhone and phone keep their previous values.
     */
    private void doIntent() {
        Intent intent = getIntent();
        isNew = intent.getBooleanExtra("isNew", false);
        isFindPass = intent.getBooleanExtra("isFindPass", false);
        isUnbind = intent.getBooleanExtra("isjieshan", false);
        if (isNew) {
            newPhone = intent.getStringExtra("newPhone");
        }

        if (isFindPass) {
            phone = intent.getStringExtra("phone");
        }
    }

    /**
     * Chooses showPhone by precedence: the stored user phone, then newPhone, then the
     * find-password phone, which wins because it is checked last. It then starts the 60-second
     * resend countdown.
     */
    private void initData() {
        String showPhone = UserPrefs.getUserPhone();
        if (isNew) {
            showPhone = newPhone;
        }

        if (isFindPass) {
            showPhone = phone;
        }
        startCountDown(60);
    }

    private void initListeners() {
        nextButton.setOnClickListener(this);
        timeText.setOnClickListener(this);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly six enables the button: five or seven characters both
                // leave it disabled.
                if (s.length() == 6) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.mipmap.on_click_bg);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.mipmap.no_click_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        infoText = findViewById(R.id.write_code_tv_info);
        codeInput = findViewById(R.id.write_code_et_input);
        timeText = findViewById(R.id.write_code_tv_time);
        nextButton = findViewById(R.id.write_code_tv_next);

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.write_code_tv_next:
                // Blank or whitespace-only input does nothing. With isNew set no inner branch runs
                // either, so the tap has no effect.
                if (!TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                    if (!isNew) {
                        if (isFindPass) {
                            // Find-password mode checks the code against the Intent phone rather
                            // than the logged-in user's phone.
                            checkCodeAndChangePass(codeInput.getText().toString().toString());
                        } else {//解散小组用验证码
                            if (isUnbind) {
                                verifyCode(codeInput.getText().toString().trim(), UserPrefs.getUserPhone());
                            } else {//修改手机号用验证码
                                // Set before the request so verifyCode's shared success handler
                                // opens ChangePhoneActivity instead of calling dissolveTeam.
                                toChangePhone = true;
                                verifyCode(codeInput.getText().toString().trim(), UserPrefs.getUserPhone());
                            }
                        }
                    }
                }
                break;
            case R.id.write_code_tv_time:
                resendCode();
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the code, the phone and the stored country code in a RequestBean and calls
     * queryGlobalJudgeCode, with bindToLifecycle tying the subscription to this Activity. On
     * success the toChangePhone flag chooses between ChangePhoneActivity and dissolveTeam; on a
     * server error the message is shown as an error toast.
     */
    private void verifyCode(String code, String userPhone) {
        final DalvevexApi appApi = ServiceLocator.getInstance().getBean(DalvevexApi.class);

        RequestBean<CheckVerification> param = new RequestBean<>();
        CheckVerification checkVerification = new CheckVerification();
        checkVerification.code = code;
        checkVerification.userPhone = userPhone;
        checkVerification.countryNumber = UserPrefs.getCountryCode();
        param.setObject(checkVerification);

        appApi.queryGlobalJudgeCode(param)
                .compose(bindToLifecycle())
                .compose(new SchedulerTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData baseData) {
                        if (toChangePhone) {
                            startActivity(new Intent(WriteCodeActivity.this, ChangePhoneActivity.class));
                        } else {//解散小组
                            dissolveTeam();
                        }
                    }

                    @Override
                    public boolean operationError(BaseData data, String errorCode, String errorMsg) {
                        ToastUtils.showErrorToast(errorMsg);
                        return true;
                    }
                });
    }

    /**
     * Posts to the team-dissolution endpoint with the company id as both orgId and the "object"
     * payload, and the user id as originator. A "0000" status shows a confirmation dialog; any
     * other status toasts the server message. A network error only cancels the call and prints the
     * trace, so the user gets no feedback in that case.
     */
    private void dissolveTeam() {
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/userAccountByAdmin/secDissolutionTeam", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map map, CommonParams commonParams) {
                commonParams.setOrgId(UserPrefs.getCompanyId());
                commonParams.setOriginatorId((long) UserPrefs.getUserId());
                map.put("object", UserPrefs.getCompanyId());
            }
        }, new StringCallback() {
            @Override
            public void onResponse(String response, int i) {
                handleResponse(response, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                call.cancel();
                e.printStackTrace();
            }

            public void handleResponse(String response, int i) {
                LogUtils.logDebug(response);
                PublicBean publicBean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                if ("0000".equals(publicBean.getStatus())) {//成功
                    View dialogView = View.inflate(WriteCodeActivity.this, R.layout.dialog_view_jieshan_layout, null);
                    dialogView.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // showViewDialog below has assigned dissolveDialog before the user can
                            // tap, so it is set here. finishAll runs before openLogin so the
                            // earlier screens are closed when login opens.
                            dissolveDialog.dismiss();
                            ActivityStack.getInstance().finishAll();
                            RouteNavigator.LoginRouter.openLogin(WriteCodeActivity.this, true);
                        }
                    });
                    dissolveDialog = DialogUtils.showViewDialog(WriteCodeActivity.this, dialogView, "");
                } else {//失败
                    showToast(publicBean.getMessage());
                }
            }
        });
    }

    /**
     * Does the same check as verifyCode but against the Intent phone. On success it opens
     * ChangePassActivity with a "phone" extra: the Intent phone in find-password mode, newPhone
     * otherwise.
     */
    private void checkCodeAndChangePass(String code) {
        final DalvevexApi appApi = ServiceLocator.getInstance().getBean(DalvevexApi.class);

        RequestBean<CheckVerification> param = new RequestBean<>();
        CheckVerification checkVerification = new CheckVerification();
        checkVerification.code = code;
        checkVerification.userPhone = phone;
        checkVerification.countryNumber = UserPrefs.getCountryCode();
        param.setObject(checkVerification);

        appApi.queryGlobalJudgeCode(param)
                .compose(bindToLifecycle())
                .compose(new SchedulerTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData baseData) {
                        Intent intent = new Intent(WriteCodeActivity.this, ChangePassActivity.class);
                        if (isFindPass) {
                            intent.putExtra("phone", phone);
                        } else {
                            intent.putExtra("phone", newPhone);
                        }
                        startActivity(intent);
                    }

                    @Override
                    public boolean operationError(BaseData data, String errorCode, String errorMsg) {
                        ToastUtils.showErrorToast(errorMsg);
                        return true;
                    }
                });
    }

    /**
     * The countdown restarts before the request is sent, so the resend link stays disabled for 60
     * seconds even if sending fails. In the find-password flow the code goes to the intent phone,
     * in the new-phone flow to newPhone, otherwise to the logged-in user's phone. The toast
     * depends only on whether the status is "0000".
     */
    private void resendCode() {
        startCountDown(60);
        final ReviseCode bean = new ReviseCode();
        if (isFindPass) {
            bean.phone = phone;
        } else {
            bean.phone = isNew ? newPhone : UserPrefs.getUserPhone();
        }

        OssUploader.getInstance().postWithSignedParams("banbanbao-api/registorlogin/sendCode", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map map, CommonParams commonParams) {
                // The whole ReviseCode bean is sent as the request "object"; it is final so the
                // anonymous initializer can capture it.
                map.put("object", bean);
            }
        }, new StringCallback() {
            @Override
            public void onResponse(String response, int i) {
                handleResponse(response, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                call.cancel();
                e.printStackTrace();
            }

            public void handleResponse(String response, int i) {
                LogUtils.logDebug(response);
                ReviseCodeBean parse = GsonUtils.getGson().fromJson(response, ReviseCodeBean.class);
                LogUtils.logDebug(response);
                if ("0000".equals(parse.status)) {
                    showToast(getString(R.string.yzm_success));
                } else {
                    showToast(getString(R.string.yzm_fail));
                }
            }
        });
    }

    /**
     * time is in seconds: 60 gives a 60000 ms timer ticking every 1000 ms. onTick floors
     * millisUntilFinished/1000, so 59400 ms left shows "59s". Each call builds a new timer and
     * overwrites the field.
     */
    private void startCountDown(long time) {
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled on every tick so the resend link cannot be tapped while counting.
                timeText.setEnabled(false);
                timeText.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Both branches re-enable the resend link. Outside find-password the next button
                // is also disabled, and it stays off until the text changes and again has six
                // characters.
                if (isFindPass) {
                    timeText.setEnabled(true);
                    timeText.setText(R.string.lg_yanzhenma);
                    timeText.setTextColor(Color.parseColor("#3f81ec"));
                } else {
                    timeText.setEnabled(true);
                    timeText.setText(R.string.lg_yanzhenma);
                    timeText.setTextColor(Color.parseColor("#3f81ec"));
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.mipmap.no_click_bg);

                }

            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest timer so its callbacks stop updating views after destruction;
        // initData started one in onCreate, so the field is set.
        countDownTimer.cancel();
    }
}
