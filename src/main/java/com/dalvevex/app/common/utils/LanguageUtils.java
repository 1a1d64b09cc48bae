package com.dalvevex.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dalvevex.app.common.base.delegate.AppUrls;

import java.util.Locale;

/**
 * The app language ("zh" or "en") chosen on the language screen, kept locally. Without a saved
 * choice the system language applies.
 */
public class LanguageUtils {

    private static final String PREFS_NAME = "language_setting";
    private static final String KEY_LANGUAGE = "language";

    public static void saveLanguage(Context context, String language) {
        prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * The saved code, or "" when none was chosen.
     */
    public static String getSavedLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, "");
    }

    /**
     * The system locale, whatever the app has applied.
     */
    public static Locale getLocale(Context context) {
        return Resources.getSystem().getConfiguration().locale;
    }

    /**
     * The language in effect: the saved one, else the system one.
     */
    public static String getCurrentLanguage() {
        Context context = AppUrls.getContext();
        String saved = getSavedLanguage(context);
        return TextUtils.isEmpty(saved) ? getLocale(context).getLanguage() : saved;
    }

    public static boolean isNotChinese(Context context) {
        String saved = getSavedLanguage(context);
        return !"zh".equals(TextUtils.isEmpty(saved) ? getLocale(context).getLanguage() : saved);
    }

    /**
     * Sets the language in effect on the context's resources and on the application's.
     */
    public static void applyLanguage(Context context) {
        String saved = getSavedLanguage(context);
        Locale locale = TextUtils.isEmpty(saved) ? getLocale(context) : new Locale(saved);
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null && app != context) {
            update(app.getResources(), locale);
        }
    }

    /**
     * Starts the class as the only activity of a new task, so every screen is rebuilt in the new
     * language.
     */
    public static void startActivityClearTask(Activity activity, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    private static void update(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
