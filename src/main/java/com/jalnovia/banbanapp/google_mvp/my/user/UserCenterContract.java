/*
 * Defines the view and presenter pair for the user center. The presenter loads a user's detail and
 * paged list items and opens phone or video meetings. The view receives the loaded detail and
 * items to render.
 */
package com.jalnovia.banbanapp.google_mvp.my.user;

import com.jalnovia.banbanapp.bean.home2.CommunityTitleListBean;
import com.jalnovia.banbanapp.bean.org.UserDetailBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.List;

public interface UserCenterContract {

    interface UserCenterView extends MvpView<UserCenterPresenter> {

        void showItems(List<CommunityTitleListBean.ItemsBean> items);

        void showUserDetail(UserDetailBean data);
    }

    interface UserCenterPresenter extends Presenter {
        void loadItems(int userId, int type, int page);

        void loadUserDetail(String companyId, int userId);

        void startPhoneCall(int userId, String name, String phone);

        void startVideoCall(int userId, String name, String phone);
    }
}
