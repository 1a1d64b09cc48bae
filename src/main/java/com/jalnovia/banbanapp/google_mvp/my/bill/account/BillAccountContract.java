/*
 * Pairs a presenter that loads a bill's consumption detail, uploads a signature or submits a doubt
 * by bill id with a view that receives each result through a matching show method.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.account;

import com.jalnovia.banbanapp.bean.bill.ConsumeDetailBean;
import com.dalvevex.app.common.mvp.MvpView;


public interface BillAccountContract {

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
        void loadConsumeDetail(long billId);

        void uploadSign(long billId, String url);

        void uploadDoubt(long billId, String content);
    }

    interface View2 extends MvpView<Presenter> {
        void showConsumeDetail(ConsumeDetailBean result);

        void showSign(String url);

        void showDoubt(ConsumeDetailBean.DoubtsBean result);

    }

}
