/*
 * Carries out the payment view's requests against the backend API looked up from ServiceLocator.
 * pay sends Alipay and WeChat orders to payAction and starts the matching payment SDK with the
 * returned order data. Any other code is reported as finished successfully at once. Alipay runs on
 * a worker thread and posts its result map to mHandler, which turns the status into onPayFinished;
 * WeChat gets no callback here. queryPayOptions and saveInvoice send the user and company ids from
 * DalvevexPrefs with the order number.
 */
package com.jalnovia.banbanapp.google_mvp.meetingroom.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi2;
import com.jalnovia.banbanapp.bean.meetingroom.CheckPayActionBean;
import com.jalnovia.banbanapp.bean.meetingroom.CheckPayActionParam;
import com.jalnovia.banbanapp.bean.meetingroom.PayOrderBean;
import com.jalnovia.banbanapp.bean.meetingroom.PayOrderParam;
import com.jalnovia.banbanapp.bean.meetingroom.SaveInvoiceBean;
import com.jalnovia.banbanapp.bean.meetingroom.SaveInvoiceParam;
import com.jalnovia.banbanapp.pay.PayResult;
import com.jalnovia.banbanapp.pay.PayUtils;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RetryWithDelay;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.NetworkUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.wechat.WxApiManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.functions.Consumer;

import java.util.Map;

public class CheckPayPresenter extends BasePresenter<PayContract.View> implements PayContract.PayPresenter {

    /**
     * The `what` value for Alipay result messages; mHandler ignores every other value.
     */
    private static final int MSG_PAY_RESULT = 2;

    public CheckPayPresenter(PayContract.View mCheckPayView) {
        super(mCheckPayView);
    }

    @Override
    public void subscribe() {

    }


    /**
     * Only the two online codes go through the server. The server's order data is handed to
     * startPayByType with the same payType.
     */
    @Override
    public void pay(String orderNo, int payType) {
        switch (payType) {
            case CheckPayFragment.PAY_TYPE_ALIPAY:
            case CheckPayFragment.PAY_TYPE_WECHAT:
                DalvevexApi2 api = ServiceLocator.getInstance().getBean(DalvevexApi2.class);
                RequestBean<PayOrderParam> requestBean = new RequestBean<>();
                PayOrderParam param = new PayOrderParam();
                param.payType = payType;
                param.orderNo = orderNo;

                String ip = NetworkUtils.getIpAddress(getContext());
                // Without an IP the method shows a toast and returns. onPayFinished is not called,
                // so the screen stays as it is.
                if (TextUtils.isEmpty(ip)) {
                    ToastUtils.showToastAt(getContext().getString(R.string.network_error), R.drawable.toast_cahao);
                    return;
                }
                LogUtils.logDebug("ip地址--------------------------》" + ip);
                param.ip = ip;

                requestBean.setObject(param);
                addToSubscriptions(requestData(api.payAction(requestBean)).subscribe(new Consumer<BaseData<PayOrderBean>>() {
                    @Override
                    public void accept(BaseData<PayOrderBean> baseData) throws Exception {
                        onPayOrderData(baseData);
                    }

                    public void onPayOrderData(BaseData<PayOrderBean> baseData) {
                        PayOrderBean payOrderBean = baseData.data;
                        startPayByType(payType, payOrderBean);
                    }
                }));
                break;
            default:
                // Member and coupon payments need no request here and count as successful at once.
                getView().onPayFinished(true);
        }
    }


    /**
     * Starts the SDK for the chosen channel using the order data the server returned.
     */
    private void startPayByType(final int payType, final PayOrderBean payOrder) {
        switch (payType) {
            case CheckPayFragment.PAY_TYPE_ALIPAY:
                // PayUtils.pay runs on a new thread, and its result map comes back through
                // mHandler, so the view is touched only on the main thread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = (Activity) getView().getContext();
                        Map<String, String> result = PayUtils.pay(activity, payOrder.getOrderString());
                        Message msg = new Message();
                        msg.what = MSG_PAY_RESULT;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            // The request fields are copied from the server's order. The outcome is not handled
            // here; the fragment gets it through its ACTION_WX_PAY receiver.
            case CheckPayFragment.PAY_TYPE_WECHAT:
                LogUtils.logDebug("开始微信支付...");
                PayReq request = new PayReq();
                request.appId = "YOUR_WX_APP_ID";
                request.partnerId = payOrder.getPartnerid();
                request.prepayId = payOrder.getPrepayid();
                request.packageValue = payOrder.getPackageX();
                request.nonceStr = payOrder.getNoncestr();
                request.timeStamp = payOrder.getTimestamp();
                request.sign = payOrder.getSign();

                WxApiManager.getInstance().getApi().sendReq(request);
            default:
        }
    }

    /**
     * Built while the presenter is constructed in the activity's onCreate, so messages are handled
     * on the main looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.logInfo(payResult.toString());
                    // 判断resultStatus 为9000则代表支付成功
                    if (isViewActive()) {
                        switch (resultStatus) {
                            case "9000":
                                getView().onPayFinished(true);
                                break;

                            case "8000":
                                getView().onPayFinished(true);
                                break;
                            case "4000":
                                getView().onPayFinished(false);
                                break;
                            case "5000":
                                getView().onPayFinished(true);
                                break;
                            case "6001":
                                break;
                            case "6002":
                                getView().showToast("网络连接出错,支付未成功");
                                getView().onPayFinished(true);
                                break;
                            case "6004":
                                getView().onPayFinished(true);
                                break;
                            default:
                                getView().onPayFinished(false);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sends the user, company and order to checkPayAction. The answer reaches showPayOptions only
     * while the view is active.
     */
    @Override
    public void queryPayOptions(String orderNo) {
        DalvevexApi2 dalvevexApi2 = ServiceLocator.getInstance().getBean(DalvevexApi2.class);
        RequestBean<CheckPayActionParam> requestBean = new RequestBean<>();
        CheckPayActionParam checkPayActionParam = new CheckPayActionParam();
        checkPayActionParam.companyId = DalvevexPrefs.getCompanyId();
        checkPayActionParam.userId = DalvevexPrefs.getUserId();
        checkPayActionParam.orderNo = orderNo;
        requestBean.setObject(checkPayActionParam);
        addToSubscriptions(requestData(dalvevexApi2.checkPayAction(requestBean)).subscribe(new Consumer<BaseData<CheckPayActionBean>>() {
            @Override
            public void accept(BaseData<CheckPayActionBean> baseData) throws Exception {
                onPayOptionsData(baseData);
            }

            public void onPayOptionsData(BaseData<CheckPayActionBean> baseData) {
                if (isViewActive()) {
                    CheckPayActionBean checkPayActionBean = baseData.data;
                    getView().showPayOptions(checkPayActionBean);
                }
            }
        }));
    }

    /**
     * Posts the invoice company name, and the remark when it is not null, for the order. The
     * result is only logged, and the request goes through RetryWithDelay.
     */
    @Override
    public void saveInvoice(String orderNo, String companyName, String remark) {
        DalvevexApi2 dalvevexApi2 = ServiceLocator.getInstance().getBean(DalvevexApi2.class);
        RequestBean<SaveInvoiceParam> requestBean = new RequestBean<>();

        SaveInvoiceParam saveInvoiceParam = new SaveInvoiceParam();
        saveInvoiceParam.userId = DalvevexPrefs.getUserId();
        saveInvoiceParam.companyId = DalvevexPrefs.getCompanyId();
        saveInvoiceParam.orderNo = orderNo;
        saveInvoiceParam.invoiceCompanyName = companyName;
        if (remark != null) {
            saveInvoiceParam.remark = remark;
        }

        requestBean.setObject(saveInvoiceParam);
        dalvevexApi2.saveInvoice(requestBean).retryWhen(new RetryWithDelay()).compose(RxTransformers2.<BaseData<SaveInvoiceBean>>singleIoToMainTransformer()).subscribe(new ResultObserver<BaseData<SaveInvoiceBean>>(getView()) {
            @Override
            public void success(BaseData<SaveInvoiceBean> data) {
                SaveInvoiceBean saveInvoiceBean = data.data;
                LogUtils.logInfo(saveInvoiceBean.getResult());
            }
        });
    }
}
