/*
 * Popup showing one line of text centered just above an anchor view, opening or closing on
 * alternate calls to toggle. The constructor inflates the content and measures it once with
 * unspecified specs, and toggle uses those stored sizes so the popup's bottom edge meets the
 * anchor's top.
 */
package com.aldenex.meetrecord.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldenex.meetrecord.R;

public class MyPopWindow extends PopupWindow {
    private float density = 1;
    private Context mContext;
    private int popupWidth;
    private int popupHeight;
    private TextView contentText;

    public MyPopWindow(Context context) {
        this.mContext = context;

        initPopupSettings();
        View view = View.inflate(mContext, R.layout.mt_pop_window, null);
        setContentView(view);

        contentText = view.findViewById(R.id.txt_content) ;

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural size; the sizes are
        // taken once here and setContentText does not update them.
        view.measure(0, 0);
        popupHeight = view.getMeasuredHeight();
        popupWidth = view.getMeasuredWidth();
    }

    private void initPopupSettings() {



        setAnimationStyle(R.style.mt_popwindowAnim);
        setFocusable(true);
        setOutsideTouchable(true);

        // A non-null background lets the outside-touch setting dismiss the popup on older platform
        // levels.
        setBackgroundDrawable(new BitmapDrawable());

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        density = dm.density;
    }

    public void toggle(View parent) {
        if (!isShowing()) {
            int[] location = new int[2];

            parent.getLocationOnScreen(location);

            // E.g. anchor at screen x 100 and 200 wide with a popup 80 wide: x = 100 + 100 - 40 =
            // 160, and y is the anchor's top minus the popup height.
            showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
        } else {
            dismiss();
        }
    }

    public void setContentText(String name){
    	contentText.setText(name);
    }

}
