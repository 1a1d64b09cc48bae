/*
 * Shows the outcome of a meeting room booking payment from a PayResultBean passed in the intent.
 * The title, icon and visible panels change with its success flag. On success it shows the current
 * time, plus extra info and date panels when the stored flag allows. It also offers links that
 * open web pages to bind or create a schedule from the stored order info, and buttons to open the
 * order list or the room access screen. Back returns to room selection after success and behaves
 * normally after failure.
 */
package com.dalvevex.meetingroom.mvp.result

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity
import com.dalvevex.app.common.base.delegate.AppUrls
import com.dalvevex.app.common.bean.PayResultBean
import com.dalvevex.app.common.cache.DalvevexPrefs
import com.dalvevex.app.common.utils.FragmentUtils
import com.dalvevex.app.common.utils.RouteNavigator
import com.dalvevex.meetingroom.R
import com.dalvevex.meetingroom.bean.BingScheduleParams
import com.dalvevex.meetingroom.bean.NewScheduleParams
import com.dalvevex.meetingroom.mvp.access.MRAccessActivity
import com.dalvevex.meetingroom.mvp.choose.SelectMeetingRoomActivity
import com.dalvevex.meetingroom.mvp.order.OrderActivity

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// 	支付结果页面
class BookResultActivity : BaseToolbarActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, payResult: PayResultBean) {
            val intent = Intent(context, BookResultActivity::class.java)
            intent.putExtra("data", payResult as Serializable)
            context.startActivity(intent)
        }
    }

    /**
     * This is assigned near the end of onCreate. The click listeners above only read it when
     * tapped, after it is set, and onBackPressed relies on it too.
     */
    private lateinit var payResult: PayResultBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mr_activity_book_result)
        // This stored flag controls both the info text and the date row.
        val yaojiang = DalvevexPrefs.isYaojiang()
        findViewById<TextView>(R.id.txt_info)!!.visibility = if (yaojiang) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.lin_date)!!.visibility = if (yaojiang) View.VISIBLE else View.GONE

        // The order info is read from preferences once, and both schedule links build their
        // parameters from this copy.
        val orderInfo = DalvevexPrefs.getOrderInfo()
        findViewById<TextView>(R.id.txt_bind)!!.setOnClickListener {
            val params = BingScheduleParams()
            params.orderId = orderInfo.orderId
            params.begin = orderInfo.rentStartTime
            params.end = orderInfo.rentEndTime
            // The parameters are turned into JSON and URI-encoded into one query parameter of the
            // web URL, so characters in room names or addresses cannot break the query string.
            val url = AppUrls.getSmrbH5Url() + "/scheduleContact?bindingSchedule=" + Uri.encode(FragmentUtils.toJsonAndPrint(params))
            Log.d("url:", url)
            RouteNavigator.openMyWeb(this@BookResultActivity, url, "")
        }
        findViewById<TextView>(R.id.txt_new)!!.setOnClickListener {
            val params = NewScheduleParams()
            params.orderId = orderInfo.orderId
            params.mroomName = orderInfo.meetingroomName
            params.mroomAddress = orderInfo.meetingroomAddressDetail
            params.bookStartTime = orderInfo.rentStartTime
            params.bookEndTime = orderInfo.rentEndTime
            params.mroomId = orderInfo.meetingroomId
            params.type = "1"
            val url = AppUrls.getSmrbH5Url() + "/scheduleAdd?newSchedule=" + Uri.encode(FragmentUtils.toJsonAndPrint(params))
            Log.d("url:", url)
            RouteNavigator.openMyWeb(this@BookResultActivity, url, "")
        }
        findViewById<Button>(R.id.btn_failed_order)!!.setOnClickListener {
            // Both order buttons open the same order screen and differ only in the last argument,
            // 0 here and 2 for the success button.
            OrderActivity.start(this, false, 0)
            finish()
        }
        findViewById<Button>(R.id.btn_success_order)!!.setOnClickListener {
            OrderActivity.start(this, false, 2)
            finish()
        }
        findViewById<Button>(R.id.btn_access)!!.setOnClickListener {
            MRAccessActivity.startWithId(this, payResult.orderId)
            finish()
        }
        // A missing or wrongly typed extra makes this cast throw and the screen fails to open.
        payResult = intent.getSerializableExtra("data") as PayResultBean
        if (payResult.isSuccess) {
            setTitle(getString(R.string.mr_book_success))
            findViewById<TextView>(R.id.tv)!!.setText(R.string.mr_book_success)
            findViewById<ImageView>(R.id.iv)!!.setImageResource(R.drawable.mr_ic_sueecss)
            findViewById<LinearLayout>(R.id.ll_success)!!.visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_failed_order)!!.visibility = View.GONE
            // The time shown is the device's current time when the page is created, formatted as
            // year.month.day hour:minute:second.
            val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault())
            val instance = Calendar.getInstance()
            val format = sdf.format(instance.time)
            findViewById<TextView>(R.id.tv_time)!!.text = getString(R.string.mr_book_time, format)
        } else {
            setTitle(getString(R.string.mr_pay_shibai))
            findViewById<TextView>(R.id.tv)!!.setText(R.string.mr_pay_shibai)
            findViewById<ImageView>(R.id.iv)!!.setImageResource(R.drawable.mr_ic_failed)
            findViewById<LinearLayout>(R.id.ll_success)!!.visibility = View.GONE
            findViewById<Button>(R.id.btn_failed_order)!!.visibility = View.VISIBLE
            // On failure the time field shows the failure reason from the bean's info text instead
            // of a time.
            findViewById<TextView>(R.id.tv_time)!!.text = getString(R.string.failed_reason, payResult.info)
        }
        Log.d("payResult:", payResult.info)
    }

    override fun onBackPressed() {
        // After a successful booking, back goes to room selection and closes this page rather than
        // returning to the payment flow.
        if (payResult.isSuccess) {
            gotoActivity(SelectMeetingRoomActivity::class.java)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
