/*
 * Pairs the bill list view with its presenter. The view is a paged list of MyBillListBean that can
 * be given a new type and filter, and the presenter turns page, type and status into a query
 * Observable.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.home;

import com.jalnovia.banbanapp.bean.bill.MyBillListBean;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.bluetooth.bean.Results;
import com.dalvevex.app.common.mvp.PagedView;

import io.reactivex.Observable;

public interface BillListContract {

    interface View2 extends PagedView<MyBillListBean, Presenter> {

        void onTypeAndFilterChanged(int type, int filter);

    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

        Observable<BaseData<Results<MyBillListBean>>> queryBillList(int page, int type, int status);

    }
}
