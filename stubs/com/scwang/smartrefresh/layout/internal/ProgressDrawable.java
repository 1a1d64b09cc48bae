// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: the spinner picture
// (twelve spokes, fading round the circle) drawn in one colour; the view showing it turns it to animate.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Unlike the library's ProgressDrawable, which is Animatable and spins itself with start() and
 * stop(), this one only draws a still frame.
 */
public class ProgressDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressDrawable() {
        mPaint.setColor(0xffaaaaaa);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float outer = size / 2f;
        float inner = outer / 2f;
        mPaint.setStrokeWidth(size / 12f);
        int baseAlpha = mPaint.getAlpha();
        for (int i = 0; i < 12; i++) {
            mPaint.setAlpha(baseAlpha * (i + 3) / 15);
            canvas.save();
            canvas.rotate(i * 30, cx, cy);
            canvas.drawLine(cx, cy - outer + mPaint.getStrokeWidth(), cx, cy - inner, mPaint);
            canvas.restore();
        }
        mPaint.setAlpha(baseAlpha);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
