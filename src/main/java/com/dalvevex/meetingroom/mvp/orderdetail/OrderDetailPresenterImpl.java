/*
 * Carries out the two order requests for the order-detail view. Each builds a request wrapping the
 * order number and the stored user id, fetches MeetingRoomApi from the ServiceLocator, applies the
 * base class's request and loading transformers and hands a success result to the view: the order
 * info for a load, a switch to the refunding state for a refund. Failures are left to the
 * ResultObserver, which is given the view.
 */
package com.dalvevex.meetingroom.mvp.orderdetail;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.meetingroom.api.MeetingRoomApi;
import com.dalvevex.meetingroom.bean.OrderBean;
import com.dalvevex.meetingroom.bean.RefundParam;
import com.dalvevex.pay.bean.OrderDetailBean;
import com.dalvevex.pay.bean.OrderDetailParam;

public class OrderDetailPresenterImpl extends BasePresenter<OrderDetailContract.OrderDetailView> implements OrderDetailContract.OrderDetailPresenter{

    public OrderDetailPresenterImpl(OrderDetailContract.OrderDetailView view) {
        super(view);
    }

    @Override
    public void loadOrderDetail(String orderNo) {
        MeetingRoomApi meetingRoomApi = ServiceLocator.getInstance().getBean(MeetingRoomApi.class);

        RequestBean<OrderDetailParam> data = new RequestBean<>();
        OrderDetailParam param = new OrderDetailParam();
        param.orderNo = orderNo;
        param.userId =DalvevexPrefs.getUserId();
        data.setObject(param);
        meetingRoomApi.getOrderDetail(data)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())

                .subscribe(new ResultObserver<BaseData<OrderDetailBean>>(getView()) {
                    @Override
                    public void success(BaseData<OrderDetailBean> orderDetailBeanBaseData) {
                        // Only the info part of the response is passed on, and the fragment
                        // renders it in full.
                        getView().showOrderDetail(orderDetailBeanBaseData.data.getInfo());
                    }
                });
    }

    @Override
    public void refundOrder(String orderNo) {
        MeetingRoomApi meetingRoomApi = ServiceLocator.getInstance().getBean(MeetingRoomApi.class);
        RequestBean<RefundParam> bean = new RequestBean<>();
        RefundParam param = new RefundParam();
        param.orderNo = orderNo;
        param.userId = DalvevexPrefs.getUserId();
        bean.setObject(param);
        meetingRoomApi.requestRefund(bean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<OrderBean.InfosBean>>(getView()) {
                    @Override
                    public void success(BaseData<OrderBean.InfosBean> t) {
                        // The response body is not used; only success matters, and the view then
                        // locks the refund button.
                        getView().showRefunding();
                    }
                });

    }

    /**
     * Nothing starts on subscription; loading begins when the fragment calls loadOrderDetail.
     */
    @Override
    public void subscribe() {

    }
}
