/*
 * Gauge that draws a 270° background arc clockwise from 135°, leaving a gap at the bottom,
 * overlays a coloured arc for progress and prints a number in the centre. setTotalAndCurrent only
 * stores the values. startAnimation moves progress and displayValue from 0 up to current, and
 * onDraw reads both on every frame.
 */
package com.dalvevex.app.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.dalvevex.app.common.R;

/**
 * 表盘进度视图
 */

public class DashboardView extends CustomView{
	
	private int arcWidth = 30;
	private int textSize = 100;
	private int total = 1;
	private int current = 1;
	private int textColor = Color.BLACK;
	private int arcBackgroundColor = Color.GRAY;
	private int arcColor = Color.BLUE;
	/**
	 * Degrees of the coloured arc, from 0 to 270, set only by the animator.
	 */
	private int progress;
	/**
	 * Number drawn in the centre: the animated value truncated to an int.
	 */
	private int displayValue;
	
	private RectF rectF;
	private Rect textBounds = new Rect();
	
	public static final int START_ANGLE = 135;
	public static final int SWEEP_ANGLE = 270;
	
	public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashboardView);
		textSize = (int) typedArray.getDimension(R.styleable.DashboardView_android_textSize, 100f);
		arcWidth = (int) typedArray.getDimension(R.styleable.DashboardView_arcWidth, 30f);
		textColor = typedArray.getColor(R.styleable.DashboardView_android_textColor, textColor);
		arcBackgroundColor = typedArray.getColor(R.styleable.DashboardView_arcBackgroundColor, arcBackgroundColor);
		arcColor = typedArray.getColor(R.styleable.DashboardView_arcColor, arcColor);
		typedArray.recycle();
	}
	
	public DashboardView(Context context) {
		this(context,null);
	}
	
	public DashboardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The arc is inset by a full arcWidth on each side, so content of 200 with arcWidth 30
		// gives (200 - 60) / 2 = 70.
		float radius = Math.min(contentHeight - arcWidth*2, contentWidth - arcWidth*2) / 2;
		rectF = new RectF(-radius, -radius, radius, radius);
	}
	
	public void setTotalAndCurrent(int total,int current){
		// Clamps current so the coloured arc never runs past the end of the gauge. The new values
		// appear only once startAnimation runs.
		if(current > total){
			current = total;
		}
		this.total = total;
		this.current = current;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//画弧线 和背景
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(arcWidth);
		paint.setColor(arcBackgroundColor);
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.translate(width / 2,height / 2);
		canvas.drawArc(rectF, START_ANGLE, SWEEP_ANGLE, false, paint);
		paint.setColor(arcColor);
		canvas.drawArc(rectF, START_ANGLE, progress, false, paint);
		
		//画圆心文字
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setStrokeWidth(1);
		String text = String.valueOf(displayValue);
		paint.getTextBounds(text,0,text.length(),textBounds);
		// Text bounds measure the glyphs, so offsetting by half their width and half their height
		// centres the number on the origin.
		canvas.drawText(text,-textBounds.width()/2,textBounds.height()/2,paint);
	}
	
	public void startAnimation(){
		startAnimation(500);
	}
	
	public void startAnimation(long duration) {
		// Each call starts a new animator from 0. The float range makes getAnimatedValue return a
		// Float.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, current).setDuration(duration);
		valueAnimator.setInterpolator(new DecelerateInterpolator(1F));
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				displayValue = (int) value;
				// Maps the value to degrees: total 10 with value 5 gives 5 / 10 * 270 = 135.
				progress = (int) (value / total * SWEEP_ANGLE);
				postInvalidate();
			}
		});
		valueAnimator.start();
	}
}
