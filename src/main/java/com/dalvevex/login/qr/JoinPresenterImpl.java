/*
 * Drives the QR join screen through JoinContract. joinCompany sends the user and company ids to
 * LoginApi.scanJoinCompany. A result of 1 starts an automatic login with the cached phone,
 * password and country code; any other result goes to the view's showScanResult. The login outcome
 * decides where the user goes next, and each outcome also sets the feature flag in AppUrls on or
 * off. loadUserInfo separately fetches the profile that the view shows in its header.
 */
package com.dalvevex.login.qr;

import android.text.TextUtils;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.login.R;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.ScanQrBean;
import com.dalvevex.login.bean.ScanQrParams;
import com.dalvevex.login.bean.SearchUserInfoBean;
import com.dalvevex.login.bean.SearchUserInfoParams;
import com.dalvevex.login.serviceimpl.LoginServiceImpl;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;

public class JoinPresenterImpl extends BasePresenter<JoinContract.JoinView> implements JoinContract.JoinPresenter {
    /**
     * Constructor
     */
    public JoinPresenterImpl(JoinContract.JoinView view) {
        super(view);
    }

    @Override
    public void joinCompany(long userId, String companyId) {
        ServiceLocator locator = ServiceLocator.getInstance();
        LoginApi locations = locator.getBean(LoginApi.class);
        RequestBean<ScanQrParams> requestBean = new RequestBean<>();
        final ScanQrParams params = new ScanQrParams();
        params.userId = userId;
        params.companyId = companyId;
        requestBean.setObject(params);
        // The join request goes through both the request transformer and the loading transformer
        // that this class's base provides.
        locations.scanJoinCompany(requestBean)
                .compose(this.<BaseData<ScanQrBean>>getRequestTransformer())
                .compose(this.<BaseData<ScanQrBean>>getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<ScanQrBean>>(getView()) {
                    @Override
                    public void success(BaseData<ScanQrBean> response) {
                        ScanQrBean scanQrBean = response.data;
                        //1 处理登录
                        if (scanQrBean.getResult() == 1) {
                            login();
                        } else {
                            //扫码加入出现其他异常
                            getView().showScanResult(scanQrBean);

                        }


                    }

                    @Override
                    public boolean operationError(BaseData<ScanQrBean> response, String errorCode, String errorMsg) {
                        // A rejection from the server shows its message. Through
                        // QRJoinFragment.showJoinResult this also sets the button to "go home".
                        getView().showJoinResult(errorMsg);
                        return true;
                    }
                });


    }

    private void login() {
        String countryCode = UserPrefs.getCountryCode();

        // As on the other login screens, "+" is removed from the cached country code, so "+86"
        // becomes "86".
        if (countryCode.contains("+")) {
            countryCode = countryCode.replace("+", "");
        }
        Object loginService = RouteNavigator.LoginRouter.createLoginService(getContext());
        // The login only runs if the router returns a LoginServiceImpl. For any other object, this
        // method ends without a request or a view update.
        if (loginService instanceof LoginServiceImpl) {
            LoginServiceImpl orglogin = (LoginServiceImpl) loginService;
            // The request uses the cached phone and the cached password, which
            // ChangeOldPassActivity keeps current, along with the literal "1" and the stripped
            // country code.
            orglogin.userLogin(
                    UserPrefs.getUserPhone(),
                    UserPrefs.getUserPassword(),
                    "1", countryCode)
                    .compose(this.<BaseData<UserLoginBean>>getRequestTransformer())
                    .subscribe(new ResultObserver<BaseData<UserLoginBean>>(getView()) {
                        @Override
                        public void success(BaseData<UserLoginBean> response) {
                            if (response != null) {
                                AppUrls.setFeatureEnabled(true);
                                LogUtils.logDebug("状态：" + response.status);
                                // Only the status "0000" is treated as logged in. Any other status
                                // shows the server message as a warning and does not navigate.
                                if ("0000".equals(response.status)) {
                                    String status = response.data.getCompanyUserInfo().getStatus();
                                    // A company-user status below 3 opens the choice screen, and
                                    // any other value, including an empty one, goes home. For
                                    // example, "2" leads to choose and "3" leads home. A
                                    // non-empty, non-numeric value makes Integer.parseInt throw
                                    // NumberFormatException.
                                    if (!TextUtils.isEmpty(status) && Integer.parseInt(status) < 3) {
                                        // Navigation is skipped when the view is no longer active,
                                        // so a late response does not start screens from a closed
                                        // fragment.
                                        if (isViewActive()) {

                                            getView().openChooseScreen();
                                        }
                                    } else {
                                        if (isViewActive()) {

                                            getView().goToHome();
                                        }
                                    }

                                } else {
                                    ToastUtils.showWarningToast(response.message);
                                }

                            }
                        }

                        @Override
                        public boolean error(Throwable t) {
                            // A failed request turns the feature flag off, marks the user as
                            // logged out and shows a generic login-error toast.
                            AppUrls.setFeatureEnabled(false);
                            UserPrefs.setLoggedIn(false);
                            ToastUtils.showWarningToast(getContext().getString(R.string.lg_login_Error));
                            return true;
                        }

                        @Override
                        public boolean operationError(BaseData<UserLoginBean> response, String errorCode, String errorMsg) {
                            // Error code 30003 opens the choice screen and 1444 opens password
                            // setup, and both turn the flag on. Any other code turns the flag off
                            // and only shows the server's message.
                            if ("30003".equals(errorCode)) {
                                AppUrls.setFeatureEnabled(true);
                                if (isViewActive()) {

                                    getView().openChooseScreen();
                                }
                            } else if ("1444".equals(errorCode)) {
                                AppUrls.setFeatureEnabled(true);
                                if (isViewActive()) {

                                    getView().openSetPassword();
                                }
                            } else {
                                AppUrls.setFeatureEnabled(false);
                                ToastUtils.showWarningToast(errorMsg);
                            }

                            return true;


                        }

                    });

        }


    }

    @Override
    public void loadUserInfo(long userId, String companyId) {
        ServiceLocator locator = ServiceLocator.getInstance();
        LoginApi locations = locator.getBean(LoginApi.class);
        RequestBean<SearchUserInfoParams> requestBean = new RequestBean<>();
        final SearchUserInfoParams params = new SearchUserInfoParams();
        params.companyId = companyId;
        params.userId = userId;
        requestBean.setObject(params);

        // The profile request is also wrapped in the loading transformer. Only success is
        // overridden here, so every error falls back to ResultObserver's handling.
        locations.findUserInfo(requestBean)
                .compose(this.<BaseData<SearchUserInfoBean>>getRequestTransformer())
                .compose(this.<BaseData<SearchUserInfoBean>>getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<SearchUserInfoBean>>(getView()) {
                    @Override
                    public void success(BaseData<SearchUserInfoBean> response) {
                        // The view is only updated when it still exists and the response carries
                        // data.
                        if (getView() != null && response.data != null) {
                            getView().showUserInfo(response.data.getResult());
                        }
                    }
                });
    }
}
