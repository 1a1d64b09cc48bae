/*
 * Relative endpoint paths used by the @POST annotations in LoginApi; they resolve against the base
 * URL of the Retrofit instance that builds the service. LoginApi also writes some paths inline.
 */
package com.dalvevex.login.api;

public class ApiUrls {

    //检查版本url
    public static final String SHOW_NEW_ANDROID_VERSION_URL = "banbanbao-api/version/showNewAndroidVersion";
    //获取验证码url
    public static final String SEND_SMS_CODE_URL = "banbanbao-api/registorlogin/sendSmsCode";
    //注册接口
    public static final String SAVE_GLOBAL_USER_INFO_URL = "banbanbao-api/ofclogin/saveGlobalOfcUserInfo";
    //查询所有国家区号国家
    public static final String FIND_ALL_COUNTRY_INFO_URL = "banbanbao-api/registorlogin/findAllCountryInfo";
    //忘记密码
    public static final String FORGET_GLOBAL_PWD_URL = "banbanbao-api/ofclogin/forgetGlobalPwd";
    //登录
    public static final String USER_GLOBAL_LOGIN_URL = "banbanbao-api/ofclogin/userGlobalLogin";
    //修改密码
    public static final String UPDATE_PASS_URL = "banbanbao-api/ofclogin/updatePass";
    //创建公司
    public static final String SAVE_GLOBAL_COMPANY_INFO_URL = "banbanbao-api/ofclogin/saveGlobalOfcCompanyInfo";

}
