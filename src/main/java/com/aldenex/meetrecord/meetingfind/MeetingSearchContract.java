package com.aldenex.meetrecord.meetingfind;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.aldenex.meetrecord.bean.MeetListResultBean;

import java.util.List;

/**
 * Contract between the meeting search screen and its presenter.
 */
public interface MeetingSearchContract {

    interface MeetingSearchView extends MvpView<MeetingSearchPresenterContract> {
        void showRecords(List<MeetListResultBean.RecordsBean> result);

        /**
         * The search request failed: the loading ends and the page is asked for again next time.
         */
        void showSearchFailed();
    }

    interface MeetingSearchPresenterContract extends Presenter {
        /**
         * Page numbers start at 1. The keyword is sent as the search name.
         */
        void searchMeetings(String keyword, int page);
    }
}
