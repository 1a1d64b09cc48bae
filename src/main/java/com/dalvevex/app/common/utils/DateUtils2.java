/*
 * Date helpers for display: weekday names from string resources, duration text and day counts
 * between two DalveVexDate values, and week or month boundary dates formatted with a pattern.
 * getTimeSpan and getDurationDays both rebuild the dates as Calendars and subtract their millis. A
 * type of 2 gives a plain duration and 1 counts half-days via HalfDay; any other type rounds up to
 * whole days. millisToDays truncates to whole hours before dividing by 24. The boundary methods
 * keep the input's time of day.
 */
package com.dalvevex.app.common.utils;

import android.content.Context;

import com.dalvevex.app.common.R;
import com.dalvevex.app.common.bean.DalveVexDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the initial Sunday value covers
     * anything else.
     */
    public static String getWeekdayName(Calendar calendar, Context context) {

        String strWeek = context.getString(R.string.sunday);
        int nWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (nWeek == 1) {
            strWeek = context.getString(R.string.sunday);
        } else if (nWeek == 2) {
            strWeek = context.getString(R.string.monday);
        } else if (nWeek == 3) {
            strWeek = context.getString(R.string.tuesday);
        } else if (nWeek == 4) {
            strWeek = context.getString(R.string.wednesday);
        } else if (nWeek == 5) {
            strWeek = context.getString(R.string.thursday);
        } else if (nWeek == 6) {
            strWeek = context.getString(R.string.friday);
        } else if (nWeek == 7) {
            strWeek = context.getString(R.string.saturday);
        }
        return strWeek;
    }

    /**
     * Returns "" when either date is null. Otherwise type 2 gives exact text, type 1 a half-day
     * count with "天", and any other type whole days rounded up by formatDuration.
     */
    public static String getTimeSpan(DalveVexDate start, DalveVexDate end, int type){
        String result = "";
        if(start != null  && end != null){
            Calendar s = Calendar.getInstance();
            // DalveVexDate months are 1-based and Calendar months 0-based. set() leaves seconds and
            // milliseconds at the current time in both calendars, so they largely cancel in the
            // difference.
            s.set( start.getYear(), start.getMonth() - 1, start.getDay(), start.getHour(), start.getMinute());
            Calendar e = Calendar.getInstance();
            e.set( end.getYear(), end.getMonth() - 1, end.getDay(), end.getHour(), end.getMinute());

            if(type == 2){
                result = formatDuration( e.getTimeInMillis() - s.getTimeInMillis(), false);
            }else if(type == 1){
                // Example: 1 Mar 09:00 AM to 3 Mar 09:00 AM is 48 hours, so days is 2.0; equal
                // halves add 0.5, giving "2.5 天".
                float days = millisToDays( e.getTimeInMillis() - s.getTimeInMillis());
                DalveVexDate.HalfDay endHalfDay = end.getHalfDay();
                if(endHalfDay == start.getHalfDay()){
                    if(days >= 0) {
                        days += 0.5F;
                    }
                }else{
                    // A negative difference gets no extra day, except when the end is not PM,
                    // which pushes it one day further negative.
                    if(endHalfDay == DalveVexDate.HalfDay.PM){
                        if(days >= 0) {
                            days += 1.0F;
                        }
                    }else{
                        if(days >= 0) {
                            days += 1.0F;
                        }else{
                            days -= 1.0F;
                        }
                    }
                }
                result = (days + " 天");
            }else {
                result = formatDuration( e.getTimeInMillis() - s.getTimeInMillis(), true);
            }
        }
        return result;
    }

    /**
     * With clicked false, the result steps from "0分钟" under a minute to minutes, then hours and
     * minutes, then days, hours and minutes, dropping zero parts. For example, 5,400,000 ms gives
     * minute 90, then hour 1 and minute 30, so "1小时30分钟". With clicked true, the minute and hour
     * tiers are skipped. Anything under 24 hours, zero included, becomes "1天", and longer spans
     * become days + 1, plus 1 more if hours remain; 50 hours gives "4天". A negative span is
     * prefixed with "- ".
     */
    public static String formatDuration (long millis, boolean clicked) {
        long second = millis / 1000l;
        if(Math.abs(second) < 60l && !clicked){
            return "0分钟";
        }else{
            long minute = second / 60l;
            // Java's % keeps the dividend's sign, which is why the parts are printed through
            // Math.abs.
            second =  second % 60l;

            if(Math.abs(minute) < 60l && !clicked){
                return (minute < 0l ? "- " : "") + Math.abs(minute) +"分钟";
            }else{
                long hour = minute / 60l;
                minute = minute % 60l;

                if(Math.abs(hour) < 24l){
                    if(!clicked) {
                        return (hour < 0l ? "- " : "") + Math.abs(hour) + "小时" + (minute == 0l ? "" : Math.abs(minute) + "分钟");
                    }else{
                        return (hour < 0l ? "- " : "") + "1天";
                    }
                }else{
                    long day = hour / 24l;
                    hour = hour % 24l;

                    if(!clicked) {
                        return (day < 0l ? "- " : "") + Math.abs(day) + "天" + (hour == 0l ? "" : Math.abs(hour) + "小时") + (minute == 0l ? "" : Math.abs(minute) + "分钟");
                    }else{
                        return (day < 0l ? "- " : "") +  (Math.abs(day) + 1l + (hour == 0 ? 0 : 1)) + "天";
                    }
                }
            }
        }
    }

    /**
     * Numeric counterpart of getTimeSpan, returning 0 for null dates. Type 2 returns the raw days
     * and type 1 applies the same half-day rules. Any other type adds 1 to a non-negative span, so
     * a same-day range counts as 1.
     */
    public static float getDurationDays(DalveVexDate start, DalveVexDate end, int type){
        float result = 0;
        if(start != null  && end != null){
            Calendar s = Calendar.getInstance();
            s.set( start.getYear(), start.getMonth() - 1, start.getDay(), start.getHour(), start.getMinute());
            Calendar e = Calendar.getInstance();
            e.set( end.getYear(), end.getMonth() - 1, end.getDay(), end.getHour(), end.getMinute());

            float days = millisToDays( e.getTimeInMillis() - s.getTimeInMillis());

            if(type == 2){
                result = days;
            }else if(type == 1){
                DalveVexDate.HalfDay endHalfDay = end.getHalfDay();
                if(endHalfDay == start.getHalfDay()){
                    if(days >= 0) {
                        days += 0.5F;
                    }
                }else{
                    if(endHalfDay == DalveVexDate.HalfDay.PM){
                        if(days >= 0) {
                            days += 1.0F;
                        }
                    }else{
                        if(days >= 0) {
                            days += 1.0F;
                        }else{
                            days -= 1.0F;
                        }
                    }
                }
                result = days;
            }else {
                if(days >= 0) {
                    days += 1.0F;
                }
                result = days;
            }
        }
        return result;
    }

    /**
     * Spans under an hour give 0; longer ones are truncated toward zero to whole hours and divided
     * by 24, so 36.5 hours gives 36 / 24 = 1.5.
     */
    private static float millisToDays(long millis) {
        long second = millis / 1000l;
        if(Math.abs(second) < 60l){
            return 0.0f;
        }else{
            long minute = second / 60l;
            if(Math.abs(minute) < 60l){
                return 0.0f;
            }else{
                long hour = minute / 60l;

                return hour / 24.0f;
            }
        }
    }

    /**
     * Only the year, month and day of the argument are used, and the argument is not changed.
     */
    public static int getDaysInMonth(Calendar d/*用来获取年月*/) {
        Calendar cal = Calendar.getInstance();
        cal.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.DATE, 1);
        // Rolling the 1st back by one wraps within the same month to its last day without changing
        // the month, so February 2024 gives 29.
        cal.roll(Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }

    /**
     * 获取本周的开始时间
     * @param date
     * @param pattern
     * @return
     */
    public static String formatWeekStart(Date date,String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        // Steps back to the locale's first day of the week: a Wednesday (4) with Sunday first (1)
        // gives (4 - 1 + 7) % 7 = 3 days back. The + 7 keeps a Sunday non-negative when Monday is
        // first: (1 - 2 + 7) % 7 = 6.
        cal.add(Calendar.DATE, -((dayOfWeek - cal.getFirstDayOfWeek() + 7) % 7));

        return format.format(cal.getTime());
    }

    /**
     * 获取当周的结束时间
     * @param date
     * @param pattern
     * @return
     */
    public static String formatWeekEnd(Date date,String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        // Moves forward to the last day of the locale's week: Saturday with Sunday first, e.g. +3
        // from a Wednesday.
        int offset = 6 - (dayOfWeek - cal.getFirstDayOfWeek() + 7) % 7;

        cal.add(Calendar.DATE, offset);

        return format.format(cal.getTime());
    }


    /**
     * 获取这个月的开始时间
     * @param date
     * @param pattern
     * @return
     */
    public static String formatMonthStart(Date date,String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Only the day changes; the hour and minute of the input are kept.
        cal.set(Calendar.DAY_OF_MONTH, 1);


        return format.format(cal.getTime());
    }


    /**
     * 获取这个月的结束时间
     * @param date
     * @param pattern
     * @return
     */
    public static String formatMonthEnd(Date date,String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, 1);
        // Day 0 of the next month is normalised to the last day of the current one. Adding the
        // month first keeps 31 Jan working: it clamps to 29 Feb 2024, and day 0 then gives 31 Jan.
        cal.set(Calendar.DAY_OF_MONTH, 0);

        return format.format(cal.getTime());
    }
}
