/*
 * Draws a rounded track across the whole view and, over it, a rounded bar whose width is number /
 * length of the view's width, capped at the full width. Either setter stores its value and
 * redraws.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar for one attendance count: the filled part is number / length of the view's
 * width over a light track. With a length of 0 only the track is drawn.
 */
public class HorzinonlChartView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One rect is reused for the track and then the bar, so onDraw allocates nothing.
     */
    private final RectF rect = new RectF();
    private int number;
    private int length;

    public HorzinonlChartView(Context context) {
        this(context, null);
    }

    public HorzinonlChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFEEEEEE);
        barPaint.setColor(0xFF2886FF);
    }

    public void setNumber(int number) {
        this.number = number;
        invalidate();
    }

    public void setLength(int length) {
        this.length = length;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as radius makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // With a zero or negative value no bar is drawn, and the division below never runs with
        // length 0.
        if (length > 0 && number > 0) {
            // Number 3 with length 12 on a 240 px view fills 60 px; number 15 with length 12 is
            // capped at 240.
            float part = Math.min(1f, (float) number / length);
            rect.set(0, 0, getWidth() * part, getHeight());
            canvas.drawRoundRect(rect, radius, radius, barPaint);
        }
    }
}
