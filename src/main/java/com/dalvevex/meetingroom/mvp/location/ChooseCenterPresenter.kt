/*
 * Loads the project areas from the meeting room API and turns them into a flat list of section
 * rows for the choose-center view, marking the project whose ID matches the caller's ID as
 * checked. The request goes through the base presenter's request transformer. On success the
 * province, city, area and project levels of the reply become one province header row followed by
 * that province's project rows, and the list is handed to view.showData. On error the view is told
 * to show its empty state.
 */
package com.dalvevex.meetingroom.mvp.location

import timber.log.Timber

import com.dalvevex.app.common.bean.BaseData
import com.dalvevex.app.common.bean.RequestBean
import com.dalvevex.app.common.mvp.BasePresenter
import com.dalvevex.app.common.mvp.ResultObserver
import com.dalvevex.app.common.mvp2.ServiceLocator
import com.dalvevex.meetingroom.api.MeetingRoomApi
import com.dalvevex.meetingroom.bean.CenterBean
import com.dalvevex.meetingroom.bean.CenterSection
import com.dalvevex.meetingroom.bean.ProjectInfosBean

class ChooseCenterPresenter(view: ChooseCenterContract.View) : BasePresenter<ChooseCenterContract.View>(view), ChooseCenterContract.Presenter {

    /**
     * checkId is the project ID to mark as selected and is only used to set the checked flag on
     * matching rows.
     */
    override fun getCenter(checkId: Long) {
        Timber.d("checkId:$checkId")
        val api = ServiceLocator.getInstance().getBean(MeetingRoomApi::class.java)
        val requestBean = RequestBean<Any>()
        // The request carries an empty placeholder object, so the same full tree of areas is
        // fetched whatever checkId is.
        requestBean.setObject(Any())
        api.findProjectAreas(requestBean).compose(getRequestTransformer()).subscribe(object : ResultObserver<BaseData<ProjectInfosBean>>() {
            override fun success(data: BaseData<ProjectInfosBean>?) {
                val list = arrayListOf<CenterSection>()
                // One header per province, followed by every project of its cities and areas
                data?.data?.resultMap?.forEach {
                    list.add(CenterSection(it.province))
                    it.citys?.forEach {
                        it.areas?.forEach {
                            it.projectInfos?.forEach {
                                // The checked flag is true only when the IDs are equal: with
                                // checkId 7, only project 7 is marked, and no row is marked if
                                // nothing matches.
                                val centerBean = CenterBean(it.projectId, it.projectName, checkId == it.projectId, it.addressDetail)
                                list.add(CenterSection(centerBean))
                            }
                        }
                    }
                }
                // A null reply or null resultMap still reaches showData, as an empty list rather
                // than through showEmpty.
                view.showData(list)
            }

            // The base observer handles the error first, and then the view switches to its empty
            // state.
            override fun onError(e: Throwable) {
                super.onError(e)
                view.showEmpty()
            }
        })
    }
}
