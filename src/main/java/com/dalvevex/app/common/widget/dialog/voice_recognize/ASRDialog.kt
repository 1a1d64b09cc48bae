/*
 * Shows a full-screen dialog that records speech and shows the recognized text in an editable
 * field, then hands the final text to an OnResult callback. showDialog creates and shows the
 * fragment. onCreateView wires the views and calls buildProcess, which checks data through
 * ASRPresenter and, on code 200, opens a session with keepAlive. Partial results are shown after
 * the committed text in mTextBuffer, and only final results are appended to it. Network errors
 * show a retry dialog, a non-200 code shows a notice that closes this dialog, and confirm stops
 * recording, returns the text and dismisses.
 */
package com.dalvevex.app.common.widget.dialog.voice_recognize

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalvevex.app.common.R
import com.dalvevex.app.common.widget.dialog.ActionSheetDialog
import com.dalvevex.app.common.widget.dialog.CustomDialog
import com.yanzhenjie.permission.Action
import java.util.Timer
import java.util.TimerTask

/**
 * 语音识别dialog
 */
class ASRDialog : DialogFragment() {
    private var mOnResult: OnResult? = null
    private var mPresent: ASRPresenter? = null
    private var rerecordDialog: ActionSheetDialog? = null
    /**
     * Holds only final segments, so a partial result is shown but replaced by the next update;
     * e.g. buffer "hello " plus partial "wor" shows "hello wor", then final "world" makes the
     * buffer "hello world".
     */
    private var mTextBuffer = StringBuffer()//存放话筒语音的缓存

    interface OnResult {
        fun onTextReceived(text: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullDialogStyle)
        if (context != null) {
            // When context is null the presenter stays null and every later mPresent?. call does
            // nothing.
            mPresent = ASRPresenter()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dlg_asr, container, false)
        val ivClose = view.findViewById<View>(R.id.iv_close) as ImageView
        val tvHint = view.findViewById<View>(R.id.tv_hint) as TextView
        val etContent = view.findViewById<View>(R.id.et_content) as EditText

        val rlRecordPanel = view.findViewById<View>(R.id.rl_record_panel) as RelativeLayout
        val vcvVoice = view.findViewById<View>(R.id.vcv_voice) as VoiceColumnarView
        val ibRecord = view.findViewById<View>(R.id.ib_record) as ImageButton
        val llRerecord = view.findViewById<View>(R.id.ll_rerecord) as LinearLayout

        val rlCompletePanel = view.findViewById<View>(R.id.rl_complete_panel) as RelativeLayout
        val llCompleteRerecord = view.findViewById<View>(R.id.ll_complete_rerecord) as LinearLayout
        val btnConfirm = view.findViewById<View>(R.id.btn_confirm) as Button

        ivClose.setOnClickListener { dismiss() }
        // The field stays read-only until the record button is pressed, and again after a reset
        // through llCompleteRerecord.
        etContent.setFocusable(false)
        etContent.setFocusableInTouchMode(false)

        mPresent?.initRecognizer()
        mPresent?.setWaveView(vcvVoice)

        // Recording starts here, but the recognition session was already requested by buildProcess
        // when the view was created.
        ibRecord.setOnClickListener {

            tvHint.visibility = View.GONE
            etContent.setFocusable(true)
            etContent.setFocusableInTouchMode(true)


            rlRecordPanel.visibility = View.GONE
            rlCompletePanel.visibility = View.VISIBLE
            mPresent?.startRecording()
        }
        llRerecord.setOnClickListener {
            showRerecordDialog(View.OnClickListener {
                // This clears the text only; unlike llCompleteRerecord it neither stops recording
                // nor calls buildProcess again.
                mTextBuffer.delete(0, mTextBuffer.length)
                etContent.setText("")
            })
        }

        //创建保活对象
        fun keepAlive() {
            // The partial and error callbacks post to the UI thread through activity, so their
            // updates are skipped when activity is null; the final callback appends to the buffer
            // before posting.
            mPresent?.startRecognition({ dataIncom: String ->
                //部分数据回调
                activity?.runOnUiThread {
                    etContent.setText(mTextBuffer.toString() + dataIncom)
                    etContent.setSelection(etContent.getText().length)
                }
            }, { dataCom: String ->
                //全部数据回调
                mTextBuffer.append(dataCom)
                activity?.runOnUiThread {
                    etContent.setText(mTextBuffer.toString())
                    etContent.setSelection(etContent.getText().length)
                }
            }, { throwable: Throwable -> //error回调
                activity?.runOnUiThread {
                    // Retrying calls keepAlive again, reopening the session without repeating
                    // checkData.
                    showLeakNetConditionDialog { keepAlive() }
                }
            })
        }
        //需要请求一下流程
        fun buildProcess() {
            // A response with any code other than 200 leads to showLeakResDialog, which closes
            // this whole dialog; a request failure instead offers a retry of buildProcess.
            mPresent?.checkData({ data ->
                if (data.code == 200) {
                    //请求流程成功了，开始链接
                    mPresent?.onSuccess { keepAlive() }
                } else {
                    showLeakResDialog()
                }
            }
            ) { throwable: Throwable -> showLeakNetConditionDialog { buildProcess() } }
        }

        llCompleteRerecord.setOnClickListener( {
                // Returns every view to its initial state and clears the buffer, then requests a
                // new session.
                mPresent?.stopRecording()
                tvHint.visibility = View.VISIBLE
                etContent.setFocusable(false)
                etContent.setFocusableInTouchMode(false)
                mTextBuffer.delete(0, mTextBuffer.length)
                etContent.setText("")
                rlRecordPanel.visibility = View.VISIBLE
                rlCompletePanel.visibility = View.GONE

            buildProcess()

        })

        btnConfirm.setOnClickListener {
            mPresent?.stopRecording()
            mOnResult?.onTextReceived(etContent.getText().toString())
            dismiss()
        }

        // Runs each time the view is created, before the user has pressed record.
        buildProcess()
        return view
    }

    override fun onDestroy() {
        // The presenter is released before the field is cleared, so later callbacks that use
        // mPresent?. do nothing.
        mPresent?.onDestroy()
        mPresent = null
        super.onDestroy()
    }

    private fun showRerecordDialog(listener: View.OnClickListener?) {
        // The sheet is built once and reused, so only the listener from the first call is ever
        // invoked.
        if (null == rerecordDialog) {
            val sheetDialog = ActionSheetDialog(context)
            sheetDialog.addSheetItem(getString(R.string.asrdialog_rerecord_recheck), ActionSheetDialog.SheetItemColor.Red, ActionSheetDialog.OnSheetItemClickListener { which -> listener?.onClick(null) })

            rerecordDialog = sheetDialog.build()
        }
        rerecordDialog?.show()
    }

    /**
     * 语音识别内容表单缺失dialog，自动消失的
     */
    private fun showLeakResDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.dlg_voice_recognize_res_lack, null)
        val dialog = CustomDialog(context, 0, 0, view, R.style.DialogStyle)
        // Dismissing this notice, by hand or by the timer, also dismisses the ASRDialog.
        dialog.setOnDismissListener { dismiss() }
        dialog.show()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread {
                    if (dialog.isShowing()) {
                        dialog.dismiss()
                    }
                }
            }
        }
        // After 2000 ms the task runs on the UI thread and closes the notice if it is still
        // showing.
        Timer().schedule(timerTask, 2000)
    }

    /**
     * 网络不好dialog 需要重新链接
     */
    private fun showLeakNetConditionDialog(keepAlive: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.dlg_voice_recognize_net_condition, null)
        val dialog = CustomDialog(context, 0, 0, view, R.style.DialogStyle)
        // The whole inflated view is the retry target: a tap reconnects and then closes the
        // notice.
        view.setOnClickListener(View.OnClickListener {
            //回调重新执行保活链接
            keepAlive.invoke()
            dialog.dismiss()
        })
        // Touching outside cannot close it, so the user must tap to retry.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun showDialog(context: Context, fm: FragmentManager?, onResult: OnResult?) {
            // The fragment is created only inside the Action passed to ASRPresenter.request, and
            // nothing happens when fm is null.
            ASRPresenter.request(context, Action {
                if (fm == null) return@Action
                val ft = fm.beginTransaction()
                val preDlg = fm.findFragmentByTag("ASRDialog")
                // Removing the earlier fragment with the same tag keeps only one ASRDialog, and
                // the back stack entry lets Back undo the transaction.
                if (preDlg != null) ft.remove(preDlg)
                ft.addToBackStack(null)
                val dialog = ASRDialog()
                // The callback is set on the field rather than in arguments before show.
                dialog.mOnResult = onResult
                dialog.show(ft, "ASRDialog")
            })
        }
    }
}
