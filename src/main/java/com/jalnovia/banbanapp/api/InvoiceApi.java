/*
 * Declares three Retrofit POST endpoints for invoices: a lookup, a save that returns only an
 * untyped BaseData status, and a detail query keyed by a UserId payload. Each one wraps its
 * payload in a RequestBean and returns an RxJava Observable of BaseData.
 */
package com.jalnovia.banbanapp.api;

import com.jalnovia.banbanapp.bean.UserId;
import com.jalnovia.banbanapp.bean.bill.FindInvoiceBean;
import com.jalnovia.banbanapp.bean.bill.FindInvoiceParams;
import com.jalnovia.banbanapp.bean.bill.InvoiceListBean;
import com.jalnovia.banbanapp.bean.bill.SaveAppInvoiceInfo;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The paths have no leading slash, so they resolve against the Retrofit base URL. The save and
 * detail calls share the OfcCompanyInvoiceRecordRestful prefix.
 */
public interface InvoiceApi {

    /**
     * 获取发票接口
     * @param json
     * @return
     */
    @POST("banbanbao-api/invoice/appFindInvoice")
    Observable<BaseData<FindInvoiceBean>> findInvoice(@Body RequestBean<FindInvoiceParams> json);

    /**
     * 创建发票接口
     * @param json
     * @return
     */
    @POST("banbanbao-api/OfcCompanyInvoiceRecordRestful/saveAppInvoiceInfo")
    Observable<BaseData> saveInvoiceInfo(@Body RequestBean<SaveAppInvoiceInfo> json);

    /**
     * 获取发票详情
     * @param json
     * @return
     */
    @POST("banbanbao-api/OfcCompanyInvoiceRecordRestful/findAppInvoiceInfo")
    Observable<BaseData<InvoiceListBean>> findInvoiceInfo(@Body RequestBean<UserId> json);
}
