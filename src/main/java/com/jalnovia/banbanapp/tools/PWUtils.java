/*
 * Static helpers that inflate a layout or take a given view, wrap it in a PopupWindow, show it at
 * once and store it in the shared field mPop so closePopup and closePopupAnimation can dismiss it
 * later. The full-window variants also slide their content up with one shared translate animation.
 * The anchored variants place the popup just below a given view. closePopupAnimation shrinks a
 * view to nothing first, then dismisses the popup and toggles isClose around the animation.
 */
package com.jalnovia.banbanapp.tools;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * 创建popwindow
 */
public class PWUtils {

	/**
	 * Replaced by each create call, so the close methods act only on the most recently created
	 * popup.
	 */
	private static PopupWindow mPop;
	/**
	 * False while the closing scale animation runs and true after it ends, so callers can tell
	 * whether a close is in progress.
	 */
	public static boolean isClose = true;
	public static View onCreatePop(Context mContext,int res){

		View mPopupView = View.inflate(mContext, res, null);

		// MATCH_PARENT in both directions makes the popup cover the whole window.
		mPop = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		//设置窗口默认属性
		mPop.setBackgroundDrawable(new BitmapDrawable());
		//设置是否点击外面取消窗口
		mPop.setOutsideTouchable(true);
		//设置是否能够获取焦点
		mPop.setFocusable(true);
		// Replaces the BitmapDrawable set above, so only this drawable stays as the background.
		mPop.setBackgroundDrawable(new ColorDrawable(0));

		// Style 0 turns off the window's own enter and exit animation, leaving the view slide
		// below as the only motion.
		mPop.setAnimationStyle(0);
		mPop.showAtLocation(mPopupView, Gravity.BOTTOM, 0, 0);

		// The slide starts only after the popup is shown, so its first frame is already on screen.
		addAnimation(mContext,mPopupView);

		return mPopupView;
	}
	
	public static void closePopup(){
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}


	/**
	 * Performs the same steps and returns the same result as onCreatePop.
	 */
	public static View onCreatePopAnimation(Context mContext,int res){

		View mPopupView = View.inflate(mContext, res, null);

		mPop = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		//设置窗口默认属性
		mPop.setBackgroundDrawable(new BitmapDrawable());
		//设置是否点击外面取消窗口
		mPop.setOutsideTouchable(true);
		//设置是否能够获取焦点
		mPop.setFocusable(true);
		mPop.setBackgroundDrawable(new ColorDrawable(0));

		mPop.setAnimationStyle(0);
		mPop.showAtLocation(mPopupView, Gravity.BOTTOM, 0, 0);

		addAnimation(mContext,mPopupView);

		return mPopupView;
	}


	//缩小动画结束后关闭窗口
	public static void closePopupAnimation(View mpopup){

		// The scale animation is built once and reused; duration, fill and listener are set again
		// on every call, each new listener replacing the last.
		if(sa == null){
			// Scales both axes from full size to zero around the view's centre, half of its own
			// width and height.
			sa = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		sa.setDuration(400);
		// Fill-after holds the view at zero size once the 400 ms run ends, so it does not snap
		// back before the dismiss.
		sa.setFillAfter(true);
		mpopup.startAnimation(sa);

		sa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isClose = false;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Dismisses whatever popup mPop holds when the animation ends, which is the latest
				// one created.
				if (mPop != null && mPop.isShowing()) {
					mPop.dismiss();
				}
				isClose = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Built on the first full-window create call and shared by every later one.
	 */
	private static TranslateAnimation ta = null;

	/**
	 * 添加Y轴平移动画
	 */
	private static void addAnimation(Context ctx, View mPopupView){
		if(ta == null){
			// Absolute deltas: the view starts 500 pixels below its place and moves straight up to
			// it, with no sideways motion.
			ta = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,//fromXDelta
					Animation.ABSOLUTE, 0.0f,//toXDelta
					Animation.ABSOLUTE, 500.0f,//fromYDelta
					Animation.ABSOLUTE, 0.0f//toYDelta
			);
		}

		ta.setDuration(400);

		ta.setFillAfter(true);

		mPopupView.startAnimation(ta);
	}



	public static View oncreateWrap(Context mContext,int res,View locationView){
		View mPopupView = View.inflate(mContext, res, null);

		// The false argument makes the popup unfocusable at construction, but setFocusable(true)
		// below overrides it.
		mPop = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);

		//设置窗口默认属性
		mPop.setBackgroundDrawable(new BitmapDrawable());
		//设置是否点击外面取消窗口
		mPop.setOutsideTouchable(true);
		//设置是否能够获取焦点
		mPop.setFocusable(true);
		mPop.setBackgroundDrawable(new ColorDrawable(0));

		// Filled with the x and y of locationView's top-left corner in window coordinates.
		int[] location = new int[2];
		locationView.getLocationInWindow(location);

		int x = location[0];
		int y = location[1];

		// The popup's y is just below locationView, and x is 280 pixels left of its left edge; a
		// view at (600, 200) with height 50 gives offsets (320, 250).
		mPop.showAtLocation(locationView, Gravity.TOP, x - 10 * 28, y + locationView.getHeight());

		return mPopupView;
	}

	public static View oncreateWrap_copy(Context mContext,int res,View locationView){

		View mPopupView = View.inflate(mContext, res, null);

		// Full width and focusable from construction, with setTouchable added; placement matches
		// oncreateWrap.
		mPop = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);

		//设置窗口默认属性
		mPop.setBackgroundDrawable(new BitmapDrawable());
		//设置是否点击外面取消窗口
		mPop.setOutsideTouchable(true);

		mPop.setTouchable(true);
		//设置是否能够获取焦点
		mPop.setFocusable(true);
		mPop.setBackgroundDrawable(new ColorDrawable(0));

		int[] location = new int[2];
		locationView.getLocationInWindow(location);

		int x = location[0];
		int y = location[1];

		mPop.showAtLocation(locationView, Gravity.TOP, x - 10 * 28, y + locationView.getHeight());

		return mPopupView;
	}



	/**
	 * Shows a caller-built view, keeps outside touches from reaching it, and returns the
	 * PopupWindow so the caller can dismiss it directly.
	 */
	public static PopupWindow oncreateWrap_View(View view, View locationView){

		mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);

		//设置窗口默认属性
		mPop.setBackgroundDrawable(new BitmapDrawable());
		//设置是否点击外面取消窗口
		mPop.setOutsideTouchable(false);
		//设置是否能够获取焦点
		mPop.setFocusable(true);
		mPop.setBackgroundDrawable(new ColorDrawable(0));

		int[] location = new int[2];
		locationView.getLocationInWindow(location);

		int x = location[0];
		int y = location[1];

		mPop.showAtLocation(locationView, Gravity.TOP, x - 10 * 28, y + locationView.getHeight());
		return mPop;
	}

	/**
	 * No background drawable is set here; otherwise it is built and placed like oncreateWrap_View.
	 */
	public static PopupWindow onCreate_TD(View view, View locationView){

		mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);

		//设置是否点击外面取消窗口
		mPop.setOutsideTouchable(false);
		//设置是否能够获取焦点
		mPop.setFocusable(true);

		int[] location = new int[2];
		locationView.getLocationInWindow(location);

		int x = location[0];
		int y = location[1];

		mPop.showAtLocation(locationView, Gravity.TOP, x - 10 * 28, y + locationView.getHeight());
		return mPop;
	}


	/**
	 * Created on the first closePopupAnimation call and reused after that.
	 */
	private static ScaleAnimation sa = null;

	public static View onCreateSetLocation(Context mContext,int gravity,int res,View locationView){

		View mPopupView = View.inflate(mContext, res, null);

		mPop = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);

		//设置窗口默认属性
		mPop.setBackgroundDrawable(new BitmapDrawable());
		//设置是否点击外面取消窗口
		mPop.setOutsideTouchable(true);
		//设置是否能够获取焦点
		mPop.setFocusable(true);
		mPop.setBackgroundDrawable(new ColorDrawable(0));

		int[] location = new int[2];
		locationView.getLocationInWindow(location);

		int x = location[0];
		int y = location[1];

		// Position comes only from the caller's gravity with zero offsets, inside the window that
		// locationView belongs to.
		mPop.showAtLocation(locationView, gravity, 0, 0);
		return mPopupView;
	}

}
