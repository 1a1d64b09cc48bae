package com.dalvevex.meetingroom.mvp.location

import com.dalvevex.app.common.mvp.BasePresenter
import com.dalvevex.app.common.mvp.BaseRvView
import com.dalvevex.meetingroom.bean.CenterSection

interface ChooseCenterContract {
    interface Presenter : BasePresenter {
        /**
         * checkId is the fragment's "id" argument, 0 when none was given.
         */
        fun getCenter(checkId: Long)
    }

    interface View : BaseRvView<CenterSection, Presenter>
}
