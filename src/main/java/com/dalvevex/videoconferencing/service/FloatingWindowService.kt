/*
 * Shows a draggable in-call overlay while a client is bound to this service. onCreate builds a
 * MeetingFloatingView that is wired to NemoSDK microphone control and to reopening CallActivity.
 * onBind adds the view to the WindowManager and returns a binder, and onDestroy removes it.
 * Through the binder, the client sets the view's rolling text and registers a Callback that is
 * told after each mute toggle. addFloatingView and the drag listener share one set of layout
 * params.
 */
package com.dalvevex.videoconferencing.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton

import com.ainemo.sdk.otf.NemoSDK
import com.dalvevex.app.common.utils.AppUtils
import com.dalvevex.videoconferencing.call.CallActivity
import com.dalvevex.videoconferencing.view.MeetingFloatingView

class FloatingWindowService : Service() {
    private var windowManager: WindowManager? = null
    /**
     * One shared instance: the drag listener changes its y and passes it back to updateViewLayout.
     */
    private val layoutParams = WindowManager.LayoutParams()
    private var mView: MeetingFloatingView? = null

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val context = applicationContext

        mView = MeetingFloatingView(context)
        mView?.run {
            // The switch starts from the SDK's current mute state. Each toggle passes isChecked
            // straight to enableMic, then notifies the callback set through the binder, if there
            // is one.
            setMuteStateChangeListener(NemoSDK.getInstance().isMicMuted,
                    object : CompoundButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                            NemoSDK.getInstance().enableMic(isChecked, true)
                            mNotification?.muteStateChanged()
                        }
                    })
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val intent = Intent(applicationContext, CallActivity::class.java)
                    // The activity is started from a service context, which has no task of its
                    // own, so NEW_TASK is required.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            })
            setOnTouchListener(FloatingOnTouchListener())
        }

    }

    override fun onBind(intent: Intent?): IBinder? {
        // The overlay appears only once a client binds, and it stays until the service is
        // destroyed.
        addFloatingView()
        return FloatingWindowOperation()
    }

    override fun onDestroy() {
        removeFloatingView()
        super.onDestroy()
    }

    private fun addFloatingView() {
        // Overlays on API 26 and above must use TYPE_APPLICATION_OVERLAY; older versions fall back
        // to TYPE_PHONE.
        layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.gravity = Gravity.LEFT or Gravity.TOP
        // Because the window is not focusable, keys go to the app beneath it, and because it is
        // not touch modal, touches outside the view pass through.
        layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.x = 0
        // For example, 100dp at density 3 places the view 300 px from the top.
        layoutParams.y = AppUtils.dpToPx(applicationContext, Default.FLOATING_POSITION_Y)
        windowManager?.addView(mView, layoutParams)
    }

    private fun removeFloatingView() {
        windowManager?.removeView(mView)
    }

    /**
     * Drags the floating view vertically; a release after moving farther than
     * SENSITIVE_DISTANCE consumes the event so it is not treated as a click.
     */
    private inner class FloatingOnTouchListener : View.OnTouchListener {
        private var originY: Int = 0
        private var y: Int = 0
        private val SENSITIVE_DISTANCE = AppUtils.dpToPx(applicationContext, 5f)

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    y = event.rawY.toInt()
                    originY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowY = event.rawY.toInt()
                    // The offset is measured from the previous event, not from the first touch.
                    // For example, a touch down at 500 followed by a move to 520 adds 20 to
                    // layoutParams.y.
                    val movedY = nowY - y
                    y = nowY
                    layoutParams.y += movedY

                    windowManager?.updateViewLayout(view, layoutParams)
                }
                MotionEvent.ACTION_UP -> {
                    // This compares the total travel since the touch went down. At density 2 the
                    // threshold is 10 px, so a 12 px drag returns true.
                    return if (Math.abs(originY - y) > SENSITIVE_DISTANCE)
                        true
                    else
                        false
                }
            }
            // Down and move events return false, so the view still sees them and can still fire
            // its click.
            return false
        }
    }

    inner class FloatingWindowOperation() : Binder() {
        fun setRollText(text: String) {
            mView?.setContentText(text)
        }

        fun setCallback(callback: Callback) {
            // A new callback replaces any earlier one, and the mute listener reads it.
            mNotification = callback
        }
    }

    private class Default {
        companion object {
            const val FLOATING_POSITION_Y: Float = 100f
        }
    }

    private var mNotification: Callback? = null

    interface Callback {
        fun muteStateChanged()
    }

}
