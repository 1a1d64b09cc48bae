/*
 * Takes a new password, sends it with the phone number and area code stored in UserPrefs as a
 * password update, and stores the password locally when the response status is "0000". A guest
 * then only has ActivityStack finish LoginActivity. Anyone else is logged in at once with the
 * stored phone and password, and the login result routes to ChooseActivity or to the main entry. A
 * loading dialog covers only the update request, and each update callback dismisses it.
 */
package com.dalvevex.login.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.ForgetPassWordParams;
import com.dalvevex.login.R;
import com.dalvevex.login.login.LoginActivity;
import com.dalvevex.login.serviceimpl.LoginServiceImpl;
import com.dalvevex.login.widget.ClearWriteEditText;
import com.dalvevex.login.widget.LoadingDialog;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;

/**
 * 设置密码页面
 */
public class SetPassWordActivity extends BaseToolbarActivity {

    /**
     * Decides whether a successful update ends by finishing LoginActivity or by logging in, and is
     * passed on to ChooseActivity.
     */
    private boolean guest;
    private ImageView checkIcon;
    private View view;
    private ClearWriteEditText passwordInput;
    private TextView confirmButton;

    public static void start(Context activity, boolean guest) {
        Intent intent = new Intent(activity, SetPassWordActivity.class);
        intent.putExtra("youke", guest);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lg_activity_set_pass_word);
        initView();
        guest = getIntent().getBooleanExtra("youke", false);
        setTitle(getString(R.string.lg_setPassWord));
        bindClick();
    }

    private void initView() {
        view = findViewById(R.id.view);
        checkIcon = findViewById(R.id.iv_folder_check);
        passwordInput = findViewById(R.id.fragment_login_et_password);
        passwordInput.setHintText(getString(R.string.set_pwd));
        confirmButton = findViewById(R.id.tv_ok);
    }

    private void bindClick() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
    }

    /**
     * Rejects, in order, an empty value, fewer than six characters after trimming, and any inner
     * space. Because of the trim, "  abc123  " passes as the six characters abc123, while "abc
     * 123" is refused.
     */
    private void submitPassword() {
        String input = passwordInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(password)) {
            ToastUtils.showSuccessToast(getString(R.string.lg_inut_pwd));
            return;
        }
        if (input.length() < 6 || password.length() < 6) {
            ToastUtils.showSuccessToast(getString(R.string.lg_input_password_length));
            return;
        }
        if (input.contains(" ") || password.contains(" ")) {
            ToastUtils.showSuccessToast(getString(R.string.lg_input_password_error));
            return;
        }
        if (!input.equals(password)) {
            ToastUtils.showSuccessToast(getString(R.string.lg_input_password_error2));
            return;
        }
        // Shown before the request; each of the three callbacks below dismisses it, including on
        // the early return for a null response.
        LoadingDialog.showLoading(this);
        LoginApi loginApi = ServiceLocator.getInstance().getBean(LoginApi.class);
        RequestBean<ForgetPassWordParams> paramsRequestBean = new RequestBean<>();
        String area_code = UserPrefs.getCountryCode();
        // Only a code containing +86 loses its plus sign, e.g. "+86" becomes "86" while "+44" is
        // sent unchanged; login() below strips the plus from every code.
        if (area_code.contains("+86")) {
            area_code = area_code.replace("+", "");
        }
        paramsRequestBean.setObject(new ForgetPassWordParams(password, UserPrefs.getUserPhone(), area_code));
        loginApi.updatePassword(paramsRequestBean)
                .compose(new SchedulerTransformer(bindToLifecycle()))
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData baseData) {
                        LoadingDialog.dismissLoading(SetPassWordActivity.this);
                        if (baseData == null) {
                            return;
                        }
                        // A non-null response whose status is not "0000" ends here without storing
                        // the password and without a toast.
                        if ("0000".equals(baseData.status)) {
                            // Stored because login() reads the password back from UserPrefs rather
                            // than taking it as an argument.
                            UserPrefs.setUserPassword(password);
                            if (guest) {
                                ActivityStack.getInstance().finishActivity(LoginActivity.class, true);
                            } else {
                                login();
                            }
                        }
                    }

                    @Override
                    public boolean operationError(BaseData baseData, String code, String message) {
                        LoadingDialog.dismissLoading(SetPassWordActivity.this);
                        ToastUtils.showSuccessToast(message);
                        return true;
                    }

                    @Override
                    public boolean error(Throwable throwable) {
                        LoadingDialog.dismissLoading(SetPassWordActivity.this);
                        ToastUtils.showSuccessToast(getString(R.string.network_error));
                        return true;
                    }
                });
    }

    private void login() {
        String country_code = UserPrefs.getCountryCode();
        if (country_code.contains("+")) {
            country_code = country_code.replace("+", "");
        }
        // The login call runs only when the service returned is a LoginServiceImpl; any other
        // result leaves the screen as it is, with nothing shown.
        Object loginService = RouteNavigator.LoginRouter.createLoginService(this);
        if (loginService instanceof LoginServiceImpl) {
            ((LoginServiceImpl) loginService).userLogin(UserPrefs.getUserPhone(), UserPrefs.getUserPassword(), "1", country_code)
                    .compose(bindToLifecycle()).compose(RxTransformers2.<BaseData<UserLoginBean>>singleIoToMainTransformer())
                    .subscribe(new ResultObserver<BaseData<UserLoginBean>>() {
                        @Override
                        public void success(BaseData<UserLoginBean> loginBaseData) {
                            if (loginBaseData == null) {
                                return;
                            }
                            // The feature flag is switched on for any non-null response, before
                            // its status is checked.
                            AppUrls.setFeatureEnabled(true);
                            LogUtils.logDebug("状态：" + loginBaseData.status);
                            if ("0000".equals(loginBaseData.status)) {
                                String status = loginBaseData.data.getCompanyUserInfo().getStatus();
                                // A company user status below 3 goes to ChooseActivity; anything
                                // else, including an empty status, goes to the main entry. For
                                // example, "2" leads to ChooseActivity and "5" to the main entry.
                                if (!TextUtils.isEmpty(status) && Integer.parseInt(status) < 3) {
                                    goToChoose();
                                } else {
                                    goToMain();
                                }
                            } else {
                                ToastUtils.showWarningToast(loginBaseData.message);
                            }
                        }

                        @Override
                        public boolean operationError(BaseData<UserLoginBean> loginBaseData, String
                                errorCode, String errorMsg) {
                            // Error code 30003 is handled like a success that needs
                            // ChooseActivity. Every other operation error switches the feature
                            // flag off, clears the logged-in flag and shows the message.
                            if ("30003".equals(errorCode)) {
                                AppUrls.setFeatureEnabled(true);
                                goToChoose();
                            } else {
                                AppUrls.setFeatureEnabled(false);
                                UserPrefs.setLoggedIn(false);
                                ToastUtils.showWarningToast(errorMsg);
                            }
                            return true;

                        }

                        @Override
                        public boolean error(Throwable throwable) {
                            // A thrown error also clears the logged-in flag and switches the
                            // feature off, then shows a generic login-failure toast.
                            UserPrefs.setLoggedIn(false);
                            AppUrls.setFeatureEnabled(false);
                            ToastUtils.showWarningToast(getString(R.string.lg_login_Error));
                            return true;
                        }
                    });
        }
    }

    private void goToMain() {
        // Only this route finishes the activity; goToChoose does not.
        RouteNavigator.EntryRouter.openMainEntry(SetPassWordActivity.this);
        finish();
    }

    private void goToChoose() {
        ChooseActivity.launch(this, guest);
    }
}
