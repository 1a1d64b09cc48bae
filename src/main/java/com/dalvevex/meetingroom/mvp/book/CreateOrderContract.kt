package com.dalvevex.meetingroom.mvp.book

import com.dalvevex.app.common.bean.BaseData
import com.dalvevex.app.common.bean.PayResultBean
import com.dalvevex.app.common.mvp.MvpView
import com.dalvevex.pay.bean.OrderDetailBean

/**
 * The confirmation of a booked slot (CreateOrderActivity) and its presenter.
 */
interface CreateOrderContract {

    interface View : MvpView<Presenter> {
        fun onGetOrderDetail(info: OrderDetailBean.InfoBean)

        /**
         * The answer of the contract payment that follows the saved invoice details (type 1).
         */
        fun onGetPayResult(result: BaseData<PayResultBean>?)
    }

    interface Presenter : com.dalvevex.app.common.mvp.Presenter {
        fun getOrderDetail(orderNo: String)

        /**
         * Saves the invoice company and remark; type 1 then settles the order by contract.
         */
        fun postInvoiceAndNote(type: Int, orderNo: String, companyName: String, remark: String?)

        fun getPayResult(orderNo: String?, payType: Int, orderType: Int)

        /**
         * Releases the slot the order holds.
         */
        fun cancelBook(meetingroomId: Int, orderNo: String)
    }
}
