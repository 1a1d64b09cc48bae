/*
 * Fetches order pages and submits payments for the order tab view. loadOrders builds a paged
 * request for the current user, optionally filtered by state, and forwards the list or a failure
 * only while the view is active. payOrder wraps the order number and caller's codes in a PayParam
 * and passes the returned result to showPayResult. Both requests go through getRequestTransformer
 * before subscribing.
 */
package com.dalvevex.meetingroom.mvp.order;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.PayResultBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.meetingroom.api.MeetingRoomApi;
import com.dalvevex.meetingroom.bean.OrderBean;
import com.dalvevex.meetingroom.bean.OrderParam;
import com.dalvevex.pay.PayApi;
import com.dalvevex.pay.bean.PayParam;

import java.util.List;

public class OrderTabPresenterImpl extends BasePresenter<OrderTabContract.OrderTabView> implements OrderTabContract.OrderTabPresenter {

    public OrderTabPresenterImpl(OrderTabContract.OrderTabView view) {
        super(view);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void loadOrders(int page, int state) {
        MeetingRoomApi api = ServiceLocator.getInstance().getBean(MeetingRoomApi.class);
        RequestBean<OrderParam> params = new RequestBean<>();
        OrderParam body = new OrderParam();
        body.userId = UserPrefs.getUserId();
        // A state of zero or below sends no payStatus, which is how TYPE_ALL asks for every order.
        // The fragment's 7 or 8 become the filter.
        if (state > 0) {
            body.payStatus = state;
        }
        params.setPage(page);
        // Page size is fixed at 10 here, while the zero-based page number comes from the fragment.
        params.setPageSize(10);
        params.setObject(body);
        api.listOrders(params)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<OrderBean>>() {
                    @Override
                    public void success(BaseData<OrderBean> orderBeanBaseData) {
                        OrderBean data = orderBeanBaseData.data;
                        // A response without data calls nothing on the view, so its refresh and
                        // load-more indicators stay as they are. A null infos list is forwarded,
                        // and the fragment reads it as the end of paging.
                        if (data != null) {
                            List<OrderBean.InfosBean> infos = data.getInfos();
                            if (isViewActive()) {
                                getView().showOrders(infos);
                            }
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<OrderBean> orderBeanBaseData, String code, String message) {
                        // showLoadError stops the refresh and load-more and shows its own message.
                        if (isViewActive()) {
                            getView().showLoadError();
                        }
                        return true;
                    }

                    // Transport failures report the same way as server errors, so the view cannot
                    // tell them apart.
                    @Override
                    public boolean error(Throwable e) {
                        if (isViewActive()) {
                            getView().showLoadError();
                        }
                        return true;
                    }
                });
    }

    @Override
    public void payOrder(String orderNo, int payType, int orderType) {
        PayApi payApi = ServiceLocator.getInstance().getBean(PayApi.class);
        RequestBean<PayParam> params = new RequestBean<>();
        PayParam payParam = new PayParam();
        payParam.orderNo = orderNo;
        payParam.payType = payType;
        payParam.orderType = orderType;
        // Every request made here sends no discounts and an isPay of 0. payType and orderType pass
        // through from the caller unchanged.
        payParam.discountList = null;
        payParam.isPay = 0;
        params.setObject(payParam);

        payApi.payWithContract(params)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<PayResultBean>>() {
                    @Override
                    public void success(BaseData<PayResultBean> payResultBeanBaseData) {
                        // Only success is overridden here, and its data is the result that
                        // showPayResult tags with the saved order number.
                        getView().showPayResult(payResultBeanBaseData.data);
                    }
                });
    }
}
