/*
 * Formats a millisecond duration as hh:mm:ss with two-digit zero padding, e.g. 3,725,000 ms gives
 * 01:02:05; hours of 100 or more print with all their digits.
 */
package com.dalvevex.videoconferencing.utils;

public class DurationFormatter {
    public static String formatDuration(long callDuration){
        StringBuffer callDurationStr=new StringBuffer();
        int timeStamp = Long.valueOf(callDuration).intValue() / 1000;
        int hour = timeStamp / 60 / 60;
        int minute = timeStamp / 60 % 60;
        int second = timeStamp % 60;
        callDurationStr.append(hour < 10 ? "0" + hour : hour).append(":")
                .append(minute < 10 ? "0" + minute : minute).append(":")
                .append(second < 10 ? "0" + second : second);
        return callDurationStr.toString();
    }

}
