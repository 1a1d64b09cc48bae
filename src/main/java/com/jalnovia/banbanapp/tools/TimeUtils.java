package com.jalnovia.banbanapp.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times in milliseconds for the older screens. Dates are "yyyy-MM-dd", so a day part of
 * getTime compares equal with getTodayDate and getYestoryDate.
 */
public class TimeUtils {

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Date and time, "yyyy-MM-dd HH:mm:ss". */
    public static String getTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** A date as "yyyy-MM-dd HH:mm:ss". */
    public static String date2Str(Date date) {
        return getTime(date.getTime());
    }

    /** Time of day, "HH:mm". */
    public static String getStringTime(long millis) {
        return format(millis, "HH:mm");
    }

    /** Month, day and time, "MM-dd HH:mm", for days before yesterday. */
    public static String getTime_copy(long millis) {
        return format(millis, "MM-dd HH:mm");
    }

    public static String getTodayDate() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String getYestoryDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return format(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }
}
