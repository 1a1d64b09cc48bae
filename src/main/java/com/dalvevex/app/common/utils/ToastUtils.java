/*
 * Static facade that forwards each toast request to the ToastManager singleton, picking the
 * manager method and, for two of the calls, a fixed drawable. It keeps no state of its own.
 */
package com.dalvevex.app.common.utils;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.dalvevex.app.common.R;

public class ToastUtils {
    public static void showToastWithDuration(int resId, int duration){
        ToastManager.getInstance().showToastResWithDuration(resId,duration);
    }

    public static void showToastAt(CharSequence message,@DrawableRes int resId){
        ToastManager.getInstance().showIconToast(message,resId);
    }

    public static void showSuccessToast(CharSequence message){
        ToastManager.getInstance().showIconToast(message, R.drawable.toast_cahao);
    }

    public static void showWarningToast(CharSequence message){
        // Uses the same drawable as showSuccessToast, but through the long-duration icon method.
        ToastManager.getInstance().showLongIconToast(message, R.drawable.toast_cahao);
    }

    public static void showInfoToast(CharSequence message){
        ToastManager.getInstance().showSuccessToast(message);
    }

    public static void showErrorToast(CharSequence message){
        ToastManager.getInstance().showToast(message);
    }

    public static void showStatusResource(@StringRes int stringId) {
        ToastManager.getInstance().showToastRes(stringId);
    }

    /**
     * Forwards to the manager's dismiss on the shared instance.
     */
    public static void dismiss(){
        ToastManager.getInstance().dismiss();
    }
}
