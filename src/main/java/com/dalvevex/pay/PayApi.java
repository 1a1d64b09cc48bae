/*
 * Retrofit endpoints for the payment flow, each a POST whose body is a RequestBean wrapping the
 * matching param object, with a BaseData reply delivered as an RxJava Observable. PayPresenterImpl
 * gets an instance from ServiceLocator and uses all four: order detail, the pay-option check,
 * order creation and final submission.
 */
package com.dalvevex.pay;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.PayResultBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.pay.bean.CheckPayActionBean;
import com.dalvevex.pay.bean.CheckPayActionParam;
import com.dalvevex.pay.bean.OrderDetailBean;
import com.dalvevex.pay.bean.OrderDetailParam;
import com.dalvevex.pay.bean.PayOrderBean;
import com.dalvevex.pay.bean.PayOrderParam;
import com.dalvevex.pay.bean.PayParam;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayApi {
    /**
     * Creates the third-party payment order; the reply carries either the WeChat request fields or
     * the Alipay order string that launchPay needs.
     */
    @POST("banbanbao-api/pay/PayAction")
    Observable<BaseData<PayOrderBean>> createPayOrder(@Body RequestBean<PayOrderParam> param);

    @POST("banbanbao-api/contract/pay")
    Observable<BaseData<PayResultBean>> payWithContract(@Body RequestBean<PayParam> param);

    /**
     * 支付页面
     */
    @POST("banbanbao-api/meetingroomOrderRestful/getMeetingroomOrderIsPayAction")
    Observable<BaseData<CheckPayActionBean>> checkPayAction(@Body RequestBean<CheckPayActionParam> param);

    @POST("banbanbao-api/meetingroomOrderRestful/getMeetingroomOrderDetail")
    Observable<BaseData<OrderDetailBean>> getOrderDetail(@Body RequestBean<OrderDetailParam> param);

}
