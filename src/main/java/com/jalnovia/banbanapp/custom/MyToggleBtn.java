/*
 * A custom View that draws a slider bitmap scaled to 140×140, which the user drags horizontally
 * from 0 to slideLeftMax. After a real drag, release sets the on or off state and reports it
 * through OnSlidingListener. The position lives in slideLeft: onTouchEvent changes it, flushView
 * clamps it and onDraw uses it as the bitmap's x offset. Turning on schedules a Handler message
 * that calls closeDoor after 1200 ms, returning the slider to off without notifying the listener.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.tools.LogUtil;

/**
 * 自定义拖动手势
 * 初始状态下的位置
 *		
 */
public class MyToggleBtn extends View {
	private Bitmap slipSwitchButton;
	private Bitmap slideBtn;			//滑块
	private OnCheckChangeListener listener;
    /**
     * X offset at which onDraw paints the slider; kept within [0, slideLeftMax] by flushView.
     */
    public float slideLeft;
    private int slideLeftMax;
    private int lastY;
	private int lastX;
	private int downY;  // 点击事件的DOWN的X和Y坐标
	private int downX;
	private boolean isDrop; //是否拖动中
	private int screenwidth;            
	private Paint paint;
	private OnSlidingListener mOnSlidingListener;
    public boolean currState;             //初始的状态

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==2){
				closeDoor();
			}
		};
	};
	public MyToggleBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyToggleBtn(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		//初始化图片
		slideBtn = BitmapFactory.decodeResource(getResources(), R.drawable.op);
		// Scaled to exactly 140×140 px, whatever the source size; the layout sizes below depend on
		// this.
		slideBtn=big(slideBtn, 140, 140);
		//获取到屏宽
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		screenwidth = display.getWidth();
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		currState=false;
	}
	public void setImageResource(int switchBkg,int slipBtn){
		//背景
		slipSwitchButton=BitmapFactory.decodeResource(getResources(), slipBtn);
	}
	/**放大图片*/
	public Bitmap big(Bitmap b, float x, float y) {
		int w = b.getWidth();
		int h = b.getHeight();
		float sx = x / w;
		float sy = y / h;
		Matrix matrix = new Matrix();
		LogUtil.yu("看看" + sx + sy);
		matrix.postScale(sx, sy); // 长和宽放大缩小的比例
		return Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the measure specs. For example, a 1080 px screen gives 1064 × 158 with the 140
		// px bitmap.
		int width =screenwidth - 16;
		int height = slideBtn.getHeight() + 18;
		// For example, 1080 − 140 − 20 = 920.
		slideLeftMax=screenwidth-slideBtn.getWidth()-20;
		setMeasuredDimension(width, height);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG |
				Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(slideBtn, slideLeft, 0, paint);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	public void flushState(){
		if (currState) {
			// The on position is 20 px short of the maximum, for example 900 when slideLeftMax is
			// 920.
			slideLeft =slideLeftMax-20;
			if(mOnSlidingListener!=null){
				mOnSlidingListener.onStateChanagerListener(currState);
			}
			handler.sendEmptyMessageDelayed(2, 1200);
		} else {
			slideLeft = 0;
			if(mOnSlidingListener!=null){
				mOnSlidingListener.onStateChanagerListener(currState);
			}
		}
		flushView();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
	
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = downX = (int) event.getRawX();
			lastY =  downY= (int) event.getRawY();
			isDrop = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getRawX();
			int disX = moveX - lastX;
			int moveY = (int) event.getRawY();
			// disY is measured from the down point, while disX is measured from the previous
			// event. When this step is more horizontal than the total vertical drift, the parent
			// is asked not to steal the gesture.
			int disY = moveY - downY;
			if (Math.abs(disY) < Math.abs(disX)) {    // 向左或向右滑动
				getParent().requestDisallowInterceptTouchEvent(true);
			}

			slideLeft += disX;
			flushView();
			lastX = moveX;     // 本次移动事件结束，将此次的坐标记录为X
			// Only a drag of more than 15 px from the down point counts, so a tap leaves the state
			// unchanged at release.
			if(Math.abs(moveX - downX) > 15){
				isDrop = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if(isDrop == true){
				// For example, a slideLeftMax of 920 gives a threshold of 480.
				if (slideLeft > slideLeftMax/2+20) {
					currState = true;
				}else {
					currState = false;
				}
				flushState();
			}
			break;
		}
		return true;
	}
	public void flushView(){
		if(slideLeft <= 0){
			slideLeft = 0;
		}
		if(slideLeft > slideLeftMax){
			 slideLeft= slideLeftMax;
		}
		invalidate();
	}
	
	public void closeDoor(){
		slideLeft=0;
		currState=false;
		invalidate();
	}
	
	public void openDoor(){
		// Set 10 px past slideLeftMax without clamping; the next flushView call brings it back to
		// slideLeftMax.
		slideLeft=slideLeftMax+10;
		currState=true;
		invalidate();
	}
	
	public void setOnCheckChangeListener(OnCheckChangeListener listener){
		this.listener = listener;
	}

	public void setOnSlidingChanagerListener(OnSlidingListener mOnSlidingListener) {
		this.mOnSlidingListener = mOnSlidingListener;
	}
	
	public interface OnCheckChangeListener{
		void onCheckChangeListener(boolean currState);
	}
	public interface OnSlidingListener{
		void onStateChanagerListener(boolean currState);
	}
}
