package com.dalvevex.meetingroom.mvp.choose

import com.dalvevex.app.common.mvp.PagedView
import com.dalvevex.meetingroom.bean.BookMeetingRoomBean
import com.dalvevex.meetingroom.bean.MeetingRoomBean

/**
 * One date's room list (MRListFragment) and its presenter: the rooms with their bookings, and the
 * booking of a chosen slot.
 */
interface SelectMRContract {

    interface View : PagedView<MeetingRoomBean.MeetingroomInfosBean, Presenter> {
        /**
         * The slot is held for the new order; its number opens the order confirmation.
         */
        fun onBookSuccess(infos: BookMeetingRoomBean.InfosBean)
    }

    interface Presenter : com.dalvevex.app.common.mvp.Presenter {
        fun findMeetingByRoomId(meetingroomId: Long)

        /**
         * page starts at 0; projectId 0 lists every project's rooms; date is "yyyy-MM-dd".
         */
        fun getMeetingRoom(page: Int, projectId: Long, date: String)

        /**
         * startTime and endTime are "yyyy-MM-dd HH:mm".
         */
        fun bookMeetingRoom(meetingroomId: Long, startTime: String, endTime: String)
    }
}
