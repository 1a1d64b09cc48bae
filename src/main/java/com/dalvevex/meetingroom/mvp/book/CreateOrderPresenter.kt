/*
 * Drives the booking order screen. It loads an order's detail, saves the invoice company name and
 * remark, queries the pay result and cancels a reservation. postInvoiceAndNote calls getPayResult
 * when its type is 1, whether the save succeeds or fails, so the invoice save always runs before
 * the pay request. Results reach CreateOrderContract.View callbacks, while cancellation reports
 * nothing back.
 */
package com.dalvevex.meetingroom.mvp.book

import com.dalvevex.app.common.bean.BaseData
import com.dalvevex.app.common.bean.PayResultBean
import com.dalvevex.app.common.bean.RequestBean
import com.dalvevex.app.common.cache.UserPrefs
import com.dalvevex.app.common.mvp.BasePresenter
import com.dalvevex.app.common.mvp.ResultObserver
import com.dalvevex.app.common.mvp.RetryWithDelay
import com.dalvevex.app.common.mvp.RxTransformers2
import com.dalvevex.app.common.mvp2.ServiceLocator
import com.dalvevex.meetingroom.api.MRApi
import com.dalvevex.meetingroom.bean.CancelLockParam
import com.dalvevex.meetingroom.bean.SaveInvoiceParam
import com.dalvevex.pay.PayApi
import com.dalvevex.pay.bean.OrderDetailBean
import com.dalvevex.pay.bean.OrderDetailParam
import com.dalvevex.pay.bean.PayParam

class CreateOrderPresenter(view: CreateOrderContract.View) : BasePresenter<CreateOrderContract.View>(view), CreateOrderContract.Presenter {

    private val api =
            ServiceLocator.getInstance().getBean(MRApi::class.java)

    override fun getOrderDetail(orderNo: String) {
        val requestBean = RequestBean<OrderDetailParam>()
        val param = OrderDetailParam()
        param.orderNo = orderNo
        param.userId = UserPrefs.getUserId()
        requestBean.`object` = param
        // This is the same request as MRAccessPresenter.getOrderDetail. On success it forwards
        // data.info without a null check.
        api.getOrderDetail(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(object : ResultObserver<BaseData<OrderDetailBean>>(view) {
                    override fun success(orderDetailBeanBaseData: BaseData<OrderDetailBean>) {
                        view.onGetOrderDetail(orderDetailBeanBaseData.data.info)
                    }
                })
    }

    override fun postInvoiceAndNote(type: Int, orderNo: String, companyName: String, remark: String?) {
        val request = RequestBean<SaveInvoiceParam>()
        val param = SaveInvoiceParam()
        // The user id is converted to Long for this param, while OrderDetailParam takes it
        // unchanged.
        param.userId = UserPrefs.getUserId().toLong()
        param.companyId = UserPrefs.getCompanyId()
        param.orderNo = orderNo
        param.invoiceCompanyName = companyName
        // A null remark leaves the param's remark at its default value instead of overwriting it.
        if (remark != null) {
            param.remark = remark
        }
        request.`object` = param
        // RetryWithDelay wraps the call before the request and loading transformers are applied.
        api.saveInvoiceInformation(request)
                .retryWhen(RetryWithDelay())
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(object : ResultObserver<BaseData<Any>>(view) {
                    override fun success(saveInvoiceBeanBaseData: BaseData<Any>) {
                        // Only type 1 goes on to the pay request, with pay type 12 and order type
                        // 4. Any other type stops after the save.
                        if (type == 1) {
                            getPayResult(orderNo, 12, 4)
                        }
                    }

                    // For type 1 a failed save still triggers the pay request, so an invoice error
                    // never blocks it. This handler returns true, as operationError does.
                    override fun error(e: Throwable?): Boolean {
                        if (type == 1) {
                            getPayResult(orderNo, 12, 4)
                        }
                        return true
                    }

                    // A server-side operation error is handled the same way as a thrown error:
                    // type 1 still continues to getPayResult.
                    override fun operationError(data: BaseData<Any>?, noticeText: String?, erroMsg: String?): Boolean {
                        if (type == 1) {
                            getPayResult(orderNo, 12, 4)
                        }
                        return true
                    }
                })
    }

    /**
     * Fetches PayApi from the locator on each call instead of holding it as a field. It sends
     * isPay 0 with no discount list.
     */
    override fun getPayResult(orderNo: String?, payType: Int, orderType: Int) {
        val apiManager = ServiceLocator.getInstance().getBean(PayApi::class.java)
        val request = RequestBean<PayParam>()
        val param = PayParam()
        param.orderNo = orderNo
        param.payType = payType
        param.orderType = orderType
        param.discountList = null
        param.isPay = 0
        request.`object` = param
        apiManager.payWithContract(request).compose(getRequestTransformer()).compose(getLoadingTransformer()).subscribe(object : ResultObserver<BaseData<PayResultBean>>(view) {
            override fun success(payResultBeanBaseData: BaseData<PayResultBean>?) {
                // Forwards the result only while the view is active. The response may be null and
                // is passed on unchanged.
                if (this@CreateOrderPresenter.isViewActive) {
                    this@CreateOrderPresenter.view.onGetPayResult(payResultBeanBaseData)
                }
            }
        })
    }

    /**
     * Releases the lock for a room and order with no user or company id. It has no loading
     * transformer, and the observer gets no view.
     */
    override fun cancelBook(meetingroomId: Int, orderNo: String) {
        val cancelLockParam = CancelLockParam()
        cancelLockParam.orderNo = orderNo
        cancelLockParam.meetingroomId = meetingroomId

        val request = RequestBean<CancelLockParam>()
        request.`object` = cancelLockParam
        api.cancelReservation(request)
                .retryWhen(RetryWithDelay())
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(object : ResultObserver<BaseData<Any?>>() {
                    override fun success(saveInvoiceBeanBaseData: BaseData<Any?>) {
                        // No follow-up is needed on success
                    }
                })
    }
}
