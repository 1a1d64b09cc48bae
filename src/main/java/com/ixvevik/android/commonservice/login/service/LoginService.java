package com.ixvevik.android.commonservice.login.service;

import com.alibaba.android.arouter.facade.template.d;
import com.dalvevex.app.common.bean.BaseData;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;

import io.reactivex.z;

/**
 * 登录服务，提供登录功能
 */

public interface LoginService extends d {

    /**
     * 登录
     */
    z<BaseData<UserLoginBean>> userLogin(String countryNumber, String phone, String code, String loginType);

}
