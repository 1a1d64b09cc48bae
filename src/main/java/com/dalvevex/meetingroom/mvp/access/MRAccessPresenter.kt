/*
 * Sends two MRApi requests and reports each result to the view: granting door access to a list of
 * users on an order, and loading that order's detail. Each call wraps a parameter object in a
 * RequestBean, taking the company or user id from UserPrefs. The two calls share no state and can
 * run in any order.
 */
package com.dalvevex.meetingroom.mvp.access

import com.dalvevex.app.common.bean.BaseData
import com.dalvevex.app.common.bean.RequestBean
import com.dalvevex.app.common.cache.UserPrefs
import com.dalvevex.app.common.mvp.BasePresenter
import com.dalvevex.app.common.mvp.ResultObserver
import com.dalvevex.app.common.mvp.RetryWithDelay
import com.dalvevex.app.common.mvp.RxTransformers2
import com.dalvevex.app.common.mvp2.ServiceLocator
import com.dalvevex.meetingroom.api.MRApi
import com.dalvevex.meetingroom.bean.GiveAccessParam
import com.dalvevex.pay.bean.OrderDetailBean
import com.dalvevex.pay.bean.OrderDetailParam

class MRAccessPresenter(view: MRAccessContract.View) : BasePresenter<MRAccessContract.View>(view), MRAccessContract.Presenter {

    val mrApi = ServiceLocator.getInstance().getBean(MRApi::class.java)

    override fun giveAccess(orderNo: String, userIds: List<Int>) {
        val param = RequestBean<GiveAccessParam>()
        val accessParam = GiveAccessParam()
        accessParam.companyId = UserPrefs.getCompanyId()
        accessParam.orderNo = orderNo
        accessParam.userIds = userIds
        param.setObject(accessParam)
        // Retries through RetryWithDelay, then switches threads with the single IO-to-main
        // transformer. No loading transformer is applied and no view is passed to the observer,
        // unlike getOrderDetail.
        mrApi.grantDoorAccess(param)
                .retryWhen(RetryWithDelay())
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(object : ResultObserver<BaseData<Any?>>() {
                    override fun success(data: BaseData<Any?>?) {
                        view.onGiveAccessSucceed()
                    }
                })
    }

    override fun getOrderDetail(orderNo: String) {
        val requestBean = RequestBean<OrderDetailParam>()
        val param = OrderDetailParam()
        param.orderNo = orderNo
        param.userId =  UserPrefs.getUserId()
        requestBean.`object` = param
        // Applies the request and loading transformers. The observer is given the view, and no
        // retry is set.
        mrApi.getOrderDetail(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(object : ResultObserver<BaseData<OrderDetailBean>>(view) {
                    override fun success(orderDetailBeanBaseData: BaseData<OrderDetailBean>) {
                        // Reads data.info with no null check, so the response must carry data.
                        view.onGetOrderDetail(orderDetailBeanBaseData.data.info)
                    }
                })
    }
}
