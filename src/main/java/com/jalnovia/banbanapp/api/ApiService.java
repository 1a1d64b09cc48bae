package com.jalnovia.banbanapp.api;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.bluetooth.bean.Results;
import com.jalnovia.banbanapp.bean.bill.BankInfoBean;
import com.jalnovia.banbanapp.bean.bill.BankInfoParams;
import com.jalnovia.banbanapp.bean.bill.BillDetailBean;
import com.jalnovia.banbanapp.bean.bill.BillDetailParams;
import com.jalnovia.banbanapp.bean.bill.BillListParams;
import com.jalnovia.banbanapp.bean.bill.ConsumeDetailBean;
import com.jalnovia.banbanapp.bean.bill.ConsumeDetailParams;
import com.jalnovia.banbanapp.bean.bill.MyBillListBean;
import com.jalnovia.banbanapp.bean.bill.UploadDoubtParams;
import com.jalnovia.banbanapp.bean.bill.UploadSignParams;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service for the user's bills: the charges put on his account (to sign or dispute) and
 * the bills of his company (with their detail and the bank to pay to).
 */
public interface ApiService {

    /** 挂账列表: the charges on the user's account, status 0 all, 1 unsigned, 2 signed. */
    @POST("banbanbao-api/secBill/listAccount")
    Observable<BaseData<Results<MyBillListBean>>> getAccountList(@Body RequestBean<BillListParams> json);

    /** 账单列表: the bills, status 0 all, 1 unpaid, 2 paid. */
    @POST("banbanbao-api/secBill/listBill")
    Observable<BaseData<Results<MyBillListBean>>> getBillList(@Body RequestBean<BillListParams> json);

    @POST("banbanbao-api/secBill/billDetail")
    Observable<BaseData<Result<BillDetailBean>>> getBillDetail(@Body RequestBean<BillDetailParams> json);

    @POST("banbanbao-api/secBill/bankInfo")
    Observable<BaseData<Results<BankInfoBean.BlockBean>>> getBankInfo(@Body RequestBean<BankInfoParams> json);

    @POST("banbanbao-api/secBill/consumeDetail")
    Observable<BaseData<Result<ConsumeDetailBean>>> getConsumeDetail(@Body RequestBean<ConsumeDetailParams> json);

    /** Signs a charge with the uploaded picture of the signature. */
    @POST("banbanbao-api/secBill/uploadSign")
    Observable<BaseData> uploadSign(@Body RequestBean<UploadSignParams> json);

    /** Disputes a charge; answers the doubt as saved. */
    @POST("banbanbao-api/secBill/uploadDoubt")
    Observable<BaseData<Result<ConsumeDetailBean.DoubtsBean>>> uploadDoubt(@Body RequestBean<UploadDoubtParams> json);
}
