/*
 * Draws a filled, semi-transparent black half-oval whose bounds come from the measure specs. The
 * view then reports a width of half the smaller spec size and the full height.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CicleView extends View{

    private Paint paint;
    private float radius;
    private int min;
    private int centerX;
    private int centerY;
    private RectF rectF;

    public CicleView(Context context) {
        this(context,null);
    }

    public CicleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CicleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#99000000"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With specs of 200 by 100, min is 100 and radius 50, the oval spans 400 by 100, and the
        // view reports 50 wide by 100 tall.
        min = Math.min(width, height);
        centerX = centerY = min / 2;
        centerX = min;
        radius = min/2;
        rectF = new RectF(0,0,width*2,height);
        setMeasuredDimension((int) radius,height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starts at 90 degrees (the bottom) and sweeps 180 clockwise through the left edge to the
        // top; useCenter true closes the shape through the oval's centre.
        canvas.drawArc(rectF,90,180,true,paint);
    }
}
