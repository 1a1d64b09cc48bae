/*
 * Modal loading dialog with a dimmed background and an optional message, driven by static helpers
 * that track one instance in a shared static field. showDialog does nothing when the activity is
 * finishing or a dialog is already showing. Later show calls are ignored until dismissLoading
 * runs. dismissLoading resets the field on every path that reaches a finishing check or a dismiss,
 * even when dismissing throws.
 */
package com.dalvevex.login.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.login.R;

/**
 * Dialog风格的加载框
 */

public class LoadingDialog extends Dialog {

    /**
     * When true, the back key is consumed and the message is shown as an error toast instead of
     * closing the dialog; the static helpers always pass false.
     */
    private boolean cancelable;
    private String message;

    private TextView messageView;

    /**
     * Single dialog tracked by the static helpers; set by showDialog and reset to null by
     * dismissLoading.
     */
    private static LoadingDialog instance;

    public LoadingDialog(Context context, boolean cancelable, String message) {
        super(context);
        this.cancelable = cancelable;
        this.message = message;

        getContext().setTheme(android.R.style.Theme_Panel);

        setContentView(R.layout.lg_layout_dialog_loading);
        // The message view is only looked up and filled when a message is given.
        if (!TextUtils.isEmpty(message)) {
            messageView = findViewById(R.id.show_message);
            messageView.setText(message);
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigning flags replaces all window flags with dim-behind alone; a dimAmount of 0.5
        // darkens what lies behind to half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);

        // Sizes the window to the dialog's content.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
            ToastUtils.showErrorToast(message);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public static void showLoading(Context activity) {
        showDialog(activity, null, false);
    }

    public static void showLoadingWithMessage(Context activity, String message) {
        showDialog(activity, message, false);
    }

    private static void showDialog(Context activity, String message, boolean cancelable) {
        if (activity instanceof Activity) {
            if (((Activity) activity).isFinishing()) {
                return;
            }
        }

        // A show call while a dialog is visible is ignored, so its message is dropped.
        if (instance != null && instance.isShowing()) {
            return;
        }

        instance = new LoadingDialog(activity, cancelable, message);
        instance.show();
    }

    public static void dismissLoading(Context activity) {
        try {
            if (activity instanceof Activity) {
                if (((Activity) activity).isFinishing()) {
                    // Drops the reference without dismissing, so the next show builds a fresh
                    // dialog.
                    instance = null;
                    return;
                }
            }

            if (instance == null || !instance.isShowing()) {
                return;
            }

            Context context = instance.getContext();
            // The dialog's own context is also checked, which only takes effect when that context
            // is itself an Activity.
            if (context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    instance = null;
                    return;
                }
            }

            instance.dismiss();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
            // Even after a failure the reference is dropped, so the next show can create a dialog.
            instance = null;
        }

    }
}
