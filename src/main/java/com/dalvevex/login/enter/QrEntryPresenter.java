/*
 * Sends the join-company requests and routes the user afterwards. joinCompany picks one of two
 * calls: a scan join with the user id and scanned company id when type is 3 with a non-zero user
 * id, or an audit record request built from the typed code otherwise. Both map the same server
 * error codes to JoinCompanyBean results for the view. A successful join triggers a fresh login
 * with the stored phone and password, and on the scan path that login decides whether the user
 * goes to the choose screen, the main entry, or the set-password screen.
 */
package com.dalvevex.login.enter;

import android.text.TextUtils;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.login.R;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.JoinCompanyBean;
import com.dalvevex.login.bean.JoinCompanyParams;
import com.dalvevex.login.bean.ScanQrBean;
import com.dalvevex.login.bean.ScanQrParams;
import com.dalvevex.login.create.SetPassWordActivity;
import com.dalvevex.login.serviceimpl.LoginServiceImpl;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;

public class QrEntryPresenter extends BasePresenter<QrEntryContract.View2> implements QrEntryContract.Presenter {
    public QrEntryPresenter(QrEntryContract.View2 view) {
        super(view);
    }

    @Override
    public void joinCompany(int type, String input, long userId) {
        // Example: type 3 with user id 42 takes the scan branch and the input is sent as the
        // company id; type 3 with user id 0 falls through to the audit request.
        if (type == 3 && userId != 0l) {//扫码进入
            scanQrCode(userId, input);
        } else {
            LoginApi api = ServiceLocator.getInstance().getBean(LoginApi.class);
            RequestBean<JoinCompanyParams> jsonObjectRequestBean = new RequestBean<>();
            JoinCompanyParams params = new JoinCompanyParams();
            // The input length and type must agree: a 4-character code with type 1 is sent as
            // companyInCode, a 6-character code with type 2 as companyCode; any other pairing sets
            // neither field nor addCompanyType.
            if (input.length() == 4 && type == 1) {
                params.addCompanyType = "1";
                params.companyInCode = input;
            } else if (input.length() == 6 && type == 2) {
                params.addCompanyType = "2";
                params.companyCode = input;
            }
            // The auditing user is the logged-in user from preferences, not the userId argument.
            params.auditUserId = DalvevexPrefs.getUserId();

            jsonObjectRequestBean.setObject(params);
            api.addAuditRecord(jsonObjectRequestBean)
                    .compose(getRequestTransformer())
                    .compose(getLoadingTransformer())
                    .subscribe(new ResultObserver<BaseData<JoinCompanyBean>>(getView()) {
                        @Override
                        public void success(BaseData<JoinCompanyBean> result) {
                            JoinCompanyBean data = result.data;
                            // The re-login runs asynchronously while the result screen opens right
                            // away; with false, a successful login only re-enables the feature
                            // flag, though its error handlers can still navigate or toast.
                            loginUser(false);
                            getView().showJoinResult(data);
                        }

                        @Override
                        public boolean operationError(BaseData<JoinCompanyBean> result, String errorCode, String msg) {
                            // Codes 5060 and 5062 are turned into results 3 and 4 carrying the
                            // server message, so they appear on the result screen; 1005 shows a
                            // toast instead.
                            if ("5060".equals(errorCode)) {
                                JoinCompanyBean data = new JoinCompanyBean();
                                data.setResultMessage(msg);
                                data.setResult(3);
                                getView().showJoinResult(data);
                                return true;
                            } else if ("5062".equals(errorCode)) {
                                JoinCompanyBean data = new JoinCompanyBean();
                                data.setResultMessage(msg);
                                data.setResult(4);
                                getView().showJoinResult(data);
                                return true;
                            } else if ("1005".equals(errorCode)) {
                                getView().showToast(getContext().getString(R.string.lg_input_information_error));
                                return true;
                            }
                            return true;
                        }
                    });
        }
    }

    /**
     * Sends the scan join with the user id from the intent and the scanned code as company id; its
     * error mapping matches the audit path.
     */
    private void scanQrCode(long userId, String companyId) {
        LoginApi api = ServiceLocator.getInstance().getBean(LoginApi.class);
        RequestBean<ScanQrParams> jsonObjectRequestBean = new RequestBean<>();
        ScanQrParams params = new ScanQrParams();
        params.userId = userId;
        params.companyId = companyId;
        jsonObjectRequestBean.setObject(params);
        api.scanJoinCompany(jsonObjectRequestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<ScanQrBean>>(getView()) {
                    @Override
                    public void success(BaseData<ScanQrBean> result) {
                        ScanQrBean data = result.data;
                        // Only result 1 leads to a re-login with navigation; any other result
                        // value is shown on the result screen with the response message.
                        if (data.getResult() == 1) {
                            loginUser(true);
                        } else {
                            JoinCompanyBean joinResult = new JoinCompanyBean();
                            joinResult.setResultMessage(result.message);
                            joinResult.setResult(data.getResult());
                            getView().showJoinResult(joinResult);
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<ScanQrBean> result, String errorCode, String msg) {
                        // Same code mapping as in joinCompany: 5060 gives result 3, 5062 gives
                        // result 4, 1005 a toast.
                        if ("5060".equals(errorCode)) {
                            JoinCompanyBean joinResult = new JoinCompanyBean();
                            joinResult.setResultMessage(msg);
                            joinResult.setResult(3);
                            getView().showJoinResult(joinResult);
                            return true;
                        } else if ("5062".equals(errorCode)) {
                            JoinCompanyBean joinResult = new JoinCompanyBean();
                            joinResult.setResultMessage(msg);
                            joinResult.setResult(4);
                            getView().showJoinResult(joinResult);
                            return true;
                        } else if ("1005".equals(errorCode)) {
                            getView().showToast(getContext().getString(R.string.lg_input_information_error));
                            return true;
                        }
                        return true;
                    }
                });
    }

    /**
     * Logs in again with the phone, password and country code saved in preferences, through the
     * login service obtained from the router; nothing happens if that service is not a
     * LoginServiceImpl.
     */
    private void loginUser(boolean isScanQr) {
        String countryCode = DalvevexPrefs.getCountryCode();
        // The country code is sent without its plus sign, e.g. "+1" becomes "1".
        if (countryCode.contains("+")) {
            countryCode = countryCode.replace("+", "");
        }
        Object loginService = RouteNavigator.LoginRouter.createLoginService(getContext());
        if (loginService instanceof LoginServiceImpl) {
            ((LoginServiceImpl) loginService)
                    .userLogin(DalvevexPrefs.getUserPhone(), DalvevexPrefs.getUserPassword(), "1", countryCode)
                    .compose(getRequestTransformer())
                    .subscribe(new ResultObserver<BaseData<UserLoginBean>>(getView()) {
                        @Override
                        public void success(BaseData<UserLoginBean> result) {
                            if (result == null) return;

                            // Any non-null success re-enables the feature flag before the
                            // scan-only routing below.
                            AppUrls.setFeatureEnabled(true);
                            if (isScanQr) {
                                // Only a "0000" status is routed; any other status shows the
                                // response message as a warning toast.
                                if ("0000".equals(result.status)) {
                                    String identityStatus = result.data.getCompanyUserInfo().getStatus();
                                    // Example: status "2" opens the choose screen, while "3",
                                    // anything higher, or an empty status opens the main entry.
                                    if (!TextUtils.isEmpty(identityStatus) && Integer.parseInt(identityStatus) < 3) {
                                        // isViewActive guards each navigation so nothing is
                                        // started once the view is gone.
                                        if (isViewActive()) {
                                            RouteNavigator.LoginRouter.openChoose(getContext());
                                        }
                                    } else {
                                        if (isViewActive()) {
                                            RouteNavigator.EntryRouter.openMainEntry(getContext());
                                        }
                                    }
                                } else {
                                    ToastUtils.showWarningToast(result.message);
                                }
                            }
                        }

                        @Override
                        public boolean error(Throwable t) {
                            // A failed request disables the feature flag and marks the user logged
                            // out before warning.
                            AppUrls.setFeatureEnabled(false);
                            DalvevexPrefs.setLoggedIn(false);
                            ToastUtils.showWarningToast(getContext().getString(R.string.lg_login_Error));
                            return true;
                        }

                        @Override
                        public boolean operationError(BaseData<UserLoginBean> result, String errorCode, String msg) {
                            // 30003 opens the choose screen and 1444 opens SetPassWordActivity,
                            // both with the feature flag on; any other code turns the flag off and
                            // shows the server message.
                            if ("30003".equals(errorCode)) {
                                AppUrls.setFeatureEnabled(true);
                                if (isViewActive()) {
                                    RouteNavigator.LoginRouter.openChoose(getContext());
                                }
                            } else if ("1444".equals(errorCode)) {
                                AppUrls.setFeatureEnabled(true);
                                if (isViewActive()) {
                                    SetPassWordActivity.start(getContext(), false);
                                }
                            } else {
                                AppUrls.setFeatureEnabled(false);
                                ToastUtils.showWarningToast(msg);
                            }
                            return true;
                        }
                    });
        }
    }
}
