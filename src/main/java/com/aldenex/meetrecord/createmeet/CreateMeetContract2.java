/*
 * Declares the two halves of meeting creation: actions the view asks for (end, start, load detail,
 * update) and view callbacks with matching names (ended, started, detail loaded, updated).
 */
package com.aldenex.meetrecord.createmeet;

import com.dalvevex.app.common.bean.meeting.UpdateMeetParam;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

/**
 * @Description: 新建会议
 */
public interface CreateMeetContract2 {

    interface CreateMeetView  extends MvpView<CreateMeetActions> {
        void onMeetEnded();

        void onMeetStarted();

        void onDetailLoaded();

        void onMeetUpdated();
    }
    interface  CreateMeetActions extends Presenter {
        void endMeet(UpdateMeetParam updateMeetParam);

        void startMeet(String id);

        /**
         * The presenter sends this argument to the server as the meeting id.
         */
        void loadMeetDetail(String userUuid);

        void updateMeet(UpdateMeetParam updateMeetParam);
    }
}
