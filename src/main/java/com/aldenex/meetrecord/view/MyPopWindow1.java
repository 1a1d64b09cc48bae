/*
 * Popup centered above an anchor view that opens or closes on alternate calls to toggle. Unlike
 * the one-shot measurement done elsewhere, toggle measures the content on every call, so the size
 * used is always current. The y position is lifted above the anchor by the popup height, the
 * status bar height and an offset from AppUtils.dpToPx(mContext, 50).
 */
package com.aldenex.meetrecord.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevex.app.common.utils.AppUtils;
import com.aldenex.meetrecord.R;

public class MyPopWindow1 extends PopupWindow {
    private Context mContext;
    private int popupWidth;
    private int popupHeight;
    private TextView contentText;
    private  LinearLayout contentLayout;
    private View view;

    public MyPopWindow1(Context context) {
        this.mContext = context;
        initView();
        initPopupSettings();
    }


    /**
     * Looks up the platform's status_bar_height dimension by name; if it is absent, getIdentifier
     * returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId =  resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Must run before initPopupSettings and toggle, which use the inflated view.
     */
    private void initView(){
        view = View.inflate(mContext,R.layout.mt_pop_window1, null);
        contentText = view.findViewById(R.id.txt_content) ;
        setContentView(view);
    }

    private void initPopupSettings() {

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.mt_popwindowAnim);

        setFocusable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new BitmapDrawable());
   }

         public void toggle(View anchor) {

        // measure(0, 0) gives the content's natural size with UNSPECIFIED specs; it runs even when
        // the call only dismisses.
        view.measure(0, 0);
        popupHeight =view.getMeasuredHeight();
        popupWidth = view.getMeasuredWidth();
        int statusbarHeight=getStatusBarHeight(mContext);

        if (!isShowing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            Log.d("popupHeight", "showPopupWindow: "
                            + popupHeight);
            // E.g. anchor top at screen y 800, status bar 60, popup 100 high and an offset of 150
            // gives y = 800 - 60 - 100 - 150 = 490; x centers the popup on the anchor.
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - popupWidth / 2, location[1]-statusbarHeight - popupHeight - AppUtils.dpToPx(mContext,50.0F));
        } else {
            dismiss();
        }
    }

}
