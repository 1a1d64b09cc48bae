/*
 * Retrofit service for the login module. Each method is a POST whose body is a RequestBean
 * wrapping that call's parameter object, and each returns an RxJava Observable of BaseData. Where
 * a payload is expected, BaseData is typed with the response bean. Paths come from ApiUrls or are
 * written inline, and all are relative. Callers such as AddStaffPresenter get an instance from
 * ServiceLocator and subscribe; the request is only sent on subscription.
 */
package com.dalvevex.login.api;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.login.bean.AddStaffParams;
import com.dalvevex.login.bean.AddStaffResultBean;
import com.dalvevex.login.bean.AllCountryInfo;
import com.dalvevex.login.bean.Company;
import com.dalvevex.login.bean.CreateCompanyJson;
import com.dalvevex.login.bean.CreateCompanyParams;
import com.dalvevex.login.bean.ForgetPassWordParams;
import com.dalvevex.login.bean.JoinCompanyBean;
import com.dalvevex.login.bean.JoinCompanyParams;
import com.dalvevex.login.bean.ModificationParams;
import com.dalvevex.login.bean.QueryCompanyBean;
import com.dalvevex.login.bean.QueryCompanyParams;
import com.dalvevex.login.bean.RegisterJson;
import com.dalvevex.login.bean.SaveUserInfoParams;
import com.dalvevex.login.bean.ScanQrBean;
import com.dalvevex.login.bean.ScanQrParams;
import com.dalvevex.login.bean.SearchUserInfoBean;
import com.dalvevex.login.bean.SearchUserInfoParams;
import com.dalvevex.login.bean.SmsCodeParams;
import com.dalvevex.login.bean.UpAppBean;
import com.dalvevex.login.bean.UserLoginParams;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * checkToken, sendSmsCode, forgetPassword and updatePassword return raw BaseData, so callers get
 * the response wrapper with no typed payload.
 */
public interface LoginApi {

    /**
     * 检查最新版本
     */
    @POST(ApiUrls.SHOW_NEW_ANDROID_VERSION_URL)
    Observable<BaseData<UpAppBean>> checkAppVersion(@Body RequestBean<String> requestBean);

    @POST(ApiUrls.SAVE_GLOBAL_COMPANY_INFO_URL)
    Observable<BaseData<CreateCompanyJson>> createCompany(@Body RequestBean<CreateCompanyParams> bean);

    /**
     * 批量保存用户
     */
    @POST("banbanbao-api/secUser/batchSaveUserByAdmin")
    Observable<BaseData<AddStaffResultBean>> batchSaveUsers(@Body RequestBean<AddStaffParams> requestBean);

    /**
     * 校验token
     */
    @POST("banbanbao-api/ofclogin/checkToken")
    Observable<BaseData> checkToken(@Body RequestBean<String> requestBean);

    /**
     * 获取验证码
     */
    @POST(ApiUrls.SEND_SMS_CODE_URL)
    Observable<BaseData> sendSmsCode(@Body RequestBean<SmsCodeParams> smsCodeParamsRequestBean);

    /**
     * 注册
     */
    @POST(ApiUrls.SAVE_GLOBAL_USER_INFO_URL)
    Observable<BaseData<RegisterJson>> saveUserInfo(@Body RequestBean<SaveUserInfoParams> saveUserInfoParamsRequestBean);


    /**
     * 查询国家区号
     */
    @POST(ApiUrls.FIND_ALL_COUNTRY_INFO_URL)
    Observable<BaseData<AllCountryInfo>> findAllCountryInfo(@Body RequestBean requestBean);

    /**
     * 忘记密码
     */
    @POST(ApiUrls.FORGET_GLOBAL_PWD_URL)
    Observable<BaseData> forgetPassword(@Body RequestBean<SaveUserInfoParams> saveUserInfoParamsRequestBean);

    /**
     * 登录
     */
    @POST(ApiUrls.USER_GLOBAL_LOGIN_URL)
    Observable<BaseData<UserLoginBean>> userLogin(@Body RequestBean<UserLoginParams> bean);


    /**
     * 修改密码
     */
    @POST(ApiUrls.UPDATE_PASS_URL)
    Observable<BaseData> updatePassword(@Body RequestBean<ForgetPassWordParams> bean);

    /**
     * Sends ScanQrParams and expects a ScanQrBean back.
     */
    @POST("banbanbao-api/secUser/face2faceScanJoinCompany")
    Observable<BaseData<ScanQrBean>> scanJoinCompany(@Body RequestBean<ScanQrParams> requestBean);

    /**
     * Returns the same QueryCompanyBean type as findCompanyById below, but the lookup is keyed by
     * QueryCompanyParams instead of a Company body.
     */
    @POST("banbanbao-api/company/findCompanyInfoByCode")
    Observable<BaseData<QueryCompanyBean>> findCompanyByCode(@Body RequestBean<QueryCompanyParams> requestBean);

    @POST("banbanbao-api/audit/addGobalOfcAudit")
    Observable<BaseData<JoinCompanyBean>> addAuditRecord(@Body RequestBean<JoinCompanyParams> requestBean);

    @POST("banbanbao-api/secUser/findComInfoAndUserInfoByUidCid")
    Observable<BaseData<SearchUserInfoBean>> findUserInfo(@Body RequestBean<SearchUserInfoParams> requestBean);

    /**
     * Separate from updatePassword: a different path, a ModificationParams body, and a typed
     * PublicBean result.
     */
    @POST("banbanbao-api/user/updateUserPass")
    Observable<BaseData<PublicBean>> updateUserPass(@Body RequestBean<ModificationParams> requestBean);

    @POST("banbanbao-api/company/findCompanyInfoByCompanyId")
    Observable<BaseData<QueryCompanyBean>> findCompanyById(@Body RequestBean<Company> companyRequestBean);

}
