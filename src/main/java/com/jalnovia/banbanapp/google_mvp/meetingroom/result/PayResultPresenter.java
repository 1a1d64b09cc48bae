/*
 * Talks to the server for the payment-result screen and pushes the results to its view.
 * requestPayResult builds a PayParam from the order fields and sends it to payCenter for recharge
 * orders and to pay otherwise. On a response or an error, it hides the loading dialog and hands a
 * PayBean to the view; an error becomes a bean flagged "0". requestReturnCountdown counts down
 * from 3 and then triggers the order-detail jump. Both subscriptions go through
 * addToSubscriptions, and every callback checks isViewActive before touching the view.
 */
package com.jalnovia.banbanapp.google_mvp.meetingroom.result;

import com.jalnovia.banbanapp.api.AppApi;
import com.jalnovia.banbanapp.bean.meetingroom.PayBean;
import com.jalnovia.banbanapp.bean.meetingroom.PayParam;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.CountdownObservable;
import com.dalvevex.app.common.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class PayResultPresenter extends BasePresenter<PayResultContract.View2> implements PayResultContract.Presenter  {


    public PayResultPresenter(PayResultContract.View2 view) {
        super(view);
    }

    /**
     * Nothing loads on subscribe. Work starts only when the view calls requestPayResult or
     * requestReturnCountdown.
     */
    @Override
    public void subscribe() {
    }
    @Override
    public void requestReturnCountdown() {
        // Each emitted value is shown on the button, and completion triggers jumpToOrderDetail. An
        // error is only logged, so no jump happens in that case.
        addToSubscriptions(requestData(CountdownObservable.countdown(3))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (isViewActive()){
                            getView().jumpToOrderDetail();
                        }
                    }

                    @Override
                    public void onNext(Integer value) {
                        if (isViewActive()){
                            getView().showCountdown(value);
                        }
                    }
                }));
    }

    @Override
    public void requestPayResult(String orderNo, int type, List<Integer> discountList, int orderType) {
        // The API instance is looked up from the ServiceLocator on every call.
        AppApi instance = ServiceLocator.getInstance().getBean(AppApi.class);
        RequestBean requestBean = new RequestBean();
        PayParam payParam = new PayParam();
        payParam.orderNo = orderNo;
        payParam.payType = type;
        payParam.orderType = orderType;

        // recharge orders go to the pay center with the VIP order type
        if (orderType == PayResultFragment.ORDER_TYPE_RECHARGE){
            payParam.orderType = PayResultFragment.ORDER_TYPE_VIP;
        }
        payParam.discountList = discountList;
        requestBean.setObject(payParam);
        // The endpoint is chosen from the original orderType argument, not from
        // payParam.orderType, because a recharge has already been remapped. Example: type 6 sends
        // orderType 5 to payCenter, while type 4 sends 4 to pay.
        addToSubscriptions((Disposable) requestData(orderType==PayResultFragment.ORDER_TYPE_RECHARGE?instance.payCenter(requestBean):instance.pay(requestBean)).subscribeWith(new DisposableObserver<BaseData<PayBean>>() {
            @Override
            public void onError(Throwable e) {
                // Errors are logged and turned into a result the view can show. The loading dialog
                // is closed first, then the bean flagged "0" makes the fragment render the
                // failure.
                LogUtils.logInfo(e.getMessage());
                if (isViewActive()){
                    getView().hideLoading();
                    PayBean payBean = new PayBean();
                    payBean.setFlag("0");
                    getView().showPayResult(payBean);
                }
            }

            // Nothing happens on completion, because the single response is handled in onNext.
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(BaseData<PayBean> payBeanBaseData) {
                if (isViewActive()){
                    getView().hideLoading();
                    // The response data is passed through unchanged, and the fragment reads its
                    // flag to choose success or failure.
                    getView().showPayResult(payBeanBaseData.data);
                }
            }
        }));
    }
}
