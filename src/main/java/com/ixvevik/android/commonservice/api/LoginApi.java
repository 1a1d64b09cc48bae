package com.ixvevik.android.commonservice.api;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;
import com.ixvevik.android.commonservice.login.bean.UserLoginParams;

import io.reactivex.z;

import retrofit2.b.o;

/**
 * Login endpoint: the parameters travel inside a RequestBean, and the reply comes back wrapped in
 * BaseData.
 */
public interface LoginApi {

    /**
     * 登录
     */
    @o("banbanbao-api/ofclogin/userGlobalLogin")
    z<BaseData<UserLoginBean>> requestLogin(@retrofit2.b.a_2 RequestBean<UserLoginParams> data);

}
