package com.ixvevik.android.commonservice.login.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dalvevex.app.common.bean.BaseData;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;

import io.reactivex.Observable;

/**
 * 登录服务，提供登录功能
 */

public interface LoginService extends IProvider {

    /**
     * 登录
     */
    Observable<BaseData<UserLoginBean>> userLogin(String phone, String code, String state, String countryNumber);

}
