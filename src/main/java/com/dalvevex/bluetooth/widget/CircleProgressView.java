/*
 * Draws a ring arc whose sweep follows a progress value animated from 0 to mMaxProgress, used as a
 * timed search and opening indicator. A run started by start or restartProgress picks a random
 * stop point from 75 to 90 and stalls there, because isOpen is false. setIsOpen or setSearchResult
 * later supplies the outcome and a background resource and lets the arc finish. On reaching the
 * maximum with a nonzero res, the view switches to that background, resets and notifies its
 * OnProgressCompleteListener. mProgress, thresholdPending, isOpen and res are shared between these
 * callers and the animator's update callback.
 */
package com.dalvevex.bluetooth.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.bluetooth.R;

/**
 * 自定义进度View
 */
public class CircleProgressView extends View {

    /**
     * 最大进度
     */
    private int mMaxProgress = 100;

    /**
     * 当前进度
     */
    private int mProgress = 0;

    /**
     * 尺寸
     */
    private float mRadius;          //圆形半径
    private float mStrokeWidth;     //线条宽度

    /**
     * 画笔对象
     */
    private Paint mCirclePaint;

    /**
     * 圆形颜色
     */
    private int circleColor;

    /**
     * 圆环进度的颜色
     */
    private int ringColor;

    /**
     * 画笔对象
     */
    private Paint mTextPaint;

    /**
     * 文字高度
     */
    private float textHeight;

    /**
     * 间距
     */
    private float spacing;

    /**
     * 画笔对象2
     */
    private Paint ringPaint;

    /**
     * 圆环的半径
     */
    private float outerRadius;
    /**
     * 圆心x坐标、y坐标
     */
    private int centerX;
    private int centerY;

    /**
     * Background shown once progress reaches the maximum; when it is 0, the full-progress step,
     * including the listener call, is skipped.
     */
    private int res;

    private ValueAnimator progressAnimator;
    /**
     * True while the stall check at stopThreshold has yet to run for the current pass; it is
     * cleared once the check fires or when an outcome arrives before the threshold.
     */
    private boolean thresholdPending = true;
    /**
     * Progress value where a run pauses until its outcome is known; each new run sets it to a
     * random value from 75 to 90.
     */
    private int stopThreshold = 80;
    /**
     * Outcome flag: when false, the animator is cancelled at stopThreshold; when true, it
     * continues to the maximum.
     */
    private boolean isOpen;
    private OnProgressCompleteListener listener;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 读取属性
        readAttributes(context, attrs, defStyleAttr);
        // 初始化画笔
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.blue_CircleProgressView, defStyleAttr, 0);
        // The defaults are raw pixel values, used when the attribute is absent.
        mRadius = a.getDimension(R.styleable.blue_CircleProgressView_blue_radius, 80);
        mStrokeWidth = a.getDimension(R.styleable.blue_CircleProgressView_blue_strokeWidth, 10);
        circleColor = a.getColor(R.styleable.blue_CircleProgressView_blue_circleColor, Color.WHITE);
        ringColor = a.getColor(R.styleable.blue_CircleProgressView_blue_ringColor, getResources().getColor(R.color.blue_54da5d));

        // Radius to the outer edge of the stroke, for example 80 + 10 / 2 = 85 with the defaults.
        outerRadius = mRadius + mStrokeWidth / 2f;
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(circleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mRadius / 2);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Line height, rounded up, for text at half the radius; the default radius of 80 gives 40
        // px text.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        if (mProgress > 0) {
            RectF oval;
            oval = new RectF();
            // Inset by half the stroke so that the stroke's outer edge stays inside the view
            // bounds.
            oval.left = (mStrokeWidth / 2);                        // 左上角x
            oval.top = (mStrokeWidth / 2);                         // 左上角y
            oval.right = getWidth() - oval.left;    // 右下角x
            oval.bottom = getHeight() - oval.top;   // 右下角y

            // Starts at 12 o'clock (-90 degrees) and sweeps clockwise in proportion to progress;
            // for example, 25 of 100 gives 90 degrees.
            canvas.drawArc(oval, -90, ((float) mProgress / mMaxProgress) * 360, false, ringPaint);
        }
    }

    public void start() {
        // (int)(random * 16) is 0 to 15, so the stop point falls between 75 and 90.
        stopThreshold = (int) (Math.random() * 16) + 75;
        LogUtils.logWarn("当前随机数:" + stopThreshold);
        thresholdPending = true;
        isOpen = false;
        setProgress(0, 10000);
    }

    /**
     * Cancels any running pass first, then proceeds like start but with a duration chosen by the
     * caller.
     */
    public void restartProgress(int duration) {
        reset();
        stopThreshold = (int) (Math.random() * 16) + 75;
        thresholdPending = true;
        isOpen = false;
        setProgress(0, duration);
    }

    /**
     * Supplies the outcome. With no progress yet, only the background is set. If the run has
     * already stalled at the threshold, the rest is animated over 500 ms; otherwise the running
     * pass is cancelled and replaced by a 1000 ms pass with the stall disabled, so it runs
     * straight to the maximum.
     */
    public void setIsOpen(boolean isOpen, int res) {
        if (mProgress == 0 && res != 0) {
            setBackgroundResource(res);
            return;
        }
        this.res = res;
        this.isOpen = isOpen;
        if (mProgress >= stopThreshold) {
            setProgress(mProgress, 500);
        } else {
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            thresholdPending = false;
            setProgress(mProgress, 1000);
        }
    }

    /**
     * Like setIsOpen but with shorter 300 and 450 ms passes, and the zero-progress shortcut
     * applies only once an animator exists and is idle; before any run, it animates from zero
     * instead.
     */
    public void setSearchResult(boolean isOpen, int res) {
        if (mProgress == 0 && res != 0) {
            if (progressAnimator != null && !progressAnimator.isRunning()) {
                setBackgroundResource(res);
                return;
            }
        }
        this.res = res;
        this.isOpen = isOpen;
        if (mProgress >= stopThreshold) {
            setProgress(mProgress, 300);
        } else {
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            thresholdPending = false;
            setProgress(mProgress, 450);
        }
    }

    /**
     * Builds a new animator from progress to the maximum on every call; a pass starting from zero
     * eases out, and one resuming from a stall eases in.
     */
    public void setProgress(int progress, int duration) {
        progressAnimator = ValueAnimator.ofFloat(progress, mMaxProgress).setDuration(duration);
        if (progress == 0) {
            progressAnimator.setInterpolator(new DecelerateInterpolator());
        } else {
            progressAnimator.setInterpolator(new AccelerateInterpolator());
        }
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                mProgress = (int) value;
                // Stall check: without an outcome, the pass is cancelled at the threshold and
                // mProgress stays there; with one, a fresh 1000 ms pass continues from that point.
                if (thresholdPending) {
                    if (mProgress >= stopThreshold) {
                        thresholdPending = false;
                        if (!isOpen) {
                            if (animation.isRunning()) {
                                animation.cancel();
                            }
                        }
                        if (isOpen) {
                            setProgress(mProgress, 1000);
                        }
                    }
                }
                // Completion counts only when a background was supplied; reset cancels the running
                // pass and zeroes progress before the listener is notified.
                if (mProgress >= mMaxProgress && res != 0) {
                    setBackgroundResource(res);
                    reset();
                    if (listener != null) {
                        listener.onProgressFull();
                    }
                }
                CircleProgressView.this.postInvalidate();
            }
        });
        progressAnimator.start();
    }

    /**
     * Stops the current pass and returns to an empty ring, with the stall re-armed and no outcome
     * set.
     */
    public void reset() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        mProgress = 0;
        thresholdPending = true;
        isOpen = false;
        postInvalidate();
    }

    public void setListener(OnProgressCompleteListener listener) {
        this.listener = listener;
    }

    public interface OnProgressCompleteListener {
        void onProgressFull();
    }
}
