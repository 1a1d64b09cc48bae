/*
 * MVP contract for the payment screen: PayFragment implements PayView and PayPresenterImpl
 * implements PayPresenter. The view asks the presenter to load the order detail and the pay
 * options, and then to start a payment. The presenter reports back through onPaymentResult, which
 * calls submitPayment, and the flow ends in showPayResult.
 */
package com.dalvevex.pay.way;

import com.dalvevex.app.common.bean.PayResultBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.pay.bean.CheckPayActionBean;
import com.dalvevex.pay.bean.OrderDetailBean;

import java.util.List;

public interface PayContract {
    interface PayView extends MvpView<PayPresenter> {

        void showOrderDetail(OrderDetailBean.InfoBean info);

        void showCheckPayAction(CheckPayActionBean checkPayAction);

        /**
         * @param result 交易结果
         */
        void showPayResult(PayResultBean result);

        /**
         * startPay also sends true directly when no third-party app is used.
         */
        void onPaymentResult(boolean success);

    }

    interface PayPresenter extends Presenter {
        /**
         * 支付宝/微信 支付入口
         */
        void startPay(String orderNo, @PayFragment.PayType int payType);

        /**
         * 提交到服务端最终交易
         */
        void submitPayment(String mOrderId, int payType, List<Integer> discounts, int orderType);

        /**
         * 检查优惠券与合同支付是否可用
         *
         * @param orderId 订单号
         */
        void loadCheckPayAction(String orderId);

        /**
         * 获取订单详情
         *
         * @param orderId 订单号
         */
        void loadOrderDetail(String orderId);
    }
}
