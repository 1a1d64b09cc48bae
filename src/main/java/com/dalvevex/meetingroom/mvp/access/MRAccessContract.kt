/*
 * Declares the MVP pair for granting door access on an order: the presenter takes an order number
 * and user ids, and View receives the callbacks.
 */
package com.dalvevex.meetingroom.mvp.access

import com.dalvevex.app.common.mvp.MvpView
import com.dalvevex.pay.bean.OrderDetailBean

interface MRAccessContract {

    interface View : MvpView<Presenter> {
        fun onGiveAccessSucceed()
        fun onGetOrderDetail(info: OrderDetailBean.InfoBean)
    }

    interface Presenter : com.dalvevex.app.common.mvp.Presenter {
        fun giveAccess(orderNo: String, userIds: List<Int>)
        fun getOrderDetail(orderNo: String)
    }

}
