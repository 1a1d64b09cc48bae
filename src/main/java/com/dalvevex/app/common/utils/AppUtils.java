/*
 * Static helpers shared across the app: dp/px conversion, screen size, login and company-status
 * checks, phone and e-mail checks, hiding the soft keyboard, SMS and version lookups, and Base64
 * image decoding and gallery saving. They also include the account-error dialog, which clears the
 * session and goes to login. Login state and status come from DalvevexPrefs. A single instance
 * owns one looping MediaPlayer for ring tones, and its start and stop methods are synchronized on
 * that instance.
 */
package com.dalvevex.app.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.app.common.R;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.ResultHandler;

import java.io.IOException;
import java.util.regex.Pattern;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 通用工具：尺寸换算、登录状态、号码校验、软键盘、账号异常提示等
 */
public class AppUtils {

    /**
     * Compiled once and reused, and each needs the whole text to match.
     */
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern OTHER_PHONE = Pattern.compile("^\\d{5,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel. For example,
        // 3dp at density 1.5 is 4.5px, which gives 5 rather than 4.
        return (int) (dpToPxFloat(context, dp) + 0.5f);
    }

    public static float dpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int pxToDp(Context context, float px) {
        // Divides by density and rounds the same way, e.g. 45px at density 3.0 gives 15dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isLoggedIn() {
        return DalvevexPrefs.isLoggedIn();
    }

    /**
     * Status 4 and above is a company administrator (5 the creator).
     */
    public static boolean isStatusLevelFour() {
        String status = DalvevexPrefs.getStatus();
        // An empty or non-digit status counts as below 4, and isDigitsOnly runs before parseInt so
        // text such as "admin" never reaches it. For example, "5" passes and "3" does not.
        return !TextUtils.isEmpty(status) && TextUtils.isDigitsOnly(status) && Integer.parseInt(status) >= 4;
    }

    /**
     * Mainland China (86, also when no code is given): 11 digits starting with 1. Any other country
     * code: 5 to 15 digits. The code may carry a leading "+".
     */
    public static boolean isValidPhone(String phone, String countryCode) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Every non-digit is stripped, so "+86", "86" and "(86)" all become "86". A null code
        // becomes empty and is treated as China.
        String code = countryCode == null ? "" : countryCode.replaceAll("[^0-9]", "");
        if (code.isEmpty() || "86".equals(code)) {
            // For example, "13800000000" passes but "+8613800000000" fails, since the phone itself
            // must hold only the 11 digits.
            return CHINA_MOBILE.matcher(phone).matches();
        }
        // Only the length is checked here, 5 to 15 digits, with no rule for a particular country.
        return OTHER_PHONE.matcher(phone).matches();
    }

    /** A fixed-line number: an area code of 3 or 4 digits starting with 0, a dash or not, then 7 or 8 digits. */
    public static boolean isLandlineNumber(String phone) {
        // String.matches compiles the pattern on each call and needs the whole text to fit. For
        // example, "010-12345678" and "057112345678" both pass.
        return phone != null && phone.matches("0\\d{2,3}-?\\d{7,8}");
    }

    /** A mainland China mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String phone) {
        return phone != null && CHINA_MOBILE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        // The emptiness check runs on the untrimmed text and the match on the trimmed text, so
        // surrounding spaces are accepted and "   " gives false.
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    public static int countOccurrences(String text, String sub, boolean ignoreCase) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(sub)) {
            return 0;
        }
        if (ignoreCase) {
            text = text.toLowerCase();
            sub = sub.toLowerCase();
        }
        int count = 0;
        int index = text.indexOf(sub);
        while (index >= 0) {
            count++;
            // The search restarts after the whole match, so overlapping matches are not counted:
            // "aaa" holds "aa" once.
            index = text.indexOf(sub, index + sub.length());
        }
        return count;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void sendSms(Context context, String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", body);
        if (!(context instanceof Activity)) {
            // Starting an activity from outside an Activity needs a new task, which this flag asks
            // for.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** An amount with two decimals, e.g. 12.5 gives "12.50" (the form the pay calls send). */
    public static String formatTwoDecimals(double amount) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the device locale, where a
        // comma-using locale would otherwise put a comma.
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads an application meta-data value. aapt stores a value made only of digits as a number, so
     * isNumber reads it as such and returns it as text.
     */
    public static String getMetaDataValue(Context context, String name, boolean isNumber) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing key returns null, so callers can tell an absent value from an empty one.
            if (metaData == null || !metaData.containsKey(name)) {
                return null;
            }
            // For a number, metaData.get returns the stored numeric object and String.valueOf
            // turns it into text, e.g. 12345 gives "12345"; getString would give null for it.
            return isNumber ? String.valueOf(metaData.get(name)) : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Accepts plain Base64 or a data URL ("data:image/png;base64,...").
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        int comma = base64.indexOf(',');
        // The prefix is cut only for a "data:" text that has a comma, and everything up to and
        // including the first comma is dropped.
        if (base64.startsWith("data:") && comma > 0) {
            base64 = base64.substring(comma + 1);
        }
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String saveBitmapToGallery(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Context context = AppUrls.getContext();
        // insertImage returns the new image's content URI as text, or null when the insert fails.
        // The title is stamped with the current time in milliseconds.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
    }

    public static boolean isAccountErrorCode(String code) {
        // The three ResultHandler special codes are the account errors, and a null code matches
        // none of them.
        return ResultHandler.SPECIAL_CODE_1.equals(code)
                || ResultHandler.SPECIAL_CODE_2.equals(code)
                || ResultHandler.SPECIAL_CODE_3.equals(code);
    }

    /**
     * For an account error code, tells the user and, on confirm, logs out (phone and password are
     * kept) and opens the login page. Any other code does nothing.
     */
    public static void showAccountExceptionDialog(Context context, String code, String msg) {
        // Returns silently when the code is not an account error, the context is not an Activity,
        // or that Activity is finishing, since the dialog needs a live window.
        if (!isAccountErrorCode(code) || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.hint))
                .setContentText(msg)
                .setConfirmText(context.getString(R.string.ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        // The order matters: phone and password are read before clear and written
                        // back after it.
                        String userPhone = DalvevexPrefs.getUserPhone();
                        String userPassword = DalvevexPrefs.getUserPassword();
                        DalvevexPrefs.clear();
                        DalvevexPrefs.setUserPhone(userPhone);
                        DalvevexPrefs.setUserPassword(userPassword);
                        // Cached fragments and every open activity are cleared too, so no screen
                        // of the old session stays. Login then opens from the application context.
                        FragmentCache.clear();
                        ActivityStack.getInstance().finishAll();
                        RouteNavigator.LoginRouter.openLoginPage(AppUrls.getContext());
                    }
                })
                .show();
    }

    /** The app's main screen (route /entry/MainEntryActivity), or null when the app has none. */
    public static ComponentName getMainEntryComponent(Context context) {
        Postcard postcard = ARouter.getInstance().build("/entry/MainEntryActivity");
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            return null;
        }
        return new ComponentName(context, postcard.getDestination());
    }

    /**
     * Created eagerly. player is its only state, and both methods that touch it hold the instance
     * lock.
     */
    private static final AppUtils INSTANCE = new AppUtils();
    private MediaPlayer player;

    /** The one player of the app's ring tones. */
    public static AppUtils getInstance() {
        return INSTANCE;
    }

    /** Plays the asset sound (e.g. "sound/phonering.mp3") over and over until stopMusic. */
    public synchronized void playNotifycationMusic(Context context, String assetPath) throws IOException {
        // Any current player is released first, so only one tone plays at a time. Because the two
        // methods share one lock, a start and a stop do not interleave.
        stopMusic();
        AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
        player = new MediaPlayer();
        player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        // The descriptor can be closed once setDataSource has returned, since the player no longer
        // needs it.
        fd.close();
        player.setLooping(true);
        // prepare is synchronous and blocks the calling thread until the file is ready to play.
        player.prepare();
        player.start();
    }

    public synchronized void stopMusic() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
