/*
 * Shows toasts centered on screen from one shared custom layout, which holds a text view and an
 * optional icon, through a single shared instance. init must run before any show or dismiss call,
 * because it creates the Toast and the two views that every other method writes to. Each show
 * reuses that same Toast and resets the icon visibility, text and duration before calling show.
 */
package com.dalvevex.app.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevex.app.common.R;

/**
 * 自定义Toast
 */

public class ToastManager {

    private static ToastManager instance;
    private Toast toast;
    private TextView tvInfo;
    private ImageView ivIcon;

    /**
     * Returns the one shared instance and creates it on the first call.
     */
    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                instance = new ToastManager();
            }
        }
        return instance;
    }

    /**
     * Inflates the layout without a parent and keeps references to its text and icon views.
     * Calling init again replaces the Toast and both views, so later shows use the newest context.
     */
    public void init(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        tvInfo = layout.findViewById(R.id.toast_tv_info);
        ivIcon = layout.findViewById(R.id.toast_iv_icon);
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
    }

    public void showToast(CharSequence content) {
        // Null or empty text returns without showing anything, and any toast already on screen is
        // left as it is.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The icon must be hidden explicitly, because the shared view may still show one left by
        // an earlier success or icon toast.
        ivIcon.setVisibility(View.GONE);
        tvInfo.setText(content);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Unlike the CharSequence forms, this method has no empty check. The id is resolved by setText
     * as a string resource.
     */
    public void showToastRes(int resId) {
        ivIcon.setVisibility(View.GONE);
        tvInfo.setText(resId);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * duration goes straight to Toast.setDuration, so callers pass Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public void showToastResWithDuration(int resId,int duration) {
        ivIcon.setVisibility(View.GONE);
        tvInfo.setText(resId);
        toast.setDuration(duration);
        toast.show();
    }

    public void showSuccessToast(CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(R.drawable.toast_duihao);
        tvInfo.setText(content);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showIconToast(CharSequence content, int iconId) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(iconId);
        tvInfo.setText(content);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showLongIconToast(CharSequence content, int iconId) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(iconId);
        tvInfo.setText(content);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Cancels the single shared toast, whichever show method displayed it.
     */
    public void dismiss() {
        toast.cancel();
    }
}
