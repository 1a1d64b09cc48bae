/*
 * Draws a ring with two layers: a translucent full circle, and a gradient arc over it. The arc
 * starts at twelve o'clock and its sweep is the ratio of value to maxValue. setValue only stores
 * the two numbers. An animate method must run afterwards to ease the ratio from zero up to
 * value/maxValue and redraw on each frame. Until that happens progress stays zero, so only the
 * background ring shows.
 */
package com.dalvevex.saas;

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

/**
 * 指定评分
 */
public class SimpleScoreView extends View {
    public static final int strokeWidth = (int) 8;
    public static final int arcBackgroundColor = 0x55FFFFFF;
    /**
     * The first and last colours match, so the gradient shows no seam where the sweep wraps at the
     * top.
     */
    public static final int[] gradientColors = new int[]{
            0xFF00F8FD, //#00F8FD
            0xFF00FD9A, //#00FD9A
            0xFF00F8FD  //#00F8FD
    };

    private Paint mPaint;
    private SweepGradient sweepGradient;
    private RectF rectF;

    private int mWidth;
    private int mHeight;

    private float progress;

    private float value;//当前值
    private float maxValue;//最大值

    public SimpleScoreView(Context context) {
        super(context);
        init();
    }

    public SimpleScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //渐变
        sweepGradient = new SweepGradient(0f, 0f, gradientColors, null);
        Matrix matrix = new Matrix();
        // The gradient is centred at the origin, which onDraw moves to the ring centre. Rotating
        // it by -90 degrees starts the colours at the top, where both arcs begin.
        matrix.setRotate(-90f);
        sweepGradient.setLocalMatrix(matrix);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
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
        // For example, a 200 by 160 content area gives radius 80. Then r is 80 - 16 = 64, the arc
        // box spans -64 to 64, and the 8-pixel stroke stays inside the view.
        int radius = Math.min(mWidth / 2, mHeight / 2);
        canvas.translate(radius, radius);
        int r = radius - 2 * strokeWidth;
        // The shader is cleared first so the background ring uses the flat colour, not the
        // gradient left on the paint by the previous draw.
        mPaint.setShader(null);
        rectF.set(-r, -r, r, r);
        mPaint.setColor(arcBackgroundColor);
        canvas.drawArc(rectF, -90f, 360f, false, mPaint);
        //绘制出分数的弧
        mPaint.setShader(sweepGradient);
        canvas.drawArc(rectF, -90f, progress * 360f, false, mPaint);
    }

    public void animateDefault() {
        animateValue(500);
    }

    public void animateValue(long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, value)
                .setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator(1f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // A value of 4.2 out of 5 ends at progress 0.84, which is about 302 degrees of
                // sweep.
                progress = value / maxValue;
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    public void setValue(float value,float maxValue) {
        this.maxValue = maxValue;
        this.value = value;
    }

    public void setValueAndAnim(float value,float maxValue) {
        setValue(value, maxValue);
        animateDefault();
    }
}
