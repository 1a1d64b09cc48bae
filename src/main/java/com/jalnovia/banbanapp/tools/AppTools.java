package com.jalnovia.banbanapp.tools;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalvevex.app.common.base.delegate.AppUrls;

/** Small helpers of the older screens: the soft keyboard, pictures, sizes and downloads. */
public class AppTools {
    private static boolean keyboardShown;

    private AppTools() {
    }

    /** A mainland China mobile number (11 digits starting with 1). */
    public static boolean isMobile(String phone) {
        return com.dalvevex.app.common.utils.AppUtils.isMobileNumber(phone);
    }

    /** Whether the app last showed the soft keyboard. */
    public static boolean getStatus() {
        return keyboardShown;
    }

    public static void hideKey(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        keyboardShown = false;
    }

    public static Bitmap readBitMap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Hands the file's address to the system's download manager. */
    public static long DownFile(Context context, String url) {
        DownloadManager dm = (DownloadManager) AppUrls.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        return dm.enqueue(request);
    }

    /** Today's date, "yyyy-MM-dd", as the older web pages take it. */
    public static String StringDataOfWeek() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
    }
}
