/*
 * Shows the meeting rooms of one project for one date, and lets the user pick a span of half-hour
 * slots on a row's SelectView and book it. onResume resets the page and calls onRefresh, which
 * starts the host activity's animation and asks the presenter for rooms; showData or
 * onGetDataFailed stops it again. Each row's focus flag and saved area live on its bean, so a
 * recycled row can rebuild its panel and selection when it is bound again. Times map to slot
 * indexes as hour times two, rounded up to the next half hour, and those indexes select entries of
 * SelectView.TIME_LABELS.
 */
package com.dalvevex.meetingroom.mvp.choose

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dalvevex.app.common.cache.UserPrefs
import com.dalvevex.app.common.imageloader.ImageLoaderFacade
import com.dalvevex.app.common.imageloader.ImageOptions
import com.dalvevex.app.common.mvp.BaseRvFragment
import com.dalvevex.app.common.utils.BigDecimalUtils
import com.dalvevex.app.common.utils.LanguageUtils
import com.dalvevex.app.common.utils.LogUtils
import com.dalvevex.meetingroom.R
import com.dalvevex.meetingroom.bean.BookMeetingRoomBean
import com.dalvevex.meetingroom.bean.MeetingRoomBean
import com.dalvevex.meetingroom.mvp.book.CreateOrderActivity
import com.dalvevex.meetingroom.widget.SelectView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MRListFragment : BaseRvFragment<MeetingRoomBean.MeetingroomInfosBean, SelectMRContract.Presenter>(), SelectMRContract.View {

    /**
     * Expected as "yyyy-MM-dd"; it decides `today` and is the prefix of both booking times.
     */
    private lateinit var date: String
    private var projectId: Long = 0
    /**
     * Adapter index of the focused row, or -1 when no row is focused.
     */
    private var lastPosition = -1
    /**
     * When true, slots before the current time are disabled on every row.
     */
    private var today = false
    private var nowTime: Date = Calendar.getInstance().time
    /**
     * Parses reservation start and end strings, so they must match "yyyy-MM-dd HH:mm".
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives an empty date, which never equals today's string.
        date = arguments?.getString("date") ?: ""
        projectId = arguments?.getLong("id") ?: 0
        setPresenter(SelectMRPresenter(this))
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateString = simpleDateFormat.format(nowTime)
        // Computed once here from the creation time, while nowTime is renewed on every onResume.
        today = TextUtils.equals(dateString, date)
        // Reloading is driven by onResume instead of a pull gesture.
        setEnablePullToRefresh(false)
    }

    override fun onRefresh(page: Int) {
        // Only a full refresh starts the activity animation; load-more requests do not.
        startOrStop(true)
        mPresenter.getMeetingRoom(page, projectId, date)
    }

    override fun onLoadMore(page: Int) {
        LogUtils.logError("onLoadMore========================$projectId")
        mPresenter.getMeetingRoom(page, projectId, date)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping a row's SelectView moves the focus to that row: the old row is unflagged and
        // redrawn so its panel hides, and the new row is flagged so later binds keep its panel and
        // selection.
        recyclerView.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                when (view.id) {
                    R.id.select_view -> {
                        // Tapping the already focused row changes nothing.
                        if (lastPosition != position) {
                            if (lastPosition != -1) {
                                val bean = getAdapter().data[lastPosition] as MeetingRoomBean.MeetingroomInfosBean
                                bean.focus = false
                                getAdapter().notifyItemChanged(lastPosition)
                            }
                            lastPosition = position
                            val currentBean = getAdapter().data[lastPosition] as MeetingRoomBean.MeetingroomInfosBean
                            currentBean.focus = true
                        }
                    }
                    R.id.rl_operate -> {
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        nowTime = Calendar.getInstance().time
        // Page 0 makes showData treat the result as a first page and clear lastPosition.
        page = 0
        onRefresh(page)
        setRefreshEnable(true)

    }

    override fun showData(list: MutableList<MeetingRoomBean.MeetingroomInfosBean>?) {
        super.showData(list)
        // A first page replaces the rows, so the focused row's index no longer applies.
        if (page == 0) lastPosition = -1
        startOrStop(false)
    }

    fun onGetDataFailed() {
        startOrStop(false)
    }

    /**
     * Does nothing when the fragment is hosted by any activity other than
     * SelectMeetingRoomActivity.
     */
    private fun startOrStop(isStart: Boolean) {
        val parent = activity
        if (parent is SelectMeetingRoomActivity) {
            if (isStart) {
                parent.startAnimate()
            } else {
                parent.stopAnimate()
            }
        }
    }

    override fun onBookSuccess(infos: BookMeetingRoomBean.InfosBean) {
        // A successful booking opens the order screen for the returned order number.
        CreateOrderActivity.start(mContext,infos.orderNo)
    }

    override fun createAdapter(list: MutableList<MeetingRoomBean.MeetingroomInfosBean>?): BaseQuickAdapter<MeetingRoomBean.MeetingroomInfosBean, BaseViewHolder> {
        return object : BaseQuickAdapter<MeetingRoomBean.MeetingroomInfosBean, BaseViewHolder>(R.layout.mr_fragment_meetingroom_list, list) {
            @SuppressLint("StringFormatInvalid")
            override fun convert(helper: BaseViewHolder, item: MeetingRoomBean.MeetingroomInfosBean) {
                helper.setText(R.id.tv_name, getString(R.string.mr_name, item.rname, item.floorInfo))
                        .setText(R.id.tv_address, item.bssProjectInfo?.addressDetail ?: "")
                val tvPrice = helper.getView<TextView>(R.id.tv_price)
                // The currency symbol and the price are joined directly, with no separator.
                tvPrice.text = getString(R.string.mr_mt_price, item.currencySymbol + "" + item.meetingroomPrice.toString())
                val ivPic = helper.getView<ImageView>(R.id.iv_pic)
                ImageLoaderFacade.getInstance().loadUrl(ivPic, item.meetingPic, ImageOptions.create().setCenterCrop())
                val flowLayout = helper.getView<TagFlowLayout>(R.id.flowlayout)
                val list = ArrayList<String>()
                // Tags appear in this order: capacity, then each equipment name, then the coupon
                // tag.
                list.add(getString(R.string.mr_person_unit, item.capacity))
                val equipmentInfos = item.equipmentInfos
                if (equipmentInfos != null) {
                    for (equipmentInfo in equipmentInfos) {
                        val equName = equipmentInfo!!.equName
                        if (equName != null) {
                            if (LanguageUtils.isNotChinese(mContext)) {//如果是英文
                                // Equipment names carry two parts split by "/": a non-Chinese
                                // locale shows the second part, or the whole name when there is no
                                // slash, while a Chinese locale shows the first part.
                                val split = equName.split("/");
                                list.add(split.getOrElse(1) { equName })
                            } else {
                                val split = equName.split("/")
                                list.add(split[0])
                            }
                        }
                    }
                }
                // Only a flag value of 1 adds the coupon tag.
                if (item.counponFlag == 1) {
                    list.add(getString(R.string.Send_coupons))
                }
                flowLayout.adapter = object : TagAdapter<String>(list) {
                    override fun getView(parent: FlowLayout, position: Int, s: String): View {
                        val tv = LayoutInflater.from(parent.context)
                                .inflate(R.layout.mr_item_equipment, parent, false) as TextView
                        tv.text = s
                        return tv
                    }
                }

                initSelectView(helper, item)
            }


            //初始化选择view
            private fun initSelectView(holder: BaseViewHolder, bean: MeetingRoomBean.MeetingroomInfosBean) {
                // Registers both children so the fragment's OnItemChildClickListener receives
                // their taps.
                holder.addOnClickListener(R.id.rl_operate)
                        .addOnClickListener(R.id.select_view)
                val rlOperate = holder.getView<ViewGroup>(R.id.rl_operate)
                // The panel follows the bean's focus, so a recycled row never shows another row's
                // panel.
                rlOperate.visibility = if (bean.focus) View.VISIBLE else View.GONE
                val selectView = holder.getView<SelectView>(R.id.select_view)
                // Recycled views still hold the previous row's areas, so they are cleared before
                // new ones are added.
                selectView.reset()
                if (today) {
                    // Covers slots from 0 up to now; at 14:10 this is slots 0 to 29.
                    selectView.addDisabledArea(0, getPosition(nowTime))
                }
                val reserveInfos = bean.reserveInfos
                if (reserveInfos != null) {
                    for (reserveInfo in reserveInfos) {
                        if (!TextUtils.isEmpty(reserveInfo!!.rentStartTime) && !TextUtils.isEmpty(reserveInfo.rentEndTime)) {
                            // A reservation whose times fail to parse is skipped silently and the
                            // remaining ones are still drawn.
                            try {
                                val start = dateFormat.parse(reserveInfo.rentStartTime)
                                val end = dateFormat.parse(reserveInfo.rentEndTime)
                                val area = getArea(start, end)
                                // Bookings by the user's own company are added as type 1 areas;
                                // anyone else's booking blocks its slots.
                                if (reserveInfo.companyId == UserPrefs.getCompanyId()) {
                                    //本公司预定
                                    selectView.addArea(1, area[0], area[1])
                                } else {//其他人预定
                                    selectView.addDisabledArea(area[0], area[1])
                                }
                            } catch (e: Exception) {
                            }

                        }
                    }
                }
                // Runs after all areas are added and before the saved selection is restored.
                selectView.refresh()
                if (bean.focus) {
                    // Holds [start, count] as stored by onSelectChanged, which lets a rebound row
                    // keep its selection.
                    val area = bean.area
                    if (area != null) {
                        selectView.setSelectedArea(area[0], area[1])
                    }
                }
                if (today) {
                    // Posted so the position is set only after the view has been laid out.
                    selectView.post { selectView.position = getPosition(nowTime) }
                }
                val btnBook = holder.getView<Button>(R.id.btn_book)
                btnBook.setOnClickListener {
                    val area = selectView.selectedArea
                    // Start label index is area[0] and end index is area[0] + area[1]; a selection
                    // of [18, 3] books from TIME_LABELS[18] to TIME_LABELS[21], each prefixed with
                    // the date and a space.
                    val startLabel = SelectView.TIME_LABELS[area[0]]
                    val endLabel = SelectView.TIME_LABELS[area[0] + area[1]]
                    mPresenter.bookMeetingRoom(bean.meetingroomId.toLong(), date+" "+startLabel, date+" "+endLabel)

                }
                val tvSelectTime = holder.getView<TextView>(R.id.tv_select_time)
                val ivReduce = holder.getView<View>(R.id.iv_reduce)
                val ivAdd = holder.getView<View>(R.id.iv_add)
                selectView.setOnSpecialClickListener(object : SelectView.SpecialClickListener {
                    override fun onSpecialClicked() {
                        showToast(getString(R.string.mr_special_area_click_toast))
                    }
                })
                selectView.setOverlappingStateListener(object : SelectView.OverlapStateListener {
                    override fun onOverlappingStateChanged(isOverlapping: Boolean) {
                        // An overlapping selection disables booking and changes the button text.
                        btnBook.isEnabled = !isOverlapping
                        btnBook.setText(if (isOverlapping) R.string.mr_unenable_check else R.string.check_book)
                    }

                })
                selectView.setSelectChangeListener(object : SelectView.SelectChangeListener {
                    override fun onSelected() {
                        rlOperate.visibility = View.VISIBLE
                    }

                    override fun onSelectChanged(start: Int, count: Int) {

                        // With start 18 and count 3, end is 21, and the duration text comes from
                        // getSelectString(3).
                        val end = start + count
                        tvSelectTime.text = getString(R.string.mr_select_time, SelectView.TIME_LABELS[start],
                                SelectView.TIME_LABELS[end],
                                getSelectString(count))
                        // Add stays enabled while the end is below maxCount, and reduce while
                        // count is above minCount.
                        ivAdd.isEnabled = end < selectView.maxCount
                        ivReduce.isEnabled = count > selectView.minCount
                        // Saved on the bean so that createAdapter can restore it on the next bind.
                        bean.area = intArrayOf(start, count)
                    }
                })
                // Reduce and add change the selected length by one half-hour slot and keep the
                // start.
                ivReduce.setOnClickListener {
                    val area = selectView.selectedArea
                    if (area != null) {
                        selectView.setSelectedArea(area[0], area[1] - 1)
                    }
                }
                ivAdd.setOnClickListener {
                    val area = selectView.selectedArea
                    if (area != null) {
                        selectView.setSelectedArea(area[0], area[1] + 1)
                    }
                }
            }

            /**
             * The argument counts half-hour slots: 3 gives 1 hour plus 30 minutes, and 4 gives 2
             * hours.
             */
            private fun getSelectString(minute: Int): String {
                val hm = minute / 2
                return if (minute % 2 != 0) {
                    getString(R.string.mr_select_string_minute, hm, 30)
                } else {
                    getString(R.string.mr_select_string, hm)
                }
            }
        }
    }

    /**
     * Multiplies the price by count divided by 2, so count is in half-hour slots; returns 0.0 when
     * IllegalAccessException is caught.
     */
    fun getPrice(price: Double, count: Double): Double {
        try {
            return BigDecimalUtils.multiply2(price, BigDecimalUtils.divide2(count, 2.0, 2, 1))
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            return 0.0
        }

    }


    /**
     * Turns a time of day into a slot index through getTimeNumber.
     */
    private fun getPosition(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        return getTimeNumber(hour, minute)
    }

    /**
     * Returns [start index, slot count]; 09:00 to 10:30 gives 18 and 21, so [18, 3].
     */
    private fun getArea(start: Date, end: Date): Array<Int> {
        val calendar = Calendar.getInstance()
        calendar.time = start
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val startN = getTimeNumber(hour, minute)

        calendar.time = end
        val endHour = calendar.get(Calendar.HOUR_OF_DAY)
        val endMinute = calendar.get(Calendar.MINUTE)
        val endN = getTimeNumber(endHour, endMinute)
        return arrayOf(startN, endN - startN)
    }


    /**
     * A minute value of 1 to 30 adds one slot and 31 to 59 adds two, so times round up: 14:10
     * gives 29 and 14:45 gives 30. The result is capped at the last index of TIME_LABELS.
     */
    private fun getTimeNumber(hour: Int, minute: Int): Int {
        var number = 0
        number = hour * 2
        if (minute > 30) {
            number += 2
        } else if (minute > 0) {
            number++
        }
        val maxIndex = SelectView.TIME_LABELS.size - 1
        return if (number > maxIndex) maxIndex else number
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The keys "date" and "id" must match the ones onCreate reads back.
         */
        fun newInstance(date: String, id: Long): MRListFragment {
            val fragment = MRListFragment()
            val bundle = Bundle()
            bundle.putString("date", date)
            bundle.putLong("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
