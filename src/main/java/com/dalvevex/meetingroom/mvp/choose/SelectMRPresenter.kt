/*
 * Backs the meeting-room selection screen by loading pages of rooms and submitting reservations
 * through one MRApi instance. A room query is built from the stored company and user ids plus the
 * requested date, wrapped in a paged RequestBean, and sent by postRequest. postRequest hands the
 * rooms to the view, or shows the empty state. A booking is sent only when a token is stored, and
 * otherwise the login page opens. The booking's outcome reaches the view as onBookSuccess, or as a
 * toast carrying the server or error message.
 */
package com.dalvevex.meetingroom.mvp.choose

import android.text.TextUtils
import com.dalvevex.app.common.bean.BaseData
import com.dalvevex.app.common.bean.RequestBean
import com.dalvevex.app.common.cache.UserPrefs
import com.dalvevex.app.common.mvp.BasePresenter
import com.dalvevex.app.common.mvp.ResultObserver
import com.dalvevex.app.common.mvp2.ServiceLocator
import com.dalvevex.app.common.utils.RouteNavigator
import com.dalvevex.meetingroom.api.MRApi
import com.dalvevex.meetingroom.bean.BookMeetingRoomBean
import com.dalvevex.meetingroom.bean.BookMeetingRoomParam
import com.dalvevex.meetingroom.bean.MeetingRoomBean
import com.dalvevex.meetingroom.bean.MeetingRoomParam

class SelectMRPresenter(view: SelectMRContract.View) : BasePresenter<SelectMRContract.View>(view), SelectMRContract.Presenter {

    /**
     * Resolved once per presenter from ServiceLocator and shared by the list request and the
     * booking request.
     */
    private val api = ServiceLocator.getInstance().getBean(MRApi::class.java)

    override fun findMeetingByRoomId(meetingroomId: Long) {
        TODO("not implemented")
    }

    override fun getMeetingRoom(page: Int, projectId: Long, date: String) {
        val param = MeetingRoomParam()
        param.companyId = UserPrefs.getCompanyId()
        param.userId = UserPrefs.getUserId().toLong()
        // A projectId of 0 leaves param.projectId at its default, so only a nonzero id is ever
        // written into the query.
        if (projectId != 0L) {
            param.projectId = projectId
        }
        param.currentTime = date

        val bean = RequestBean<MeetingRoomParam>()
        // The page size is fixed at ten rows, and the caller's page number is forwarded unchanged.
        bean.setPageSize(10)
        bean.setPage(page)
        bean.setObject(param)

        postRequest(bean)
    }

    /**
     * This request composes only the request transformer and builds ResultObserver without the
     * view, unlike the booking request below.
     */
    private fun postRequest(bean: RequestBean<MeetingRoomParam>) {
        api
                .listMeetingRoomsSec3(bean)
                .compose(getRequestTransformer())
                .subscribe(object : ResultObserver<BaseData<MeetingRoomBean>>() {

                    override fun success(meetingRoomBeanBaseData: BaseData<MeetingRoomBean>) {
                        // Both data and meetingroomInfos must be non-null for showData. Any other
                        // success response switches the view to its empty state.
                        if (meetingRoomBeanBaseData.data != null
                                && meetingRoomBeanBaseData.data.meetingroomInfos != null) {
                            view.showData(meetingRoomBeanBaseData.data.meetingroomInfos)
                        } else {
                            view.showEmpty()
                        }
                    }
                })

    }

    override fun bookMeetingRoom(meetingroomId: Long, startTime: String, endTime: String) {
        // With a null or empty token no reservation is built or sent, and the user is routed to
        // login instead.
        if (TextUtils.isEmpty(UserPrefs.getToken())) {
            RouteNavigator.LoginRouter.openLoginPage(context)
        } else {
            val bean = RequestBean<BookMeetingRoomParam>()
            val param = BookMeetingRoomParam()

            param.userId = UserPrefs.getUserId().toLong()
            param.meetingroomId = meetingroomId
            param.startTime = startTime
            param.endTime = endTime

            bean.setObject(param)

            api
                    .saveReservation(bean)
                    .compose(getRequestTransformer())
                    .compose(getLoadingTransformer())
                    .subscribe(object : ResultObserver<BaseData<BookMeetingRoomBean>>(view) {
                        override fun success(bookMeetingRoomBeanBaseData: BaseData<BookMeetingRoomBean>) {
                            // A success response without infos is treated as a failure to report,
                            // and the server's message is shown as a toast.
                            if (bookMeetingRoomBeanBaseData.data != null
                                    && bookMeetingRoomBeanBaseData.data.infos != null) {
                                view.onBookSuccess(bookMeetingRoomBeanBaseData.data.infos)
                            } else {
                                view.showToast(bookMeetingRoomBeanBaseData.message)
                            }
                        }

                        // Every operation error is reduced to a toast of its message, and true is
                        // returned to ResultObserver.
                        override fun operationError(bookMeetingRoomBeanBaseData: BaseData<BookMeetingRoomBean>, status: String, message: String): Boolean {
                            view.showToast(message)
                            return true
                        }
                    })
        }
    }
}
