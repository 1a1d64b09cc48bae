/*
 * Pairs a view that renders a BillDetailBean with a presenter that loads one by bill id.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.detail;

import com.jalnovia.banbanapp.bean.bill.BillDetailBean;
import com.dalvevex.app.common.mvp.MvpView;

public interface BillDetailContract {
    interface View2 extends MvpView<Presenter> {
        void showBill(BillDetailBean data);
    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
        void loadBillDetail(long id);
    }
}
