/*
 * Pairs the order-list screen with its presenter. The view receives a page of orders, a load
 * failure or a payment result, and the presenter fetches paged orders by state and submits
 * payments.
 */
package com.dalvevex.meetingroom.mvp.order;

import com.dalvevex.app.common.bean.PayResultBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.meetingroom.bean.OrderBean;

import java.util.List;

public interface OrderTabContract {

    interface OrderTabView extends MvpView<OrderTabPresenter> {
        void showOrders(List<OrderBean.InfosBean> data);
        void showLoadError();
        void showPayResult(PayResultBean payResultBean);
    }

    interface OrderTabPresenter extends Presenter {
        void loadOrders(int page, int state);
        void payOrder(String orderNo, int payType, int orderType);
    }
}
