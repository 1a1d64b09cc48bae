/*
 * Declares the two sides of the user-detail screen. The presenter takes requests: load the detail,
 * stop or start the account, delete, phone or video meeting, and head-image upload. The view
 * receives results through callbacks with matching names.
 */
package com.jalnovia.banbanapp.activity.organization.detail;

import com.jalnovia.banbanapp.bean.org.UserDetailBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Des:人员明细契约层
 */

public class OrganizationDetailContract {
    interface OrganizationDetailView extends MvpView<OrganizationDetailPresenter> {
        void showUserDetail(UserDetailBean userDetail);

        void onAccountStopped();

        void onAccountStarted();

        void onHeadUrlChanged(String photoUrl);

        void onDeleteSuccess();
    }

    interface OrganizationDetailPresenter extends Presenter {
        /**
         * The id here is a long, while the other presenter methods take an int; the fragment
         * passes its int userId, which widens implicitly.
         */
        void loadUserDetail(long userId);

        void updateStopStatus(String stopStatus, int userID);

        void deleteUser(int userID);

        void startPhoneMeeting(int targetId, String callee, String phoneNo, String photoUrl);

        void startVideoMeeting(int targetId, String username, String phoneNo);

        void uploadHeadImage(ArrayList<ImageItem> images);
    }
}
