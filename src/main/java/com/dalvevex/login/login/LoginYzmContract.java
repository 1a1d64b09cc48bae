/*
 * Pairs the code-login screen's callbacks (countdown display, button reset, routing after login)
 * with the presenter actions that send the code and log in.
 */
package com.dalvevex.login.login;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

public interface LoginYzmContract {
    interface YzmView extends MvpView<YzmPresenter>{
        void showCountDown(String text);

        void onSmsCodeSent();

        void resetSendCodeButton();

        void onLoginSucceeded();

        void gotoChooseActivity();

        void gotoSetPassword();

        void onLoginFailed();
    }

    interface YzmPresenter extends Presenter{
        void sendSmsCode(String phone, String countryCode);

        void login(String phone, String countryCode, String password, String loginType);

    }
}
