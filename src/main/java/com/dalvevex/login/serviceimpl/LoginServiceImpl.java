/*
 * Exposes a routed login service that checks phone-login input, sends it to the login API and, as
 * each response passes through, rewrites the cached user session in DalvevexPrefs. init must be
 * called first to supply the Context used for error messages. A failed check comes back as an
 * error Observable rather than a thrown exception, so no request is built until every check
 * passes. The cache writes run in doOnNext, so they happen only when the caller subscribes and a
 * response arrives.
 */
package com.dalvevex.login.serviceimpl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.login.R;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.UserLoginParams;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;
import com.ixvevik.android.commonservice.login.service.LoginService;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

@Route(path = "/login/LoginServiceImpl", name = "登录服务")
public class LoginServiceImpl implements LoginService {
    /**
     * Set by init; each validation failure in userLogin reads its strings, so init must come
     * before userLogin.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public Observable<BaseData<UserLoginBean>> userLogin(final String phone, final String code, final String state, String countryCode) {
        LoginApi loginApi = ServiceLocator.getInstance().getBean(LoginApi.class);
        if (TextUtils.isEmpty(phone)) {
            return Observable.error(new IllegalAccessException(context
                    .getString(R.string.input_phone_number)));
        }

        // The country code is checked here with its plus sign; the sign is removed only for the
        // request body below.
        if (!AppUtils.isValidPhone(phone, countryCode)) {
            return Observable.error(new IllegalAccessException(context
                    .getString(R.string.input_right_phonenumber)));
        }

        // 短信验证码登录
        if ("2".equals(state)) {
            // state selects the mode: "2" means an SMS code, which needs at least 4 characters;
            // any other value is treated as a password, which needs at least 6. For example, "123"
            // fails either way, while "12345" passes only in SMS mode.
            if (TextUtils.isEmpty(code) || code.length() < 4) {
                return Observable.error(new IllegalAccessException(context
                        .getString(R.string.lg_input_right_yzm)));
            }
        } else {
            // 密码登录
            if (TextUtils.isEmpty(code) || code.length() < 6) {
                return Observable.error(new IllegalAccessException(context
                        .getString(R.string.lg_inut_pwd)));
            }
        }

        // 国际电话号码去掉+
        String countryNumber;
        // countryCode must not be null, since contains is called on it. "+44" is sent as "44"; a
        // code without a plus is sent unchanged.
        if (countryCode.contains("+")) {
            countryNumber = countryCode.replace("+", "");
        } else {
            countryNumber = countryCode;
        }
        RequestBean<UserLoginParams> requestBean = new RequestBean<>();
        UserLoginParams userLoginParams = new UserLoginParams();
        userLoginParams.countryNumber = countryNumber;
        userLoginParams.channelType = "2";
        userLoginParams.phone = phone;
        userLoginParams.code = code;
        userLoginParams.state = state;
        requestBean.setObject(userLoginParams);
        // The raw Consumer receives each emitted response and casts it back to
        // BaseData<UserLoginBean> before caching.
        return loginApi.userLogin(requestBean).doOnNext(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleLogin((BaseData<UserLoginBean>) o);
            }

            // DalvevexPrefs.clear runs before the response is inspected. A response with null data
            // therefore leaves only the phone and, for state "1", the password cached. Other
            // non-SMS states pass validation as passwords but don't store the password.
            public void handleLogin(BaseData<UserLoginBean> userLoginBeanBaseData) throws Exception {
                //容错处理
                DalvevexPrefs.clear();
                //存储密码（密码登录）
                if ("1".equals(state)) {
                    DalvevexPrefs.setUserPassword(code);
                }
                //存储用户名
                DalvevexPrefs.setUserPhone(phone);
                // Only a non-null response with non-null data marks the user logged in and stores
                // the token. User and company details are written only where their nested objects
                // exist.
                if (userLoginBeanBaseData != null && userLoginBeanBaseData.data != null) {
                    DalvevexPrefs.setLoggedIn(true);
                    UserLoginBean.CompanyUserInfoBean companyUserInfo = userLoginBeanBaseData.data.getCompanyUserInfo();
                    String middleUserId = userLoginBeanBaseData.data.getMiddleUserId();
                    if (middleUserId != null) {
                        // middleUserId arrives as a string and is stored as an int. A non-numeric
                        // value throws NumberFormatException inside doOnNext, which RxJava turns
                        // into an error on the returned stream.
                        DalvevexPrefs.setMiddleUserId(Integer.parseInt(middleUserId));
                    }
                    if (companyUserInfo != null) {
                        String status = companyUserInfo.getStatus();
                        UserLoginBean.CompanyUserInfoBean.UserInfoOutBean userInfoOut = companyUserInfo.getUserInfoOut();
                        UserLoginBean.CompanyUserInfoBean.CompanyInfoOutBean companyInfoOut = companyUserInfo.getCompanyInfoOut();
                        DalvevexPrefs.setStatus(status);

                        if (userInfoOut != null) {
                            DalvevexPrefs.setUserId(userInfoOut.getUserId());
                            DalvevexPrefs.setUserPhone(phone);
                            DalvevexPrefs.setUserName(userInfoOut.getUserName());
                            DalvevexPrefs.setUserPhoto(userInfoOut.getPhotoUrl());
                            DalvevexPrefs.setCompanyEmail(userInfoOut.getUserMail());
                            DalvevexPrefs.setUserLevel(userInfoOut.getUserLevel());
                        }

                        if (companyInfoOut != null) {
                            DalvevexPrefs.setCompanyPhotoUrl(companyInfoOut.getPhotoUrl());
                            DalvevexPrefs.setCompanyCode(companyInfoOut.getCompanyCodeId());
                            DalvevexPrefs.setCompanyId(companyInfoOut.getCompanyId());
                            DalvevexPrefs.setCompanyName(companyInfoOut.getCompanyName());
                            DalvevexPrefs.setCompanyBusiness(companyInfoOut.getCompanyBusiness());
                            DalvevexPrefs.setCompanyDesc(companyInfoOut.getPhotoDesc());
                        }
                    }
                    // The token is written last, after the status, user and company fields.
                    DalvevexPrefs.setToken(userLoginBeanBaseData.data.getToken());
                }

            }
        });
    }
}
