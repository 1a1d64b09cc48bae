/*
 * Pairs the order-detail view, which renders one order's info and switches to a refunding state,
 * with a presenter that loads an order or requests its refund by order number.
 */
package com.dalvevex.meetingroom.mvp.orderdetail;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.pay.bean.OrderDetailBean;

public interface OrderDetailContract {

    interface OrderDetailView extends MvpView<OrderDetailPresenter> {

        void showOrderDetail(OrderDetailBean.InfoBean infoBean);

        void showRefunding();
    }

    interface OrderDetailPresenter extends Presenter {

        void refundOrder(String orderNo);

        void loadOrderDetail(String orderNo);
    }
}
