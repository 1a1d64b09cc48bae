/*
 * Defines the MVP pair for password recovery. The presenter takes SMS-code and reset requests. The
 * view receives countdown updates and the navigation or success callbacks that follow a reset and
 * automatic login.
 */
package com.dalvevex.login.forget;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

public interface ForgetContract {
    /**找回密码逻辑处理接口.*/
    interface ForgetPresenter extends Presenter {
        /**请求短信验证码.*/
        void requestSmsCode(String phone,String countryCode);

        /**重置密码.*/
        void resetPassword(String countryCode,String phone,String code,String password,String confirmPassword);
    }

    /**找回密码界面接口.*/
    interface ForgetView extends MvpView<ForgetPresenter> {
        /**展示获取短信验证码倒数.*/
        void showCountdown(String content);

        /**开始短信验证码倒数.*/
        void onCountdownStart();

        /**结束短信验证码倒数.*/
        void onCountdownFinish();

        /**跳转至选择身份页面.*/
        void navigateToChoose();

        /**跳转至设置密码页面.*/
        void navigateToSetPassword();

        /**重置密码成功.*/
        void onResetSuccess();
    }
}
