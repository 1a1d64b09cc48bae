/*
 * Retrofit declaration of the login endpoint: one POST call that sends a RequestBean wrapping
 * UserLoginParams as the body and emits the reply as an RxJava Observable of
 * BaseData<UserLoginBean>.
 */
package com.ixvevik.android.commonservice.api;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;
import com.ixvevik.android.commonservice.login.bean.UserLoginParams;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginApi {

    /**
     * 登录
     */
    @POST("banbanbao-api/ofclogin/userGlobalLogin")
    Observable<BaseData<UserLoginBean>> requestLogin(@Body RequestBean<UserLoginParams> data);

}
