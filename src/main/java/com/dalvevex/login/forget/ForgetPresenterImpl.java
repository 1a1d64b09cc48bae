/*
 * Presenter for password recovery. requestSmsCode sends the phone and country code, then starts a
 * 60-step countdown shown on the view. resetPassword checks the form in a fixed order, sends the
 * reset, and on a "0000" status calls autoLogin with the new password. autoLogin's result decides
 * which screen comes next: role choice, set password, or success. View callbacks run only while
 * isViewActive() is true. Toasts are shown without that check.
 */
package com.dalvevex.login.forget;

import android.text.TextUtils;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.CountdownObservable;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.RouteNavigator.LoginRouter;
import com.dalvevex.login.R;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.SaveUserInfoParams;
import com.dalvevex.login.bean.SmsCodeParams;
import com.dalvevex.login.serviceimpl.LoginServiceImpl;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ForgetPresenterImpl extends BasePresenter<ForgetContract.ForgetView> implements ForgetContract.ForgetPresenter{
    /**
     * Resolved once from ServiceLocator when the presenter is built, then shared by the SMS and
     * reset calls.
     */
    private LoginApi loginApi = ServiceLocator.getInstance().getBean(LoginApi.class);

    public ForgetPresenterImpl(ForgetContract.ForgetView view) {
        super(view);
    }

    @Override
    public void requestSmsCode(String phone, String countryCode) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showErrorToast(getContext().getString(R.string.input_phone_number));
            return;
        }
        // A leading "+" is removed before sending, e.g. "+44" becomes "44". A null country code is
        // passed through unchanged.
        if (countryCode != null && countryCode.contains("+")) {
            countryCode = countryCode.replace("+", "");
        }
        RequestBean<SmsCodeParams> request = new RequestBean<>();
        request.setObject(new SmsCodeParams(countryCode, phone));
        loginApi.sendSmsCode(request)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {
                        ToastUtils.showInfoToast(ForgetPresenterImpl.this.getContext().getString(R.string.yzm_success));
                        // The countdown starts even if the view is gone. Its callbacks also check
                        // isViewActive before touching the view.
                        if (ForgetPresenterImpl.this.isViewActive()) {
                            ForgetPresenterImpl.this.getView().onCountdownStart();
                        }
                        countDown();
                    }
                });
    }

    @Override
    public void resetPassword(String countryCode, final String phone, String code, String password, final String confirmPassword) {
        // The checks run in order and each failure shows a toast and returns. Phone empty, phone
        // invalid for the country, code shorter than 4 (e.g. "123" fails), either password empty,
        // either shorter than 6 (e.g. "abc12"), either containing a space, and finally the two
        // passwords not equal.
        if (TextUtils.isEmpty(phone)) {//手机号为空
            ToastUtils.showErrorToast(getContext().getString(R.string.input_phone_number));
            return;
        }

        if (!AppUtils.isValidPhone(phone, countryCode)) {
            ToastUtils.showSuccessToast(getContext().getString(R.string.input_right_phonenumber));
            return;
        }

        if (TextUtils.isEmpty(code) || code.length() < 4) {//验证码至少4位
            ToastUtils.showSuccessToast(getContext().getString(R.string.lg_input_right_yzm));
            return;
        }
        //输入密码
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showSuccessToast(getContext().getString(R.string.lg_input_mima));
            return;
        }
        /**密码不少于6位.*/
        if (password.length() < 6 || confirmPassword.length() < 6) {
            ToastUtils.showSuccessToast(getContext().getString(R.string.lg_input_password_length));
            return;
        }
        /**密码不能有空格*/
        if (password.contains(" ") || confirmPassword.contains(" ")) {
            ToastUtils.showSuccessToast(getContext().getString(R.string.lg_input_password_error));
            return;
        }

        if (!password.equals(confirmPassword)) {
            ToastUtils.showSuccessToast(getContext().getString(R.string.lg_input_password_error2));
            return;
        }
        // countryCode comes from a TextView's text, so it is non-null here. The "+" is removed
        // before the value goes into the request and into autoLogin.
        if (countryCode.contains("+")){
            countryCode = countryCode.replace("+","");
        }
        RequestBean<SaveUserInfoParams> requestBean = new RequestBean<>();
        final SaveUserInfoParams params = new SaveUserInfoParams();
        params.code = code;
        params.userPhone = phone;
        params.countryNumber = countryCode;
        // Once the equality check has passed, confirmPassword equals password. That same value is
        // sent as the new password and reused for the automatic login.
        params.userPw = confirmPassword;
        requestBean.setObject(params);
        loginApi.forgetPassword(requestBean).compose(getRequestTransformer()).compose(getLoadingTransformer()).subscribe(new ResultObserver<BaseData>(getView()) {
            @Override
            public void success(BaseData data) {
                // Only status "0000" leads to automatic login. Any other status in a success
                // callback does nothing more here.
                if ("0000".equals(data.status)) {
                    autoLogin(phone, params.countryNumber, confirmPassword, "1");//找回密码成功后，直接登录
                }
            }
        });
    }

    private void countDown() {
        // The observable is unsubscribed, and each value arrives on the main thread. Each emitted
        // integer is shown with an "s" suffix, e.g. 42 becomes "42s". onComplete restores the
        // button.
        CountdownObservable.countdown(60)
                .compose(getRequestTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onComplete() {
                        if (ForgetPresenterImpl.this.isViewActive()) {
                            ForgetPresenterImpl.this.getView().onCountdownFinish();
                        }
                    }

                    @Override
                    public void onNext(Integer time) {
                        if (ForgetPresenterImpl.this.isViewActive()) {
                            ForgetPresenterImpl.this.getView().showCountdown(time + "s");
                        }
                    }
                });
    }

    /** 找回密码成功后自动登录，未选择身份时跳转到选择页面.
     * @param phone 手机号
     * @param countryNumber 国际码
     * @param pwd 密码
     * @param loginType 登录类型
     */
    public void autoLogin(String phone, String countryNumber, final String pwd, String loginType){
        Object loginService= LoginRouter.createLoginService(getContext());
        // The login service comes from the router as an Object. If it is not a LoginServiceImpl,
        // the method returns without logging in or notifying the view.
        if(!(loginService instanceof LoginServiceImpl))return;
        LoginServiceImpl loginServiceImpl=(LoginServiceImpl)loginService;
        loginServiceImpl.userLogin(phone,pwd,loginType,countryNumber).compose(getRequestTransformer()).subscribe(new ResultObserver<BaseData<UserLoginBean>>(getView()) {
            @Override
            public void success(BaseData<UserLoginBean> data) {
                if (data != null) {
                    LogUtils.logDebug("状态：" + data.status);
                    if ("0000".equals(data.status)) {
                        //快速登录成功.
                        String chooseNumber = data.data.getCompanyUserInfo().getStatus();
                        // An empty status goes to onResetSuccess. A numeric status below 3 goes to
                        // role choice, e.g. "2" leads to navigateToChoose and "3" to
                        // onResetSuccess. A non-numeric status makes parseInt throw.
                        if (!TextUtils.isEmpty(chooseNumber) && Integer.parseInt(chooseNumber) < 3) {//状态小于3时需要选择身份
                            if (ForgetPresenterImpl.this.isViewActive()) {
                                ForgetPresenterImpl.this.getView().navigateToChoose();
                            }
                        } else {
                            if (ForgetPresenterImpl.this.isViewActive()) {
                                ForgetPresenterImpl.this.getView().onResetSuccess();
                            }
                        }
                    } else {
                        ToastUtils.showWarningToast(data.message);
                    }
                }
            }

            @Override
            public boolean error(Throwable e) {
                ToastUtils.showWarningToast(ForgetPresenterImpl.this.getContext().getString(R.string.lg_login_Error));
                // Any transport error shows the generic login-error toast, whatever the throwable
                // was.
                return true;
            }

            @Override
            public boolean operationError(BaseData<UserLoginBean> data, String code, String message) {
                LogUtils.logDebug("operationError状态：" + code);
                // Code "30003" goes to role choice and "1444" goes to the set-password screen. Any
                // other code shows the server message as a warning toast.
                if ("30003".equals(code)) {
                    if (ForgetPresenterImpl.this.isViewActive()) {
                        ForgetPresenterImpl.this.getView().navigateToChoose();
                    }
                } else if ("1444".equals(code)) {
                    if (ForgetPresenterImpl.this.isViewActive()) {
                        ForgetPresenterImpl.this.getView().navigateToSetPassword();
                    }
                } else {
                    ToastUtils.showWarningToast(message);
                }
                // true is returned for every code, after one of the branches above has run.
                return true;
            }
        });
    }
}
