/*
 * Contract for the meeting calendar page. The presenter loads all meeting dates, a page of records
 * for a date, one meeting's detail, and the marked dates. The view shows paged records and
 * markers, reloads, opens the record page, and recovers from a failed records request.
 */
package com.aldenex.meetrecord.meetingdate;

import com.dalvevex.app.common.mvp.PagedView;
import com.dalvevex.app.common.mvp.Presenter;
import com.aldenex.meetrecord.bean.MeetDateBean;
import com.aldenex.meetrecord.bean.MeetListResultBean;

import java.util.List;

public interface MeetingDateContract {

    interface MeetingDatePresenter extends Presenter {

        void loadMeetDates();

        /**
         * The fragment calls this with page starting at 1, pageSize 5 and an empty meetId.
         */
        void loadRecords(int page, int pageSize, String selectedDate,String meetId);


        void loadMeetDetail(String meetingId);

        void loadDateSchemes(String selectedDate);
    }

    interface MeetingDateView extends PagedView<MeetListResultBean.RecordsBean, MeetingDatePresenter> {

        void showSchemeDates(List<MeetDateBean> data);

        void refreshData();

        void openMeetRecord();

        /**
         * The records request failed: the loading ends and the page is asked for again next time.
         */
        void showRecordsFailed();
    }

}
