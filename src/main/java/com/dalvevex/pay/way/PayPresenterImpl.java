/*
 * Presenter behind PayFragment that turns view requests into PayApi calls and passes the replies
 * back to the view. Order detail and the pay-option check are one-shot requests. startPay creates
 * a server order for Alipay or WeChat and hands it to the matching SDK, while the other methods go
 * straight to onPaymentResult(true). The view then calls submitPayment, and both its reply and its
 * error end in showPayResult. No WeChat outcome is handled here, because the fragment listens for
 * it by broadcast.
 */
package com.dalvevex.pay.way;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.PayResultBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.NetworkUtils;
import com.dalvevex.app.common.utils.wechat.WxApiManager;
import com.dalvevex.pay.PayApi;
import com.dalvevex.pay.bean.AliPayResult;
import com.dalvevex.pay.bean.CheckPayActionBean;
import com.dalvevex.pay.bean.CheckPayActionParam;
import com.dalvevex.pay.bean.OrderDetailBean;
import com.dalvevex.pay.bean.OrderDetailParam;
import com.dalvevex.pay.bean.PayOrderBean;
import com.dalvevex.pay.bean.PayOrderParam;
import com.dalvevex.pay.bean.PayParam;
import com.dalvevex.pay.R;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.functions.Function;
import timber.log.Timber;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class PayPresenterImpl extends BasePresenter<PayContract.PayView> implements PayContract.PayPresenter {
    /**
     * Fetched once per presenter; each method wraps its param in a RequestBean and calls this API.
     */
    private PayApi payApi = ServiceLocator.getInstance().getBean(PayApi.class);

    public PayPresenterImpl(PayContract.PayView payView) {
        super(payView);
    }

    @Override
    public void loadOrderDetail(String orderId) {
        RequestBean<OrderDetailParam> requestBean = new RequestBean<>();
        OrderDetailParam param = new OrderDetailParam();
        param.orderNo = orderId;
        param.userId = DalvevexPrefs.getUserId();
        requestBean.setObject(param);

        // Only this call also applies the loading transformer, and it reports results through a
        // ResultObserver bound to the view.
        payApi.getOrderDetail(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<OrderDetailBean>>(getView()) {
                    @Override
                    public void success(BaseData<OrderDetailBean> data) {
                        // Only the info part reaches the view, which takes the rental times, price
                        // and currency symbol from it.
                        getView().showOrderDetail(data.data.getInfo());
                    }
                });
    }

    @Override
    public void loadCheckPayAction(String orderId) {
        RequestBean<CheckPayActionParam> requestBean = new RequestBean<>();
        CheckPayActionParam param = new CheckPayActionParam();
        param.companyId = DalvevexPrefs.getCompanyId();
        param.userId = DalvevexPrefs.getUserId();
        param.orderNo = orderId;
        requestBean.setObject(param);

        // The reply is dropped if the view is no longer active by the time it arrives.
        payApi.checkPayAction(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ApiObserver2<BaseData<CheckPayActionBean>>() {
                    @Override
                    public void success(BaseData<CheckPayActionBean> data) {
                        if (isViewActive()) {
                            CheckPayActionBean checkPayAction = data.data;
                            getView().showCheckPayAction(checkPayAction);
                        }
                    }
                });
    }

    @Override
    public void startPay(String orderNo, @PayFragment.PayType final int payType) {
        // 9 and 8 are TYPE_WECHAT and TYPE_ALIPAY. Any other type, such as coupon or TYPE_GZ,
        // needs no third-party step and reports success at once.
        if (payType == 9 || payType == 8) {
            RequestBean<PayOrderParam> requestBean = new RequestBean<>();
            final PayOrderParam param = new PayOrderParam();
            param.payType = payType;
            param.orderNo = orderNo;
            // The order request needs the device IP; if there is none, a network error is shown
            // and nothing is sent.
            String ip = NetworkUtils.getIpAddress(getContext());
            if (TextUtils.isEmpty(ip)) {
                getView().showToast(getContext().getString(R.string.network_error));
                return;
            }
            LogUtils.logDebug("ip地址--------------------------》" + ip);
            param.ip = ip;
            requestBean.setObject(param);
            payApi.createPayOrder(requestBean)
                    .compose(getRequestTransformer())
                    .subscribe(new ApiObserver2<BaseData<PayOrderBean>>() {
                        @Override
                        public void success(BaseData<PayOrderBean> data) {
                            // payType is final so this callback can still choose the SDK once the
                            // order comes back.
                            launchPay(payType, data.data);
                        }
                    });
        } else {
            getView().onPaymentResult(true);
        }

    }

    /**
     * 启动第三方支付
     */
    private void launchPay(int payType, PayOrderBean bean) {
        // Builds the WeChat PayReq from the server's prepay fields and sends it.
        if (payType == 9) {
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = bean.getPartnerid();
            req.prepayId = bean.getPrepayid();
            req.packageValue = bean.getPackageX();
            req.nonceStr = bean.getNoncestr();
            req.timeStamp = bean.getTimestamp();
            req.sign = bean.getSign();
            WxApiManager.getInstance().getApi().sendReq(req);

        } else if (payType == 8) {
            // payV2 waits for the Alipay flow to finish, so it runs inside map, and the io-to-main
            // transformer is applied to the stream.
            Observable.just(bean.getOrderString())
                    .map(new Function<String, Map<String, String>>(){

                        @Override
                        public Map<String, String> apply(String it) throws Exception {
                            return payAlipay(it);
                        }

                        public Map<String, String> payAlipay(String payInfo){
                            // getContext() must be an Activity here, because the PayTask is built
                            // from it by a cast.
                            PayTask alipay = new PayTask((Activity) getContext());
                            return alipay.payV2(payInfo, true);
                        }
                    })
                    .compose(RxTransformers2.<Map<String, String>>singleIoToMainTransformer())
                    .subscribe(new SimpleObserver() {
                        @Override
                        public void onNext(Object data) {
                            handleAlipayResult((Map<String, String>)data);
                        }

                        public void handleAlipayResult(Map<String,String> aliPayResult) {
                            AliPayResult payResult = new AliPayResult(aliPayResult);
                            payResult.getResult();
                            String resultStatus = payResult.getResultStatus();
                            Timber.d(payResult.toString());
                            // A result that arrives after the view is gone is dropped.
                            if (!isViewActive()) return;

                            // The first four codes and 6002 all count as success and lead on to
                            // submitPayment. 6001 does nothing and leaves the screen as it was.
                            // 4000 and any unlisted code report failure.
                            switch (resultStatus) {
                                case "9000":
                                case "8000":
                                case "6004":
                                case "5000":
                                    getView().onPaymentResult(true);
                                    break;
                                case "6002":    //网络连接出错
                                    getView().showToast(getContext().getString(R.string.network_error));
                                    getView().onPaymentResult(true);
                                    break;
                                case "6001":
                                    break;
                                case "4000":
                                default:
                                    getView().onPaymentResult(false);
                                    break;
                            }
                        }
                    });
        }
    }

    @Override
    public void submitPayment(String orderId, int payType, List<Integer> discountList, int orderType) {
        RequestBean<PayParam> requestBean = new RequestBean<>();
        final PayParam payParam = new PayParam();
        payParam.orderNo = orderId;
        payParam.payType = payType;
        payParam.orderType = orderType;
        // discountList is null when no coupon was picked, and isPay is never set here.
        payParam.discountList = discountList;
        requestBean.setObject(payParam);

        payApi.payWithContract(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<PayResultBean>>() {
                    @Override
                    public void success(BaseData<PayResultBean> data) {
                        getView().showPayResult(data.data);
                    }

                    @Override
                    public boolean error(Throwable e1) {
                        getView().showPayResult(PayResultBean.getFailedResult(e1.getMessage()));
                        return true;
                    }
                });
    }
}
