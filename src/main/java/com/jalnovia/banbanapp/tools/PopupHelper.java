/*
 * Shows and dismisses PopupWindows through static helpers that all write one shared popupWindow
 * field. Each show call replaces that reference, so dismissPopup and scaleOutAndDismiss act on the
 * popup shown most recently. Bottom popups fill the screen and slide their content up with a
 * shared TranslateAnimation. Anchored popups sit under an anchor view, shifted 280 px left.
 * showPopupAtGravity places its popup by gravity alone.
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

public class PopupHelper {
    /**
     * Holds only the most recent popup, so showing a new one without dismissing the old leaves the
     * old window unreachable from here.
     */
    private static PopupWindow popupWindow;
    /**
     * Public flag: false from the start of a scale-out animation until its end, when the popup has
     * been dismissed.
     */
    public static boolean isClose = true;
    /**
     * Created on first use and reused by every later slide-in.
     */
    private static TranslateAnimation slideInAnimation;
    private static ScaleAnimation scaleOutAnimation;


    /**
     * 从底部滑出
     * @param layoutId 要显示的布局
     * @return 弹出框包含的视图
     */
    public static View showBottomPopup(Context context, int layoutId) {
        View view = View.inflate(context, layoutId, null);
        // Fills the screen so the inflated layout controls where its content sits.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Replaces the BitmapDrawable set above, leaving a fully transparent background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Style 0 turns off the window's own animation, so only the slide-in view animation plays.
        popupWindow.setAnimationStyle(0);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        slideInView(context, view);
        return view;
    }

    public static void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 从底部滑出
     * @param layoutId 要显示的布局
     * @return 弹出框包含的视图
     */
    public static View showBottomPopupAgain(Context context, int layoutId) {
        // Same steps as showBottomPopup.
        View view = View.inflate(context, layoutId, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(0);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        slideInView(context, view);
        return view;
    }

    /**
     * 从中间缩小消失
     * @param view 要缩小消失的视图
     */
    public static void scaleOutAndDismiss(View view) {
        if (scaleOutAnimation == null) {
            scaleOutAnimation = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        // Duration and fill-after are reset on each call because the animation object is shared.
        // Fill-after keeps the view shrunk until the window closes.
        scaleOutAnimation.setDuration(400);
        scaleOutAnimation.setFillAfter(true);
        view.startAnimation(scaleOutAnimation);
        // Replaces any earlier listener on the shared animation. At the end it dismisses whatever
        // popupWindow holds then.
        scaleOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isClose = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                isClose = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * @param view    要执行滑入动画的view
     */
    private static void slideInView(Context context, View view) {
        if (slideInAnimation == null) {
            // Moves the view from 500 px below its place up to its laid-out position.
            slideInAnimation = new TranslateAnimation(0, 0, 500, 0);
        }
        slideInAnimation.setDuration(400);
        slideInAnimation.setFillAfter(true);
        view.startAnimation(slideInAnimation);
    }

    /**
     * 在指定view的正下方（水平向左位移280像素），显示指定id的layout
     * @param context  当前的上下文对象
     * @param layoutId  要显示的布局
     * @param anchor 指定的view
     */
    public static View showAnchoredPopup(Context context, int layoutId, View anchor) {
        View view = View.inflate(context, layoutId, null);
        // Passing false makes it unfocusable at first; setFocusable(true) below turns focus on
        // anyway.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];

        // Places the popup below the anchor and 280 px left of it. Example: anchor at (400, 200),
        // 60 px high, gives x=120, y=260.
        popupWindow.showAtLocation(anchor, Gravity.TOP, x - 280, y + anchor.getHeight());
        return view;
    }


    /**
     * 在指定view的正下方(水平向左位移280像素),显示指定id的layout
     * @param context  当前的上下文对象
     * @param layoutId  要显示的布局
     * @param anchor 指定的view
     */
    public static View showAnchoredTouchPopup(Context context, int layoutId, View anchor) {
        View view = View.inflate(context, layoutId, null);
        // Full width and focusable from the start. setTouchable keeps its content taking touches.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];

        popupWindow.showAtLocation(anchor, Gravity.TOP, x - 280, y + anchor.getHeight());
        return view;
    }


    /**
     * 在指定view的正下方(水平向左位移280像素),显示指定的视图
     * @param view  要显示的视图
     * @param anchor 指定的view
     */
    public static PopupWindow showAnchoredPopupWindow(View view, View anchor) {
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches do not close this popup. The caller dismisses it through the returned
        // window or dismissPopup.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];

        popupWindow.showAtLocation(anchor, Gravity.TOP, x - 280, y + anchor.getHeight());
        return popupWindow;
    }

    /**
     * 在指定view的正下方(水平向左位移280像素),显示指定的视图
     * @param view  显示在指定View下面的布局
     * @param anchor 指定的view
     */
    public static PopupWindow showAnchoredPopupNoBackground(View view, View anchor) {
        // No background is set, unlike the other helpers, and outside touches are off.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        popupWindow.showAtLocation(anchor, Gravity.TOP, x - 280, y + anchor.getHeight());
        return popupWindow;
    }

    /**
     *  指定view的方向，显示指定id的layout
     * @param context 当前的上下文对象
     * @param gravity 弹框的方向
     * @param layoutId    要显示的布局文件id
     * @param anchor 指定的view
     * @return  该弹出框包含的布局文件对象
     */
    public static View showPopupAtGravity(Context context,int gravity ,int layoutId, View anchor) {
        View view = View.inflate(context, layoutId, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];

        // Zero offsets, so gravity alone decides placement on the anchor's window.
        popupWindow.showAtLocation(anchor, gravity, 0, 0);
        return view;
    }

}
