/*
 * Defines the MVP pair for registration. The presenter sends SMS codes and submits sign-up data.
 * The view shows the resend countdown and then moves on to company selection or to a logged-in
 * state.
 */
package com.dalvevex.login.register;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

public interface RegisterContract {
    interface RegisterView extends MvpView<RegisterPresenter> {
        void showCountdown(String time);

        void onCodeSent();

        void onCountdownFinished();

        void onLoginSuccess();

        void navigateToChooseCompany();
    }

    interface RegisterPresenter extends Presenter {
        void requestSmsCode(String phone, String countryNumber);
        void register(String phone, String countryNumber, String verifyCode,  String userName,
                         String password , String confirmPassword , String companyCode);
    }
}
