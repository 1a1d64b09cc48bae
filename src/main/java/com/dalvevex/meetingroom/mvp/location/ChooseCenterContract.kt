/*
 * Pairs a presenter that loads centers for a given checkId with a paged view of CenterSection
 * rows.
 */
package com.dalvevex.meetingroom.mvp.location

import com.dalvevex.app.common.mvp.PagedView
import com.dalvevex.meetingroom.bean.CenterSection

interface ChooseCenterContract {
    interface Presenter : com.dalvevex.app.common.mvp.Presenter {
        fun getCenter(checkId: Long)
    }

    interface View : PagedView<CenterSection, Presenter>
}
