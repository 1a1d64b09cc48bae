/*
 * Declares the two halves of the phone meeting MVP pair. The view exposes hang-up and exit
 * callbacks and index-based edits of the participant grid, and the presenter receives confirm,
 * delete, start and list-change events from it.
 */
package com.jalnovia.banbanapp.google_mvp.meeting.phone;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.ArrayList;

/**
 * 电话会议 View 与 Presenter 约定
 */
public interface TeleconferencingContract {
    interface TeleconferencingView extends MvpView<TeleconferencingPresenter> {
        void onHangUp();
        void onExitMeeting();
        void removeItem(int index);
        void refreshItem(int index);
        void showUsers(ArrayList<UserBean> userList);

        ArrayList<UserBean> getUsers();
    }

    interface TeleconferencingPresenter extends Presenter {
        void onConfirm();
        void deleteUser(String phone, int index);

        void startMeeting(String title, ArrayList<UserBean> initialUsers);

        void onHardwareAdded(String number);

        /**
         * The fragment passes the newly picked users first and the adapter's current list,
         * including the add cell, second.
         */
        void syncUsers(ArrayList<UserBean> users, ArrayList<UserBean> arrayList);
    }

}
