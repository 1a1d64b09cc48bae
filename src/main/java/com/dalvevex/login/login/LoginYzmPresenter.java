/*
 * Runs the requests behind the code-login view. A code send that the server accepts starts a
 * 60-step countdown that updates the view's send button. Login goes through the login service, and
 * the response status or error code decides which view callback follows. The outcome also switches
 * a feature flag in the URL settings and, on failure, clears the stored logged-in flag. View
 * callbacks are made only after checking that the view is still present.
 */
package com.dalvevex.login.login;

import android.text.TextUtils;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.CountdownObservable;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.login.R;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.SmsCodeParams;
import com.dalvevex.login.serviceimpl.LoginServiceImpl;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;

public class LoginYzmPresenter extends BasePresenter<LoginYzmContract.YzmView> implements LoginYzmContract.YzmPresenter {
    /**
     * Looked up once from the service locator in the constructor and reused for every code
     * request.
     */
    private LoginApi loginApi;

    public LoginYzmPresenter(LoginYzmContract.YzmView view) {
        super(view);
        loginApi = ServiceLocator.getInstance().getBean(LoginApi.class);
    }
    @Override
    public void sendSmsCode(String phone, String countryCode) {
        // An empty phone stops here with a toast and sends no request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showErrorToast(getContext().getString(R.string.input_phone_number));
            return;
        }
        // All plus signs are stripped, so "+44" is sent as "44".
        if (countryCode != null && countryCode.contains("+")) {
            countryCode = countryCode.replace("+", "");
        }
        RequestBean<SmsCodeParams> request = new RequestBean<>();
        request.setObject(new SmsCodeParams(countryCode, phone));
        loginApi.sendSmsCode(request).compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData response) {
                        if (LoginYzmPresenter.this.getView() != null) {
                            LoginYzmPresenter.this.getView().onSmsCodeSent();
                        }
                        // The countdown starts only after the server accepts the send, so a failed
                        // request leaves the button as it was.
                        countDown();
                    }
                });
    }

    @Override
    public void login(String phoneNumber, String areacode, String textCode, String loginWay) {

        // Login goes ahead only when the created service is a LoginServiceImpl; otherwise only the
        // failure toast is shown.
        Object service = RouteNavigator.LoginRouter.createLoginService(getContext());
        if (service instanceof LoginServiceImpl) {
            ((LoginServiceImpl) service).userLogin(phoneNumber,
                    textCode, loginWay, areacode)
                    .compose(RxTransformers2.singleIoToMainTransformer())
                    .compose(getLoadingTransformer())
                    .subscribe(new ResultObserver<BaseData<UserLoginBean>>(getView()) {

                        @Override
                        public void success(BaseData<UserLoginBean> data) {

                            if (data != null) {
                                // The flag is enabled for any non-null response, before the status
                                // is checked.
                                AppUrls.setFeatureEnabled(true);
                                if ("0000".equals(data.status)) {//0000表示返回成功
                                    // The account status decides the route.
                                    String status = data.data.getCompanyUserInfo().getStatus();
                                    // An empty status, or a numeric one of 3 or more, goes
                                    // straight to the home path; for example "" or "3" calls
                                    // onLoginSucceeded, while "2" calls gotoChooseActivity.
                                    if (TextUtils.isEmpty(status) || Integer.parseInt(status) >= 3) {
                                        //直接进入首页
                                        if (LoginYzmPresenter.this.isViewActive()) {
                                            LoginYzmPresenter.this.getView().onLoginSucceeded();
                                        }
                                    } else {
                                        if (LoginYzmPresenter.this.isViewActive()) {
                                            LoginYzmPresenter.this.getView().gotoChooseActivity();
                                        }
                                    }
                                } else {
                                    // A non-success status shows only the server message, and no
                                    // view callback is made.
                                    ToastUtils.showWarningToast(data.message);
                                }
                            }
                        }

                        @Override
                        public boolean operationError(BaseData<UserLoginBean> data, String code, String message) {
                            // Code 30003 routes to the choose screen and 1444 to set-password,
                            // both with the flag enabled; any other code clears the logged-in and
                            // feature flags, shows the message and reports failure.
                            if ("30003".equals(code)) {
                                AppUrls.setFeatureEnabled(true);
                                if (LoginYzmPresenter.this.isViewActive()) {
                                    LoginYzmPresenter.this.getView().gotoChooseActivity();
                                }

                            } else if ("1444".equals(code)) {
                                AppUrls.setFeatureEnabled(true);
                                if (LoginYzmPresenter.this.isViewActive()) {
                                    LoginYzmPresenter.this.getView().gotoSetPassword();
                                }
                            } else {
                                DalvevexPrefs.setLoggedIn(false);
                                //登录失败了继续把这个标志置为false
                                AppUrls.setFeatureEnabled(false);
                                ToastUtils.showWarningToast(message);
                                if (LoginYzmPresenter.this.isViewActive()) {
                                    LoginYzmPresenter.this.getView().onLoginFailed();
                                }
                            }
                            return true;
                        }

                        @Override
                        public boolean error(Throwable throwable) {
                            // A thrown error is handled like an unrecognised error code: both
                            // flags are cleared, the message is shown, and the view is told of the
                            // failure.
                            AppUrls.setFeatureEnabled(false);
                            DalvevexPrefs.setLoggedIn(false);
                            ToastUtils.showWarningToast(throwable.getMessage());
                            if (LoginYzmPresenter.this.isViewActive()) {
                                LoginYzmPresenter.this.getView().onLoginFailed();
                            }
                            return true;
                        }
                    });
        } else {
            ToastUtils.showErrorToast(getContext().getString(R.string.login_fail));
        }
    }

    /**
     * 验证码倒计时
     */
    private void countDown() {
        // Each emitted value is shown with an "s" suffix, and completion restores the send button.
        // Observing on the main thread keeps these view updates on the UI thread.
        CountdownObservable.countdown(60)
                .compose(getRequestTransformer())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {

                    @Override
                    public void onNext(Integer num) {
                        if (isViewActive()) {
                            getView().showCountDown(num + "s");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A countdown error is only logged; onComplete is not reached, so
                        // resetSendCodeButton is not called from here.
                        LogUtils.logError("getSmsCode倒计时失败" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (isViewActive()) {
                            getView().resetSendCodeButton();
                        }
                    }
                });
    }

}
