/*
 * Runs the registration network flow. `requestSmsCode` strips "+" from the country code, posts an
 * `SmsCodeParams`, and on success starts a countdown whose ticks go to the view. `register` checks
 * the form in a fixed order, shows a loading dialog and posts `SaveUserInfoParams`. Before the
 * observer sees the response, it writes the phone, password and returned profile into `UserPrefs`.
 * It then either logs in at once through `loginAfterRegister`, when a company code was given, or
 * sends the view to company selection. Each view callback checks `isViewActive`, since responses
 * can arrive after the screen has gone.
 */
package com.dalvevex.login.register;

import android.text.TextUtils;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.CountdownObservable;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.login.R;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.RegisterJson;
import com.dalvevex.login.bean.SaveUserInfoParams;
import com.dalvevex.login.bean.SmsCodeParams;
import com.dalvevex.login.serviceimpl.LoginServiceImpl;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenterImpl extends BasePresenter<RegisterContract.RegisterView>
        implements RegisterContract.RegisterPresenter {

    /**
     * Looked up once from `ServiceLocator` in the constructor and used for both the SMS and
     * registration requests.
     */
    private LoginApi loginApi;

    public RegisterPresenterImpl(RegisterContract.RegisterView view) {
        super(view);
        loginApi = ServiceLocator.getInstance().getBean(LoginApi.class);
    }

    /**
     * 请求验证码
     *
     * @param phone         phone
     * @param countryNumber countryNumber
     */
    @Override
    public void requestSmsCode(String phone, String countryNumber) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showErrorToast(getContext().getString(R.string.changePhone));
        } else {
            String countryCode = countryNumber;
            // A code such as "+86" is sent as "86"; null or a code without "+" passes unchanged.
            if (countryNumber != null && countryNumber.contains("+"))
                countryCode = countryNumber.replace("+", "");

            RequestBean<SmsCodeParams> smsCodeBean = new RequestBean<>();
            smsCodeBean.setObject(new SmsCodeParams(countryCode, phone));
            // The request and loading transformers from `BasePresenter` are applied before
            // subscribing.
            loginApi.sendSmsCode(smsCodeBean)
                    .compose(getRequestTransformer())
                    .compose(getLoadingTransformer())
                    .subscribe(new ResultObserver<BaseData>(getView()) {
                        @Override
                        public void success(BaseData baseData) {
                            // The countdown starts even if the view has gone; its own
                            // `isViewActive` checks then drop the ticks.
                            RegisterPresenterImpl.this.countDown();
                            if (RegisterPresenterImpl.this.isViewActive()) {
                                RegisterPresenterImpl.this.getView().onCodeSent();
                            }
                        }
                    });
        }

    }

    /**
     * 验证码倒计时
     */
    private void countDown() {
        // Work is subscribed on the io scheduler and observed on the main thread, because every
        // callback touches view widgets. Each emitted value N is shown as "Ns".
        CountdownObservable.countdown(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer aLong) {
                        if (RegisterPresenterImpl.this.isViewActive()) {
                            RegisterPresenterImpl.this.getView().showCountdown(aLong + "s");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A countdown failure is only logged.
                        e.printStackTrace();
                        LogUtils.logError("getSmsCode倒计时失败" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (RegisterPresenterImpl.this.isViewActive()) {
                            RegisterPresenterImpl.this.getView().onCountdownFinished();
                        }
                    }
                });
    }

    /**
     * 注册请求
     *
     * @param phone           手机号
     * @param countryNumber   国家码
     * @param verifyCode      验证码
     * @param userName        用户名
     * @param password        密码
     * @param confirmPassword 密码确认
     * @param companyCode     公司码
     */
    @Override
    public void register(final String phone, String countryNumber, String verifyCode, String userName, final String password, String confirmPassword, final String companyCode) {
        // Checks run in order: phone present, phone format, code of at least 4 characters, name
        // present, both passwords present, both 6 to 20 characters, no spaces, passwords equal.
        // The first failure shows a toast and returns, before any dialog or request. For example,
        // "abc12" stops at the length check because it has 5 characters.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showErrorToast(getContext().getString(R.string.input_phone_number));
            return;
        } else if (!AppUtils.isValidPhone(phone, countryNumber)) {
            ToastUtils.showSuccessToast(getContext().getString(R.string.input_right_phonenumber));
            return;
        }

        //验证码
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 4) {
            ToastUtils.showSuccessToast(getContext().getString(R.string.lg_input_right_yzm));
            return;
        }
        //用户姓名验证
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showSuccessToast(getContext().getString(R.string.lg_input_userName));
            return;
        }
        //密码验证
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showSuccessToast(getContext().getString(R.string.lg_inut_pwd));
            return;
        } else if (!(password.length() >= 6 && confirmPassword.length() >= 6) || (!(password.length() <= 20 && confirmPassword.length() <= 20))) {
            ToastUtils.showSuccessToast(getContext().getString(R.string.lg_input_password_length));
            return;
        } else if (password.contains(" ") || confirmPassword.contains(" ")) {
            ToastUtils.showSuccessToast(getContext().getString(R.string.lg_input_password_error));
            return;
        } else if (!password.equals(confirmPassword)) {
            ToastUtils.showSuccessToast(getContext().getString(R.string.lg_input_password_error2));
            return;
        }

        // Removes only one leading space, so "  Tom" becomes " Tom". A single-character name is
        // left alone.
        if (userName.startsWith(" ") && userName.length() > 1) {
            userName = userName.substring(1, userName.length());
        }
        // `countryNumber` is dereferenced here, so callers must pass a non-null code. "+" is
        // stripped as in `requestSmsCode`.
        if (countryNumber.contains("+")) {
            countryNumber = countryNumber.replace("+", "");
        }
        // This loading dialog stays up through registration and any follow-up login. The callbacks
        // below either dismiss it or replace its content with an error message through
        // `updateSweetDialog`.
        DialogUtils.showSweetDialog(getContext(), 5, getContext().getString(R.string.loading));

        RequestBean<SaveUserInfoParams> requestBean = new RequestBean<>();
        SaveUserInfoParams saveUserInfoParams = new SaveUserInfoParams();
        saveUserInfoParams.code = verifyCode;
        saveUserInfoParams.userPhone = phone;
        saveUserInfoParams.countryNumber = countryNumber;
        saveUserInfoParams.userName = userName;
        // The confirmation is equal to `password` once the checks above have passed.
        saveUserInfoParams.userPw = confirmPassword;
        saveUserInfoParams.companyCode = companyCode;
        requestBean.setObject(saveUserInfoParams);

        // `countryNumber` is reassigned above, so the anonymous observer reads the stripped value
        // through this final reference instead.
        final SaveUserInfoParams finalSaveUserInfoParams = saveUserInfoParams;
        loginApi.saveUserInfo(requestBean).compose(getRequestTransformer())
                .doOnNext(new Consumer<BaseData<RegisterJson>>() {
                    @Override
                    public void accept(BaseData<RegisterJson> data) {
                        // Clears the previous user first so no stale fields survive. The profile
                        // fields are filled only when the response carries data.
                        UserPrefs.clear();
                        UserPrefs.setUserPhone(phone);
                        UserPrefs.setUserPassword(password);
                        if (data.data != null) {
                            RegisterJson.UserInfoOutBean userInfoOut = data.data.getUserInfoOut();
                            UserPrefs.setUserId(userInfoOut.getUserId());
                            UserPrefs.setUserPhone(phone);
                            UserPrefs.setUserName(userInfoOut.getUserName());
                            UserPrefs.setUserPhoto(userInfoOut.getPhotoUrl());
                            UserPrefs.setCompanyEmail(userInfoOut.getUserMail());
                            UserPrefs.setUserLevel(userInfoOut.getUserLevel());
                        }
                    }
                })
                .subscribe(new ResultObserver<BaseData<RegisterJson>>(getView()) {
                    @Override
                    public void success(BaseData<RegisterJson> registerJsonBaseData) {
                        // With a company code, the user is logged in at once with `procheckFlag`
                        // "1". With an empty one, which the fragment always sends, the dialog is
                        // closed and the view moves to company selection.
                        if (!TextUtils.isEmpty(companyCode)) {
                            loginAfterRegister(phone, finalSaveUserInfoParams.countryNumber, password, "1");
                        } else {
                            if (RegisterPresenterImpl.this.isViewActive()) {
                                DialogUtils.dismissSweetDialog();

                                RegisterPresenterImpl.this.getView().navigateToChooseCompany();
                            }
                        }
                    }

                    @Override
                    public boolean error(Throwable throwable) {
                        // Request failures close the loading dialog. Server-reported failures
                        // instead show their message in it through `operationError`.
                        DialogUtils.dismissSweetDialog();
                        return true;
                    }

                    @Override
                    public boolean operationError(BaseData<RegisterJson> data, String reqStatus, String errorMessage) {
                        DialogUtils.updateSweetDialog(1, errorMessage);
                        return true;
                    }
                });
    }

    /**
     * 登录请求
     *
     * @param username      用户名
     * @param password      密码
     * @param procheckFlag  登录标记
     * @param countryNumber 国家码
     */
    public void loginAfterRegister(String username, String countryNumber, String password, String procheckFlag) {
        // The login service comes from `RouteNavigator`; a login request is made only if it is a
        // `LoginServiceImpl`.
        Object loginService = RouteNavigator.LoginRouter.createLoginService(getContext());
        if (loginService instanceof LoginServiceImpl) {
            ((LoginServiceImpl) loginService).userLogin(username, password, procheckFlag, countryNumber)
                    .compose(getRequestTransformer())
                    .subscribe(new ResultObserver<BaseData<UserLoginBean>>(getView()) {
                        @Override
                        public void success(BaseData<UserLoginBean> data) {
                            if (data != null) {
                                // The feature flag is switched on for any non-null response,
                                // before the status is checked.
                                AppUrls.setFeatureEnabled(true);
                                LogUtils.logDebug("状态：" + data.status);
                                // On "0000", the company-user status decides the next screen. For
                                // example, "2" is below 3 and leads to company selection, while
                                // "3" or an empty status calls `onLoginSuccess`.
                                if ("0000".equals(data.status)) {
                                    String status = data.data.getCompanyUserInfo().getStatus();
                                    if (!TextUtils.isEmpty(status) && Integer.parseInt(status) < 3) {
                                        if (RegisterPresenterImpl.this.isViewActive()) {
                                            RegisterPresenterImpl.this.getView().navigateToChooseCompany();
                                        }
                                    } else {
                                        if (RegisterPresenterImpl.this.isViewActive()) {
                                            RegisterPresenterImpl.this.getView().onLoginSuccess();

                                        }
                                    }
                                } else {
                                    // Any other status in a successful response only shows its
                                    // message as a warning toast.
                                    ToastUtils.showWarningToast(data.message);
                                }
                            }
                        }

                        @Override
                        public boolean error(Throwable throwable) {
                            // A request failure switches the feature flag off, marks the user
                            // logged out and shows the login error in the dialog.
                            AppUrls.setFeatureEnabled(false);
                            UserPrefs.setLoggedIn(false);
                            DialogUtils.updateSweetDialog(1, RegisterPresenterImpl.this.getContext().getString(R.string.lg_login_Error));
                            return true;
                        }

                        @Override
                        public boolean operationError(BaseData<UserLoginBean> data, String reqStatus, String errorMessage) {
                            // Status "30003" is handled like an unfinished company setup: the
                            // dialog closes, the flag is enabled and the view goes to company
                            // selection. Other codes show their message, disable the flag and mark
                            // the user logged out.
                            if ("30003".equals(reqStatus)) {
                                DialogUtils.dismissSweetDialog();
                                AppUrls.setFeatureEnabled(true);
                                if (RegisterPresenterImpl.this.isViewActive()) {
                                    RegisterPresenterImpl.this.getView().navigateToChooseCompany();
                                }
                            } else {
                                DialogUtils.updateSweetDialog(1, errorMessage);
                                AppUrls.setFeatureEnabled(false);
                                UserPrefs.setLoggedIn(false);
                            }
                            return true;
                        }
                    });
        }
    }


}
