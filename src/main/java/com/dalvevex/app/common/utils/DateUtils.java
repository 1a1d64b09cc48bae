/*
 * Static helpers that parse and format dates with SimpleDateFormat in the default locale and time
 * zone, a few that format with Android's DateFormat, helpers that compute dates relative to today,
 * and helpers that split the gap between two timestamps. Every method that parses or formats
 * builds its own formatter, so no formatter is shared between calls or threads. Each method
 * handles parse failure in its own way: some throw ParseException, some print the stack trace and
 * return null or 0, and some fall back to the current time.
 */
package com.dalvevex.app.common.utils;

import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(@NonNull Date date, @NonNull String format){
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 按 format 转 String
     * @param millis millis
     * @param format format
     * @return string
     */
    public static String formatMillis(long millis, @NonNull String format){
        Date date;
        try {
            // Round-trips the instant through the pattern, which drops any field the pattern
            // lacks. With "yyyy-MM-dd" the time of day becomes midnight. If the re-parse fails,
            // the raw millis are formatted instead, and both paths print the same text.
            date = normalizeMillis(millis, format);
        } catch (ParseException e) {
            date = new Date(millis);
            e.printStackTrace();
        }
        return formatDate(date, format);
    }

    public static Date parseDate(@NonNull String dateStr, @NonNull String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.getDefault()).parse(dateStr);
    }

    public static long parseToMillis(@NonNull String str, @NonNull String format) {
        Date date = parseQuietly(str, format);
        // Returns 0 on a parse failure, which cannot be told apart from a real epoch date.
        return date == null ? 0 : toMillis(date);
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * Formats, then parses back, which truncates the instant to the precision of the pattern. A
     * pattern that cannot read its own output throws ParseException.
     */
    public static Date normalizeMillis(long millis, @NonNull String format) throws ParseException {
        String date = formatDatePattern(new Date(millis), format);
        return parseDate(date, format);
    }

    public static long parseDayToMillis(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns 0 when the input is not a "yyyy-MM-dd" date.
        return date != null ? date.getTime() : 0;
    }

    /**
     * 解析失败返回null
     */
    public static Date parseQuietly(String datestr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 解析失败返回null
     */
    public static Date parseDateTime(String datestr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatMonthDayTime(Date date) {
        // Month and day are zero-padded and no space is placed before the time, for example
        // "03月07日09:05".
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日HH:mm", Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * 格式化时间
     * @param date date
     * @param format pattern
     * @return string
     */
    public static String formatWithPattern(@NonNull Date date, @NonNull String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Parses {@code date} with pattern {@code from} and formats it with pattern {@code to};
     * falls back to the current time if parsing fails.
     *
     * @param date date
     * @param from pattern
     * @param to   format
     * @return string
     */
    public static String reformatDate(@NonNull String date, @NonNull String from, @NonNull String to) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(from, Locale.getDefault());
        // Starts as the current time, so a parse failure formats now instead of throwing.
        Date parsed = new Date();
        try {
            parsed = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatWithPattern(parsed, to);
    }

    /**
     * @param timeInMillis millis
     * @return string
     */
    public static String formatMinuteOf(long timeInMillis) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeInMillis);
        // Goes through Calendar and back to Date; the instant is unchanged.
        return formatDateMinute(instance.getTime());
    }

    public static String formatDateMinute(@NonNull Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * 格式化
     *
     * @param date date
     * @param pattern yyyy-MM-dd HH:mm:ss
     * @return string
     */
    public static String formatDatePattern(@NonNull Date date, @NonNull String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * used to convert 2017-10-17 17:00 to 17:00
     *
     * @param str yyyy-MM-dd HH:mm
     * @return string
     */
    public static String timeOfDay(@NonNull String str) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // Re-formats the parsed value and keeps the part after the space. "2017-10-17 9:05"
        // becomes "09:05", because parsing accepts one hour digit and formatting pads it.
        return formatter.format(parseMinute(str)).split(" ")[1];
    }

    /**
     * parse  2017-10-17 17:00
     *
     * @param str date
     * @return date, null if parsing fails
     */
    public static Date parseMinute(@NonNull String str) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // The ParsePosition overload returns null on failure instead of throwing. It reads from
        // index 0 and ignores any text after a match.
        return formatter.parse(str, new ParsePosition(0));
    }

    public static Date parseLenient(@NonNull String date, @NonNull String format) {
        // Same no-throw behaviour as parseMinute, but takes any pattern.
        return new SimpleDateFormat(format, Locale.getDefault()).parse(date, new ParsePosition(0));
    }

    /**
     * input milliseconds
     * "yyyy-MM-dd HH:mm" used to convert 2017-10-18 17:00 to 17:00
     *
     * @param timeInMillis millis
     * @return hour:minute
     */
    public static String timeOfMinute(long timeInMillis) {
        // Formats in the device's default time zone and returns the token after the space, for
        // example "17:00".
        return android.text.format.DateFormat.format("yyyy-MM-dd HH:mm",
                timeInMillis).toString().split(" ")[1];
    }

    /**
     * input milliseconds
     * "yyyy-MM-dd HH:mm" used to convert 2017-10-18 17:00
     *
     * @param timeInMillis millis
     * @return yyyy-MM-dd HH:mm
     */
    public static String formatMinuteString(long timeInMillis) {
        return android.text.format.DateFormat.format("yyyy-MM-dd HH:mm",
                timeInMillis).toString();
    }

    /**
     *
     * @param millis millis
     * @param format pattern
     * @return string
     */
    public static String formatMillisPattern(long millis, @NonNull String format){
        // The pattern is read by android.text.format.DateFormat, not by SimpleDateFormat.
        return android.text.format.DateFormat.format(format,millis).toString();
    }

    /**
     * "yyyy-MM-dd"
     * @return 昨天
     */
    public static String yesterdayDate(){
        Calendar calendar = Calendar.getInstance();
        // Subtracting a day rolls across months and years; on March 1 this gives the last day of
        // February.
        calendar.add(Calendar.DAY_OF_MONTH,-1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    public static String todayDate(){
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static String dayOffsetDate(int offset){
        Calendar calendar = Calendar.getInstance();
        // A negative offset moves backward and a positive one forward, crossing month ends as
        // needed.
        calendar.add(Calendar.DAY_OF_MONTH,offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    public static String dayOffsetWithPattern(int offset,@NonNull String pattern){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH,offset);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }


    public static int compareDates(@NonNull String date1,@NonNull String date2, @NonNull String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        try
        {
            Date parsedDate2 = formatter.parse(date2);
            Date parsedDate1 = formatter.parse(date1);
            // Returns 1 when date1 is later, -1 when it is earlier, and 0 when they are equal.
            return parsedDate1.getTime() > parsedDate2.getTime() ? 1 : (parsedDate2.getTime() > parsedDate1.getTime() ? -1 : 0);
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // A parse failure also returns 0, the same result as equal dates.
        return 0;
    }

    public static String nowCompact(){
        // Fourteen digits with no separators, for example "20240105093000".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }


    /**
     * @param pattern pattern
     * @return date
     */
    public static String nowFormatted(@NonNull String pattern) {
        Date nowDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return simpleDateFormat.format(nowDate);
    }

    /**
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String nowDateTime(){
        return nowFormatted("yyyy-MM-dd HH:mm:ss");
    }

    public static long parseMillisOrNow(@NonNull String format, @NonNull String date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Date parsed;
        try {
            parsed = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // A date that cannot be parsed yields the current time.
            parsed = new Date();
        }
        return parsed.getTime();
    }

    /**
     *
     * @return 当前毫秒数
     */
    public static long currentMillis(){
        return new Date().getTime();
    }

    public static String lastDayOfMonth(@NonNull String pattern){
        Calendar calendar = Calendar.getInstance();
        // The number of days in the current month, from 28 to 31; the time of day is kept.
        int maxDate = calendar.getActualMaximum(Calendar.DATE);
        calendar.set(Calendar.DATE, maxDate);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String firstDayOfMonth(@NonNull String pattern){
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        GregorianCalendar cal = (GregorianCalendar) Calendar.getInstance();
        cal.setTime(date);
        // Moves to day 1 of the current month and keeps the current time of day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return simpleDateFormat.format(cal.getTime());
    }

    public static String lastMonthYearMonth(){
        Calendar c = Calendar.getInstance();    //获得一个日历的实例
        // In January this gives December of the previous year.
        c.add(Calendar.MONTH, -1);
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());//设置日期格式
        return df.format(c.getTime());
    }

    public static String lastDayOfPreviousMonth(@NonNull String pattern){
        SimpleDateFormat format =  new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar c = Calendar.getInstance();
        // A lenient Calendar treats day 0 as the day before the 1st, which is the last day of the
        // previous month; in March that is February 28 or 29.
        c.set(Calendar.DAY_OF_MONTH, 0);
        return format.format(c.getTime());
    }
    //获得上月的第一天
    public static String firstDayOfPreviousMonth(@NonNull String pattern){
        SimpleDateFormat format =  new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar c = Calendar.getInstance();
        // The month is moved first and the day set after. On March 31, moving back one month
        // clamps to February's last day, and setting day 1 then gives February 1.
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return format.format(c.getTime());
    }

    public static long[] timeDifferenceParts(@NonNull String start,@NonNull String end){
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;

        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date begin = sim.parse(start);
            Date finish = sim.parse(end);
            long diff = begin.getTime();
            long finishMillis;
            // Takes the absolute gap, so swapping start and end gives the same parts.
            if(diff < (finishMillis = finish.getTime())){
                diff = finishMillis-diff;
            }else {
                diff = diff - finishMillis;
            }
            // Each unit removes the larger ones already counted. A gap of 90061000 ms gives 1 day,
            // 1 hour, 1 minute and 1 second.
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns all zeros when either string fails to parse.
        return new long[]{day, hour, min, sec};
    }


    /**
     * Returns only the hours left after whole days, 0 to 23, of the absolute gap; 26 hours gives
     * 2. A parse failure gives 0.
     */
    public static long remainderHours(@NonNull String startTime,@NonNull String endTime,@NonNull String pattern){
        long hours = 0;

        SimpleDateFormat sim = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            Date begin = sim.parse(startTime);
            Date finish = sim.parse(endTime);
            long diff = begin.getTime();
            long finishMillis;
            if(diff < (finishMillis = finish.getTime())){
                diff = finishMillis-diff;
            }else {
                diff = diff - finishMillis;
            }
            // 天
            long day = diff / (24 * 60 * 60 * 1000);
            // 小时
            hours = (diff / (60 * 60 * 1000) - day * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return hours;
    }


}
