/*
 * Fetches one bill's detail for the view. loadBillDetail wraps the bill id in BillDetailParams
 * inside a RequestBean, then runs the ApiService call through the base presenter's request and
 * loading transformers. On success it hands the inner result to the view's showBill.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.detail;

import com.jalnovia.banbanapp.api.ApiService;
import com.jalnovia.banbanapp.bean.bill.BillDetailBean;
import com.jalnovia.banbanapp.bean.bill.BillDetailParams;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;

public class BillDetailPresenter extends BasePresenter<BillDetailContract.View2> implements BillDetailContract.Presenter {
    public BillDetailPresenter(BillDetailContract.View2 view) {
        super(view);
    }

    @Override
    public void loadBillDetail(long id) {
        // The service is looked up through the shared ServiceLocator on every call rather than
        // held in a field.
        ApiService apiService = ServiceLocator.getInstance().getBean(ApiService.class);
        RequestBean<BillDetailParams> requestBean = new RequestBean<>();
        BillDetailParams params = new BillDetailParams();
        params.billId = id;
        requestBean.setObject(params);
        apiService.getBillDetail(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<Result<BillDetailBean>>>() {
                    @Override
                    public void success(BaseData<Result<BillDetailBean>> data) {
                        // The bill sits two levels down, in data.data.result; this observer
                        // overrides only the success path.
                        getView().showBill(data.data.result);
                    }
                });
    }

}
