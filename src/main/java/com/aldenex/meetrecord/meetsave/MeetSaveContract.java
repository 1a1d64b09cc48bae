/*
 * Declares the save view–presenter pair: loadMeetDetail is answered by showMeetDetail,
 * loadMeetPersons by showMeetPersons, updateMeet by onFinished, reportMeeting by onReportSuccess
 * and updateSummary by onSummaryUpdated, as MeetSavePresenter wires them.
 */
package com.aldenex.meetrecord.meetsave;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.bean.meeting.UpdateMeetParam;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.aldenex.meetrecord.bean.MeetPersonBean;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;
import com.aldenex.meetrecord.bean.UpdateSummaryParam;

import java.util.List;

public interface MeetSaveContract {

    interface MeetSaveView extends MvpView<MeetSaveRequests> {

        void onReportSuccess();

        void showMeetDetail(MeetRecordDetailBean data);

        void showMeetPersons(List<MeetPersonBean> data);

        void onFinished();

        void onSummaryUpdated();
    }


    interface MeetSaveRequests extends Presenter {
        void reportMeeting(String meetingId, List<UserBean> users);

        void updateSummary(UpdateSummaryParam param);

        void loadMeetPersons(String meetId);

        void loadMeetDetail(String meetId);

        /**
         * Its success ends in onFinished, which in MeetSaveFragment finishes the host.
         */
        void updateMeet(UpdateMeetParam updateMeetParam);
    }
}
