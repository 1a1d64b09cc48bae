package com.jalnovia.banbanapp.tools;

import java.text.ParseException;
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

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss", as chat rows show it. */
    public static String getDateStr(long millis) {
        return getTime(millis);
    }

    /** The "yyyy-MM-dd HH:mm:ss" text back as a date (now, if it is not one). */
    public static Date str2Date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    /** The text, written in this format, as milliseconds. */
    public static long stringToLong(String text, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.getDefault()).parse(text).getTime();
    }

    /** The time now, "yyyy-MM-dd HH:mm". */
    public static String getCurrentTime2() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    }

    /**
     * Compares two "yyyy-MM-dd HH:mm" times: 1 when the first is later, -1 when it is earlier, 0
     * when they are equal or either can't be read.
     */
    public static int compare_date(String first, String second) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            long a = df.parse(first).getTime();
            long b = df.parse(second).getTime();
            return a > b ? 1 : a < b ? -1 : 0;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
