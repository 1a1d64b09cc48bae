/*
 * Defines the view/presenter pair for the meeting-update screen. The presenter loads participants
 * and the meeting detail, deletes or updates the meeting, and reports each outcome through the
 * matching view callback.
 */
package com.aldenex.meetrecord.meetitemUpdate;

import com.dalvevex.app.common.bean.meeting.UpdateMeetParam;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.aldenex.meetrecord.bean.MeetPersonBean;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;

import java.util.List;

public interface MeetItemUpdateContract {
    interface MeetItemView extends MvpView<MeetItemPresenter> {
        void showMeetPersons(List<MeetPersonBean> records);

        void onDeleteSuccess();

        void showDetail(MeetRecordDetailBean detail);

        void onUpdateSuccess();
    }

    interface MeetItemPresenter extends Presenter {
        void loadMeetPersons(String id);

        void deleteMeet(String id);

        void loadDetail(String id);

        void updateMeet(UpdateMeetParam param);
    }
}
