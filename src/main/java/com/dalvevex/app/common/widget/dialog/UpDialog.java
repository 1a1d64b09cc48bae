/*
 * Base for dialogs that sit at the bottom of the screen. The constructor inflates the subclass's
 * getLayoutId layout, stretches it to at least the display width, pins the window to the bottom
 * left, and then calls initViews. Because both hooks run inside this constructor, before a
 * subclass's constructor body and field initializers, they must not depend on the subclass's own
 * state.
 */
package com.dalvevex.app.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dalvevex.app.common.R;

public abstract class UpDialog extends Dialog {

    protected View mView;
    /**
     * Display size in pixels, read once when the dialog is built.
     */
    protected int mWidth;
    protected int mHeight;

    public UpDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        mWidth = displayMetrics.widthPixels;
        mHeight = displayMetrics.heightPixels;
        mView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        mView.setMinimumWidth(mWidth);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mView, layoutParams);
        initViews(mView);
    }

    protected View getRootView() {
        return mView;
    }

    /**
     * Empty by default; subclasses find and wire their views here.
     */
    protected void initViews(View rootView) {

    }

    public abstract int getLayoutId();
}
