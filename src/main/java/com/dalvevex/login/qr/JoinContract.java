/*
 * Links the presenter and the view for joining a company from a scanned QR code. The presenter
 * takes a user id and a company id, either to join or to load the user's profile. The view
 * receives the join outcome and the profile data, and is told when to go to the home,
 * company-choice or password-setup screens.
 */
package com.dalvevex.login.qr;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.login.bean.ScanQrBean;
import com.dalvevex.login.bean.SearchUserInfoBean;

/**
 * 扫码加入公司
 */
public interface JoinContract {
    interface JoinPresenter extends Presenter {

        /**
         * 加入公司
         */
        void joinCompany(long userId, String companyId);

        /**
         * 加载个人信息
         */
        void loadUserInfo(long userId, String companyId);

    }


    interface JoinView extends MvpView<JoinPresenter> {

        void showScanResult(ScanQrBean scanQrBean);

        void showUserInfo(SearchUserInfoBean.ResultBean resultBean);

        void showJoinResult(String resultStr);

        void goToHome();

        void openChooseScreen();

        void openSetPassword();
    }
}
