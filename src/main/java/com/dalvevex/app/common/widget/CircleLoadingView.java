/*
 * Draws a round-capped arc centred in the view, either as a fixed progress sweep starting at 12
 * o'clock or as an indeterminate spinner driven by a Runnable that reposts itself every 20ms.
 * setProgress, startLoading, stopLoading and reset all work on the shared startAngle and
 * sweepAngle fields, and the spinner also uses growing and stopped. Detaching from the window
 * stops the spinner loop.
 */
package com.dalvevex.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalvevex.app.common.R;

/**
 * Description 旋转的圆弧刷新
 */

public class CircleLoadingView extends CustomView {
	
	private int arcWidth = 10;
	private int arcColor = DEFAULT_COLOR;
	private int startAngle = START_ANGLE;
	private float sweepAngle;
	public static final int DEFAULT_COLOR = Color.GRAY;
	public static final int MIN_SWEEP = 10;
	public static final int START_ANGLE = -90;
	
	private boolean growing;
	private boolean stopped;
	
	private RectF rectF;
	
	public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Reads arcWidth and arcColor from the DashboardView attribute set.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashboardView);
		arcWidth = (int) typedArray.getDimension(R.styleable.DashboardView_arcWidth, 10f);
		arcColor = typedArray.getColor(R.styleable.DashboardView_arcColor, DEFAULT_COLOR);
		typedArray.recycle();
		init();
	}
	
	public CircleLoadingView(Context context) {
		this(context, null);
	}
	
	public CircleLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void init() {
		paint.setColor(arcColor);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(arcWidth);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The arc is inset by arcWidth so the stroke, centred on the path, stays inside the
		// content. Content of 100x80 with arcWidth 10 gives min(70, 90) / 2 = 35, and the int
		// division happens before the conversion to float.
		float radius = Math.min(contentHeight - arcWidth, contentWidth - arcWidth) / 2;
		rectF = new RectF(-radius, -radius, radius, radius);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Centring uses the full width and height, not the padded content area, because rectF is
		// built around the origin.
		canvas.translate(width / 2, height / 2);
		canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopLoading();
	}
	
	public void setProgress(int progress) {
		startAngle = START_ANGLE;
		progress = progress < 0 ? 0 : progress;
		progress = progress > 100 ? 100 : progress;
		// Progress is clamped to 0..100 and mapped to degrees, so 25 gives a 90° sweep clockwise
		// from -90, the top of the circle.
		float sweep = progress / 100f * 360;
		
		sweepAngle = sweep;
		postInvalidate();
	}
	
	public void startLoading() {
		startAngle = 0;
		sweepAngle = 0;
		stopped = false;
		
		// Each run posts itself again 20ms later unless stopped is set. A run that is already
		// queued therefore still executes once after stopLoading.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (growing) {
					startAngle += 4;
					sweepAngle += 12;
				} else {
					//圆弧收缩
					startAngle += 12;
					sweepAngle -= 6;
				}
				
				if (startAngle > 270) {
					startAngle = START_ANGLE;
				}
				
				// Sweep oscillates between MIN_SWEEP and 270. From the reset state growing is
				// false, so the first tick gives startAngle 12 and sweep -6, which sets growing to
				// true.
				if (sweepAngle > 270) {
					growing = false;
				} else if (sweepAngle < MIN_SWEEP) {
					growing = true;
				}
				postInvalidate();
				
				if(!stopped){
					postDelayed(this, 20);
				}
			}
		}, 20);
		
	}
	
	public void stopLoading(){
		stopped = true;
	}
	
	/**
	 * Only the fields are reset; the arc shows them on the next invalidation.
	 */
	public void reset(){
		stopLoading();
		startAngle = START_ANGLE;
		sweepAngle = 0f;
	}
}
