/*
 * Turns a timestamp into a relative label: today shows only the time, yesterday gets a localized
 * prefix, recent days of the current week show a weekday name, other dates this year show month
 * and day, and dates in another year add the year. formatTimestamp parses a "yyyy-MM-dd HH:mm:ss"
 * string through DateUtils.parseMillisOrNow and hands the millis to formatRelativeTime, which
 * picks a branch and formats through one of the three SimpleDateFormat helpers. Patterns, labels
 * and weekday names come from resources of the context returned by AppUrls.getContext().
 */
package com.dalvevex.app.common.utils;

import com.dalvevex.app.common.R;
import com.dalvevex.app.common.base.delegate.AppUrls;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 将时间戳转为相对时间显示
 */
public class DateDisplayUtils {

    /**
     * Read once, when the class is first loaded, so the AppUrls context must already exist by
     * then; it is indexed by DAY_OF_WEEK - 1, so slot 0 belongs to Sunday.
     */
    static String []weekNames = AppUrls.getContext().getResources().getStringArray(R.array.weeks);

    public static String formatTimestamp(String dateStr){
        // A string that does not parse becomes the current time, so it is shown as a time of
        // today.
        long timeStamp = DateUtils.parseMillisOrNow("yyyy-MM-dd HH:mm:ss", dateStr);
        return formatRelativeTime(timeStamp);
    }

    public static String formatRelativeTime(long timeStamp){
        String timeString;
        Calendar current = Calendar.getInstance();
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(timeStamp);
        boolean isThisYear;
        String monthDayPattern = "M月d日 HH:mm";
        String yearMonthDayPattern = "yyyy年M月d日 HH:mm";
        // The built-in Chinese patterns are used only when no context is available; resource
        // patterns replace them otherwise.
        if (AppUrls.getContext() != null) {
            monthDayPattern = AppUrls.getContext().getString(R.string.date_md);
            yearMonthDayPattern = AppUrls.getContext().getString(R.string.date_ymd);
        }
        isThisYear = current.get(Calendar.YEAR) == temp.get(Calendar.YEAR);
        if (isThisYear) {
            boolean isThisMonth = current.get(Calendar.YEAR) == temp.get(Calendar.YEAR)
                    && current.get(Calendar.MONTH) == temp.get(Calendar.MONTH);
            if (isThisMonth) {
                // Year and month already match, so the plain day difference decides. With today
                // the 15th and a timestamp on the 12th, the difference is 3. A later day of this
                // month gives a negative value and falls to default.
                switch (current.get(Calendar.DAY_OF_MONTH) - temp.get(Calendar.DAY_OF_MONTH)) {
                    case 0:
                        timeString = formatHourMinute(timeStamp);
                        break;
                    case 1:
                        timeString = AppUrls.getContext().getString(R.string.date_yesterday) + formatHourMinute(timeStamp);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // Two to six days back can still sit in an earlier week; in that case the
                        // month-day date is shown instead of a weekday.
                        boolean isThisWeek = temp.get(Calendar.WEEK_OF_MONTH) == current.get(Calendar.WEEK_OF_MONTH);
                        if (isThisWeek) {
                            // Sunday (DAY_OF_WEEK 1) is shown as a date, not as a weekday name.
                            if (temp.get(Calendar.DAY_OF_WEEK) == 1) {
                                timeString = formatDateWithPattern(timeStamp, monthDayPattern);
                            } else {
                                timeString = weekNames[temp.get(Calendar.DAY_OF_WEEK) - 1] + formatHourMinute(timeStamp);
                            }
                        }else {
                            timeString = formatDateWithPattern(timeStamp, monthDayPattern);
                        }
                        break;
                    default:
                        timeString = formatDateWithPattern(timeStamp, monthDayPattern);
                        break;
                }
            } else {
                timeString = formatDateWithPattern(timeStamp, monthDayPattern);
            }
        } else {
            // Any timestamp from another year, past or future, is shown with its year.
            timeString = formatDateFallback(timeStamp, yearMonthDayPattern);
        }


        return timeString;
    }



    public static String formatHourMinute(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    public static String formatDateWithPattern(long time, String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(time));
    }

    public static String formatDateFallback(long time, String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(time));
    }
}
