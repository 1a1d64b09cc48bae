/*
 * Turns OkHttp-utils string callbacks into two outcomes for subclasses: onSuccess for a response
 * whose status field is "0000", and onError(String, PublicBean) for everything else. When a view
 * is attached, its progress indicator is shown in onBefore and hidden on both error and response.
 * Transport failures reach the same abstract onError with the exception message and a null bean,
 * so subclasses must handle a null bean.
 */
package com.jalnovia.banbanapp.tools;

import android.util.Log;

import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.utils.LogUtils;
import com.jalnovia.banbanapp.mvp.view.BaseView;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public abstract class NetCallBack<V extends BaseView> extends StringCallback {

    public V view;

    public NetCallBack(){

    }

    public NetCallBack(BaseView view) {
        // The cast is unchecked, so a view of the wrong BaseView subtype fails only where a
        // subclass uses it as V.
        this.view= (V) view;
    }

    @Override
    public void onBefore(Request request, int id) {
        LogUtils.logDebug("看看什么时候调用");
        if (view != null) view.showProgress();
        super.onBefore(request, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (view != null) view.hideProgress();
        // The message passed on may be null, since exceptions need not carry one.
        call.cancel();
        e.printStackTrace();
        onError(e.getMessage(),null);
    }

    @Override
    public void onResponse(String response, int id) {
        if (view != null) view.hideProgress();
        Log.e("netyu", response);
        PublicBean  publicBean = GsonUtils.getGsonHelper().fromJson(response, PublicBean.class);
// A null bean, as Gson returns for an empty body, leaves status null and falls into the last
// branch.
String status=publicBean == null ? null : publicBean.getStatus();
        if("0000".equals(status)){//成功
            onSuccess(response);
        }else if("8001".equals(status)){//账号异常
            Log.e("netyu","账号异常");
            onError(response,publicBean);
        }else if("9995".equals(status)){//签名错误
            Log.e("netyu","签名错误");
            onError(response,publicBean);
        }else if("9996".equals(status)){//非法请求
            Log.e("netyu","非法请求");
            onError(response,publicBean);
        }else if("9997".equals(status)){//连接超时
            Log.e("netyu","连接超时");
            onError(response,publicBean);
        }else {//其他状态
            Log.e("netyu","其他状态成功");
            onError(response,publicBean);
        }
    }

    public abstract void onSuccess(String response);

    public abstract void onError(String response, PublicBean publicBean);
}
