/*
 * Contract for the sign screen. The presenter tags a user in a meeting and loads the video
 * address, and the view shows the resulting record, the list of attendees and a single video url
 * entry.
 */
package com.aldenex.meetrecord.meetsign;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.aldenex.meetrecord.bean.MeetNewRecordBean;
import com.aldenex.meetrecord.bean.MeetPersonBean;
import com.aldenex.meetrecord.bean.VideoUrlBean;

import java.util.List;

public interface MeetSignContract {
    interface MeetSignPresenter extends Presenter {
        void tagUser(String meetId, String userId, Boolean isChecked);

        void loadVideoUrl(String meetId);
    }

    interface MeetSignView extends MvpView<MeetSignPresenter> {
        void showNewRecord(MeetNewRecordBean bean);

        void showPersons(List<MeetPersonBean> data);

        void showVideoUrl(VideoUrlBean data);
    }
}
