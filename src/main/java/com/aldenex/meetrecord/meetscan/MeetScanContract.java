/*
 * Contract pairing the scan screen's presenter and view. The presenter exposes the login, token
 * check, meeting load and join steps, and the view receives the meeting detail, a result and the
 * cue to open recording.
 */
package com.aldenex.meetrecord.meetscan;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.aldenex.meetrecord.bean.LoginParam;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;

public interface MeetScanContract {
    interface MeetScanPresenter extends Presenter{

        void checkLogin();

        void login(LoginParam loginParam);

        void joinMeeting(String meetId);

        void initMeet(String meetId);
    }

    interface MeetScanView extends MvpView<MeetScanPresenter> {

        void openRecording();

        void showMeetDetail(MeetRecordDetailBean data);

        void showResult(BaseMeetData result);

    }
}
