/*
 * Declares the contract for the payment-result screen. The presenter requests the pay result or a
 * return countdown, and it reports back through the view's result, countdown, navigation and
 * loading-dialog callbacks.
 */
package com.jalnovia.banbanapp.google_mvp.meetingroom.result;

import com.jalnovia.banbanapp.bean.meetingroom.PayBean;
import com.dalvevex.app.common.mvp.MvpView;

import java.util.List;

public interface PayResultContract {

    interface View2 extends MvpView<Presenter> {

        void showPayResult(PayBean payBean);

        void showCountdown(int number);

        void jumpToOrderDetail();

        void hideLoading();
    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

        void requestReturnCountdown();

        void requestPayResult(String orderNo, int type, List<Integer> discountList, int orderType);
    }
}
