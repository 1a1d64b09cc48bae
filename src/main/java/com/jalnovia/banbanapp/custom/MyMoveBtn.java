/*
 * A RelativeLayout holding a handle child that the user drags horizontally between 0 and max; on
 * release, the handle settles at one end and an optional OnSlidingListener learns the resulting
 * state. Reaching the far end schedules a Handler message that calls closeDoor after 1200 ms,
 * moving the handle back to 0. The handle is found in onFinishInflate and max is derived in
 * onMeasure from its width, so both must have run before touches are handled correctly.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jalnovia.banbanapp.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 自定义拖动手势
 * 初始状态下的位置
 */
public class MyMoveBtn extends RelativeLayout implements View.OnTouchListener {
	/**
	 * Screen width minus handle width minus 180. For example, a 1080 px screen and a 200 px handle
	 * give 700.
	 */
	private int max;
	private int moveId;                                     //滑动view的id

	private View move_view;                                 //移动区域
	private OnSlidingListener mOnSlidingListener;           //监听器
	private int lastX;                                     //记录最后点击的移动屏幕的x的点
    private int translationX;                                      //记录滑动view当前的x偏移
	private int  screen_width;                              // 屏幕的宽高
	private int  screen_height;
	public boolean currState;                             //初始的状态

	/**
	 * Message 2 resets the handle to 0; it is posted 1200 ms after a release at the far end.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==2){
				closeDoor();
			}
		};
	};
	public MyMoveBtn(Context context) {
		super(context);
		init(context,null);
	}

	public MyMoveBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public MyMoveBtn(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context,attrs);
	}


	/**
	 * 初始化
     */
	private void init(Context context,AttributeSet attrs) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screen_width = wm.getDefaultDisplay().getWidth();
		screen_height = wm.getDefaultDisplay().getHeight();
		Log.d("dev", "宽--->" + screen_width + "高--->" + screen_height);
		TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.MyMoveBtn);
		// The handle attribute is required; 0 means absent and causes the exception below.
		moveId=typedArray.getResourceId(R.styleable.MyMoveBtn_handle,0);
		if(moveId==0){
			Log.i("dev","没有ID");
			throw new IllegalArgumentException(typedArray.getPositionDescription()+": The handle attribute is required and must refer to a valid child.");
		}
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Requires the handle child found in onFinishInflate; max is recomputed on every measure
		// pass.
		int width=move_view.getMeasuredWidth();
		max=(screen_width-width)-180;
	}

	/**
	 * findViewById和setOnTouchListener的设置
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(moveId!=0){
			move_view=findViewById(moveId);
		}
		if (move_view == null) {
			return ;
		}
		move_view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int rawX = (int) event.getRawX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:

				int deltaX = rawX - lastX;
				// 实时计算layout的位置
				int newTranslationX= (int) (ViewHelper.getTranslationX(move_view)+deltaX);
				translationX=newTranslationX;
				Log.e("dev", "deltaX-->" + deltaX + "tranX-->" + translationX);
					// Steps that would leave [0, max] are ignored, but lastX still updates, so the
					// handle stays at its last in-range position.
					if(translationX<0||translationX>max){
					}else {
						ViewHelper.setTranslationX(move_view, newTranslationX);
					}
				break;

			case MotionEvent.ACTION_UP:
				requestDisallowInterceptTouchEvent(true);
                if(ViewHelper.getTranslationX(move_view)>=0&&ViewHelper.getTranslationX(move_view)<=max){
					// Midpoint rule: with max 700, a release at 350 or beyond goes to 700 and
					// schedules the reset; anything less returns to 0.
					if(ViewHelper.getTranslationX(move_view)>=max/2){
						currState=true;
						handler.sendEmptyMessageDelayed(2, 1200);
						ObjectAnimator.ofFloat(move_view, "translationX", translationX,max).setDuration(200).start();
					}else {
						currState=false;
						ObjectAnimator.ofFloat(move_view, "translationX", translationX,0).setDuration(200).start();
					}
					if(mOnSlidingListener!=null){
						mOnSlidingListener.onStateChanagerListener(currState);
					}
					return true;

				}else {
					// Out-of-range positions are clamped without animation. On this path the
					// delayed reset is scheduled only when a listener is registered.
					if(ViewHelper.getTranslationX(move_view)>=max){
						ViewHelper.setTranslationX(move_view,max);
						currState=true;
						if(mOnSlidingListener!=null){
							handler.sendEmptyMessageDelayed(2, 1200);
							mOnSlidingListener.onStateChanagerListener(currState);
						}
					}else {
						currState=false;
						ViewHelper.setTranslationX(move_view,0);
						if(mOnSlidingListener!=null){
							mOnSlidingListener.onStateChanagerListener(currState);
						}
					}
                }
				break;
			case MotionEvent.ACTION_DOWN:
					//第一次记录
					requestDisallowInterceptTouchEvent(true);
				break;

		}

		//第一次记录
		lastX = rawX;
		return true;
	}
	
	public void closeDoor(){
		ViewHelper.setTranslationX(move_view, 0);
	}
	
	public void openDoor(){
		// Places the handle at max directly, without changing currState or notifying the listener.
		ViewHelper.setTranslationX(move_view, max+0);
	}

	public void setOnSlidingChanagerListener(OnSlidingListener mOnSlidingListener) {
		this.mOnSlidingListener = mOnSlidingListener;
	}
	public interface OnSlidingListener{
		void onStateChanagerListener(boolean currState);
	}
}
