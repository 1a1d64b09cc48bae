/*
 * Defines the membership-purchase screen. The presenter loads plans by type, looks up a promo code
 * and submits a payment. The view shows the plans and receives either a promo deduction or a
 * points amount to subtract.
 */
package com.jalnovia.banbanapp.activity.vip.vippay;

import com.jalnovia.banbanapp.bean.vip.MemberPriceList;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.List;

public interface MemberContract {
    interface MemberView extends MvpView<MemberPresenter>{
        void showPriceList(List<MemberPriceList.ResultBean> memberPriceList);
        //显示优惠码金额
        void showDiscount(double discount);

        void setPoints(int discount);
    }

    interface MemberPresenter extends Presenter{
        void loadPriceList(int type);

        void queryByKeyword(String ss);

        void submitPayment(double totalPrice, double payAmount, double discount, int num, long productId);
    }
}
