/*
 * Builds the paged bill query. Page and status go into a RequestBean with a fixed page size of 10,
 * type selects the account or the bill endpoint, and the base presenter's request transformer is
 * applied before the Observable is returned to the fragment.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.home;

import com.jalnovia.banbanapp.api.ApiService;
import com.jalnovia.banbanapp.bean.bill.BillListParams;
import com.jalnovia.banbanapp.bean.bill.MyBillListBean;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.bluetooth.bean.Results;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp2.ServiceLocator;

import io.reactivex.Observable;

public class BillListPresenter extends BasePresenter<BillListContract.View2> implements BillListContract.Presenter {

    public BillListPresenter(BillListContract.View2 view) {
        super(view);
    }

    @Override
    public Observable<BaseData<Results<MyBillListBean>>> queryBillList(int page, int type, int status) {
        ApiService service = ServiceLocator.getInstance().getBean(ApiService.class);
        RequestBean<BillListParams> params = new RequestBean<>();
        params.setPage(page);
        params.setPageSize(10);
        BillListParams object = new BillListParams();
        object.status = status;
        params.setObject(object);
        // Example: page 3, type 2, status 1 calls getBillList with page 3, size 10 and status 1.
        // Only type 1 calls getAccountList.
        Observable<BaseData<Results<MyBillListBean>>> observable = type == 1 ? service.getAccountList(params) : service.getBillList(params);
        return observable.compose(getRequestTransformer());
    }
}
