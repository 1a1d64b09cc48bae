package com.dalvevex.app.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtils {

    public static Date convertTimeZone(Date date, TimeZone sourceTimeZone, TimeZone targetTimeZone) {

        // Raw offsets leave out daylight saving. With an 8-hour raw source offset and a 0-hour
        // target, the result is 8 hours earlier.
        long sourceOffset = sourceTimeZone.getRawOffset();
        long targetOffset = targetTimeZone.getRawOffset();
        long offset = sourceOffset - targetOffset;
        return new Date(date.getTime() - offset);
    }

    /**
     * @param dateStr date string
     * @param pattern pattern used to parse and format
     * @return the date formatted with the same pattern in the default time zone, null if parsing fails
     */
    public static String convertToLocalZone(String dateStr, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            Date date = sdf.parse(dateStr);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static final String SHANGHAI_ZONE_ID = "Asia/Shanghai";

    public static String formatInShanghai(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // A fixed zone, so the output does not depend on the device's time zone setting.
        sdf.setTimeZone(TimeZone.getTimeZone(SHANGHAI_ZONE_ID));
        return sdf.format(date);
    }
}
