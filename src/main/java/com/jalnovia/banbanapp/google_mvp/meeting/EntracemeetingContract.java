/*
 * Declares the view and presenter pair for meeting setup. The view shows a fetched meeting number
 * and closes its page; the presenter fetches that number and launches a meeting from type, number,
 * theme and members.
 */
package com.jalnovia.banbanapp.google_mvp.meeting;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.ArrayList;

public interface EntracemeetingContract {

    interface EntracemeetingView extends MvpView<EntracemeetingPresenter> {

        void setMeetingNumber(String code);

        void finishPage();
    }

    interface EntracemeetingPresenter extends Presenter {

        /**
         * 请求会议号
         */
        void requestMeetingNumber();

        /**
         * 开启会议
         */
        void startMeeting(int type, String number, String theme, ArrayList<UserBean> members);

        void validateMembers(ArrayList<UserBean> selectedList);
    }

}
