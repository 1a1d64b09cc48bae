/*
 * Sets out the two sides of the member-center screen. The view shows the price, the balance, an
 * action button, the VIP tier list and a benefit list. The presenter builds the benefit lists,
 * queries the user's tiers and reacts when a tier is tapped; its implementation pushes results
 * back through the view methods.
 */
package com.jalnovia.banbanapp.activity.vip.center;

import com.jalnovia.banbanapp.bean.meetingroom.MemberBenefittBean;
import com.jalnovia.banbanapp.bean.vip.MemberList;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.List;

public interface VipCenterContract {

    interface VipCenterView extends MvpView<VipCenterPresenter> {


        void showPrice(String userId, double balance, String desc);

        /**
         * In the implementation, type carries the tapped tier's level (1 to 4), and text may be
         * non-empty even when visible is false.
         */
        void showActionButton(boolean visible, String text, int type);

        void showBalance(double balance, String currency);

        /**
         * The implementation passes the index of the user's active tier as time, and passes a null
         * list with 0 when the server returns no tiers.
         */
        void showVipList(List<MemberList.VipListBean> list, int time);

        void showBenefits(List<MemberBenefittBean> benefittBean);
    }

    interface VipCenterPresenter extends Presenter {

        /**
         * position is an index into the last tier list passed to showVipList.
         */
        void onVipItemClick(int position);

        List<MemberBenefittBean> getBasicBenefits();

        void initData();

        List<MemberBenefittBean> getStandardBenefits();

        List<MemberBenefittBean> getMemberAreaBenefits();

        void queryMember();

        /**
         * position 0 to 2 picks the basic, standard and member-area lists; any other value picks
         * the premium list.
         */
        void loadBenefits(int position);

    }

}
