/*
 * Sets out the two-step start of a meeting. The view asks the presenter to check first; when the
 * check passes, the presenter calls onReadyToCreate. The view then builds a CreateMeetParam and
 * calls createMeeting, and onMeetingCreated receives the server's result.
 */
package com.aldenex.meetrecord.createmeet;

import com.dalvevex.app.common.bean.meeting.CreateMeetParam;
import com.dalvevex.app.common.bean.meeting.MeetCreateResultBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

public interface CreateMeetContract {

    interface CreateMeetPresenter extends Presenter {

        /**
         * 发起会议前的检查
         */
        void checkMeetingName();

        /**
         * 发起会议
         * @param param
         */
        void createMeeting(CreateMeetParam param);
    }


    interface CreateMeetView extends MvpView<CreateMeetPresenter> {

        /**
         * 创建新建会议
         * @param data
         */
        void onMeetingCreated(MeetCreateResultBean data);

        /**
         * 检查通过，可以发起会议
         */
        void onReadyToCreate();
    }
}
