/*
 * A press-and-hold button for voice recording. Touch events drive a three-state machine: normal,
 * recording and want to cancel. Each state change swaps the button's background and text and tells
 * the DialogManager which dialog view to show. Sliding off the button marks the press as
 * cancelling, and sliding back restores recording. On release the final state goes to the
 * OnStopListener, then reset returns everything to normal; a press shorter than 900 ms is reported
 * as normal, meaning a tap.
 */
package com.jalnovia.banbanapp.custom.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.tools.LogUtil;

public class AudioRecordButton extends Button {
    /**
     * 录音状态
     */

    private static final int DISTANCE_Y_CANCEL = 50;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_WANT_TO_CANCEL = 3;
    private int mCurrentState = STATE_NORMAL;
    /**
     * Set true only on entering STATE_RECORDING; MOVE events are ignored until then, and reset
     * clears it.
     */
    private boolean isRecording = false;
    private DialogManager mDialogManager;

    private long downTime = 0;
    private long upTime = 0;
    private long pressDuration = 0;


    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        mDialogManager = new DialogManager(getContext());

        //弹出对话框
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mDialogManager.showRecordingDialog();
                return true;
            }
        });
    }

    public DialogManager getmDialogManager() {
        return mDialogManager;
    }

    public AudioRecordButton(Context context) {
        this(context,null);
    }

    @Override
    public boolean onPreDraw() {
        return super.onPreDraw();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    //根据x，y的坐标，判断是否想要取消
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                // Example: down at 1000 and up at 1700 gives 700 ms, which is below 900, so a
                // press still in the recording state is treated as a tap.
                pressDuration = upTime - downTime;

                LogUtil.yu("up事件"+ mCurrentState + "时差：" + pressDuration);


                // For a tap the state is set to normal here, before the listener call, so the
                // listener receives STATE_NORMAL (1). A held press delivers STATE_RECORDING (2),
                // and a cancelled one delivers STATE_WANT_TO_CANCEL (3).
                if (mCurrentState == STATE_RECORDING && pressDuration < 900) {
                    LogUtil.yu("这是一次点击");
                    changeState(STATE_NORMAL);
                    mDialogManager.dimissDialog();
                } else if (mCurrentState == STATE_RECORDING && pressDuration >= 900) {
                    // 正常录制结束
                    LogUtil.yu("正常结束");
                    mDialogManager.dimissDialog();

                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    LogUtil.yu("取消");
                    // 取消
                    mDialogManager.dimissDialog();

                }

                LogUtil.yu("状态：" + mCurrentState);

                if (listener != null){
                    LogUtil.yu("准备停止了");
                    listener.stopListener(mCurrentState);
                }


                // reset runs after the listener, so the listener sees the final state rather than
                // normal.
                reset();
                break;
            default:
                break;

        }

        return super.onTouchEvent(event);
    }


    /**
     * 恢复状态及标志位
     */
    private void reset() {
        isRecording = false;
        changeState(STATE_NORMAL);
        downTime = 0;
        upTime = 0;
        pressDuration = 0;
    }

    /**
     * True when x leaves the range 0 to width, or when y goes more than 50 px past the top or
     * bottom. With a height of 100, y = -60 or y = 151 cancels, while y = -40 does not.
     */
    private boolean wantToCancel(int x, int y) {
        //判断滑动范围
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    private void changeState(int state) {
        // The guard means repeated MOVE events in the same state change nothing; background, text
        // and dialog are touched only on a real change.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:

                    setBackgroundResource(R.drawable.button_recordnormal);
                    setText(R.string.normal);
                    break;
                case STATE_RECORDING:

                    isRecording = true;
                    setBackgroundResource(R.drawable.button_recording);
                    setText(R.string.recording);
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    setBackgroundResource(R.drawable.button_recording);
                    setText(R.string.want_to_cancle);
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

    private OnStopListener listener;

    public interface OnStopListener {
        void stopListener(int mcurrentState);
    }

    /**
     * 对外暴露结查函数
     * @param listener
     */
    public void setOnStopListener(OnStopListener listener) {
        this.listener = listener;
    }

}
