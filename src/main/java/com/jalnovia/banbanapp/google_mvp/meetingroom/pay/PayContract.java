/*
 * Contract between the payment screen and its presenter. The fragment implements View and calls
 * PayPresenter to pay, fetch the available options and save invoice data. The presenter answers
 * through onPayFinished and showPayOptions.
 */
package com.jalnovia.banbanapp.google_mvp.meetingroom.pay;

import android.widget.TextView;

import com.jalnovia.banbanapp.bean.meetingroom.CheckPayActionBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

public interface PayContract {
    interface View extends MvpView<PayPresenter> {

        void onPayFinished(boolean result);

        void showInputDialog(String s, TextView showTv);

        void showPayOptions(CheckPayActionBean checkPayActionBean);
    }

    interface PayPresenter extends Presenter {

        void pay(String orderNo, int payType);

        void queryPayOptions(String orderNo);

        void saveInvoice(String orderNo, String companyName, String remark);
    }
}
