package com.dalvevex.meetingroom.mvp.access

import com.dalvevex.app.common.mvp.BasePresenter
import com.dalvevex.app.common.mvp.BaseView
import com.dalvevex.pay.bean.OrderDetailBean

interface MRAccessContract {

    interface View : BaseView<Presenter> {
        fun onGiveAccessSucceed()
        /**
         * Receives only the info part of the order detail, not the whole response.
         */
        fun onGetOrderDetail(info: OrderDetailBean.InfoBean)
    }

    interface Presenter : BasePresenter {
        /**
         * Grants door access on the order to each listed user id.
         */
        fun giveAccess(orderNo: String, userIds: List<Int>)
        fun getOrderDetail(orderNo: String)
    }

}
