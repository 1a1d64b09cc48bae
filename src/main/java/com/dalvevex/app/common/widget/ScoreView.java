/*
 * Draws a circular score gauge: two rings of tick marks whose colors blend around the circle, a
 * faint full background ring, a gradient arc and a second, thinner gradient arc outside it. Both
 * arcs sweep progress times 360 degrees. setValue stores a value and maximum, and animateScore
 * then runs from 0 to that value, setting progress to the animated value over the maximum and
 * redrawing each frame, so setValue must come first. Until an animation runs, progress is 0 and no
 * arc is swept.
 */
package com.dalvevex.app.common.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class ScoreView extends View {

    public static final int startColor = 0xFF31FFFB;
    public static final int endColor = 0xFF42AAFF;
    public static final int innerStartColor = 0xAA8AF5BB;
    public static final int innerEndColor = 0xAAADEDFE;

    public static final int tickStep = 5;
    public static final int outerTickOffset = 10;
    public static final int outerTickLength = 5;
    public static final int outerTickStroke = 3;
    public static final int innerInset = 30;
    public static final int innerStroke = 8;
    public static final int ringRadius = 50;
    public static final int innerTickLength = 12;
    public static final int innerTickOffset = 10;
    public static final int arcInset = 80;
    public static final int arcStroke = 12;
    public static final int arcBackgroundColor = 0x55FFFFFF;
    public static final int[] gradientColors = new int[]{0xFF00F8FD, 0xFF00FD9A, 0xFF00F8FD};

    private int mWidth, mHeight;
    private Paint mPaint;
    private RectF rectF;
    private SweepGradient sweepGradient;
    private ArgbEvaluator argbEvaluator;

    private float maxValue;
    private float value;
    private float progress;

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        argbEvaluator = new ArgbEvaluator();
        // The gradient is centred at the origin, which onDraw moves to the gauge centre; rotating
        // it by -90 degrees starts the sweep at the top, where every arc starts, and
        // gradientColors ends on its first color so no seam shows.
        sweepGradient = new SweepGradient(0, 0, gradientColors, null);

        Matrix matrix = new Matrix();
        matrix.setRotate(-90);
        sweepGradient.setLocalMatrix(matrix);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectF = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w - getPaddingLeft() - getPaddingRight();
        mHeight = h - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gauge fits the smaller padded dimension, and the origin moves to (radius, radius) so
        // later coordinates are relative to the centre.
        int radius = Math.min(mWidth / 2, mHeight / 2);
        canvas.translate(radius, radius);

        //绘制各个刻度
        //外圈刻度线
        canvas.save();
        // The paint still carries the sweep gradient from the previous frame, so the shader is
        // cleared before drawing ticks.
        mPaint.setShader(null);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(outerTickStroke);
        int startY = -radius + outerTickOffset;
        // There are 72 ticks, one per 5 degrees, and the rotations total 360. Colors blend forward
        // over the first half and back over the second, so i = 90 and i = 270 both use fraction
        // 0.5.
        for (int i = 0; i < 360; i += tickStep) {
            int color;
            if (i < 180) {
                float fraction = i / 180f;
                color = (int) argbEvaluator.evaluate(fraction, innerStartColor, innerEndColor);
            } else {
                float fraction = (i - 180) / 180f;
                color = (int) argbEvaluator.evaluate(fraction, innerEndColor, innerStartColor);
            }
            mPaint.setColor(color);
            // Ticks point inward from near the edge; with radius 200 they run from y -190 to -185.
            canvas.drawLine(0, startY + outerTickLength, 0, startY, mPaint);
            canvas.rotate(5);
        }

        //内圈刻度
        mPaint.setStrokeWidth(10);
        // With radius 200 the inner ticks run from y -150 to -138.
        startY = -radius + ringRadius;
        for (int i = 0; i < 360; i += tickStep) {
            int color;
            if (i < 180) {
                float fraction = i / 180f;
                color = (int) argbEvaluator.evaluate(fraction, startColor, endColor);
            } else {
                float fraction = (i - 180) / 180f;
                color = (int) argbEvaluator.evaluate(fraction, endColor, startColor);
            }
            mPaint.setColor(color);
            canvas.drawLine(0, startY + innerTickLength, 0, startY, mPaint);
            canvas.rotate(5);
        }
        canvas.restore();

        //绘制刻度弧线
        //背景
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        // With radius 200 the arc box spans -120 to 120.
        rectF.set(-radius + arcInset, -radius + arcInset, radius - arcInset, radius - arcInset);
        mPaint.setStrokeWidth(arcStroke);
        mPaint.setColor(arcBackgroundColor);
        canvas.drawArc(rectF, -90F, 360, false, mPaint);

        //前景
        mPaint.setShader(sweepGradient);
        // The shader set just above replaces the flat color and stays set for the next arc; value
        // 60 of 100 sweeps 216 degrees.
        canvas.drawArc(rectF, -90F, progress * 360, false, mPaint);

        //内线
        mPaint.setStrokeWidth(8);
        int arcInset = 15;
        // The local inset doubled is 30, so with radius 200 this box spans -170 to 170, outside
        // the main arc.
        rectF.set(-radius + arcInset * 2, -radius + arcInset * 2, radius - arcInset * 2, radius - arcInset * 2);
        canvas.drawArc(rectF, -90F, progress * 360, false, mPaint);
    }

    public void playScoreAnimation() {
        animateScore(500);
    }

    public void animateScore(long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, value);
        valueAnimator.setDuration(duration);
        // A factor of 1 moves progress quickly at first and slowly near the end.
        valueAnimator.setInterpolator(new DecelerateInterpolator(1f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animateValue = (float) animation.getAnimatedValue();
                // For example, value 60 and maxValue 100 end at progress 0.6.
                progress = animateValue / maxValue;
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    /**
     * Only stores the numbers; nothing redraws until an animation runs.
     */
    public void setValue(float value, float maxValue) {
        this.maxValue = maxValue;
        this.value = value;
    }

    public void setValueAndAnim(float value, float maxValue) {
        setValue(value, maxValue);
        playScoreAnimation();
    }

}
