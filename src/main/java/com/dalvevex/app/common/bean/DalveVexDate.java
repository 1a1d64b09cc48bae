/*
 * Mutable date and time that the picker fills field by field and that turns into a java.util.Date
 * or a formatted string on demand. getDate builds a fresh Calendar from the current fields on each
 * call, and the format methods both go through it, so a setter takes effect on the next call.
 */
package com.dalvevex.app.common.bean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date picked in DateTimePickerDialog: year, month (1-12), day, hour, minute and, for leave
 * requests, the half day.
 */
public class DalveVexDate {

    /**
     * The label is the text that getString appends after the day for the half-day picker.
     */
    public enum HalfDay {
        AM("上午"),
        PM("下午");

        private final String name;

        HalfDay(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private HalfDay halfDay;

    /**
     * Hour and minute start at 0 and halfDay at null, so getDate gives midnight of that day.
     */
    public DalveVexDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public DalveVexDate(DalveVexDate other) {
        this.year = other.year;
        this.month = other.month;
        this.day = other.day;
        this.hour = other.hour;
        this.minute = other.minute;
        this.halfDay = other.halfDay;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public HalfDay getHalfDay() {
        return halfDay;
    }

    public void setHalfDay(HalfDay halfDay) {
        this.halfDay = halfDay;
    }

    /**
     * clear() drops the current time's seconds and milliseconds, and month - 1 converts to
     * Calendar's 0-based months; Calendar is lenient by default, so month 13 rolls over to January
     * of the next year.
     */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime();
    }

    public String getFormatString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(getDate());
    }

    /**
     * The date as a picker of the given type shows it (DateTimePickerDialog.TYPE_*): the day and
     * its half day for TYPE_HALF_DAY, the day and time for TYPE_TIME, else the day.
     */
    public String getString(int type) {
        // A null halfDay gives the bare day with no trailing space; for type 2, hour 9 and minute
        // 5 print as 09:05.
        if (type == 1) {
            return getFormatString("yyyy-MM-dd") + (halfDay != null ? " " + halfDay.getName() : "");
        } else if (type == 2) {
            return getFormatString("yyyy-MM-dd HH:mm");
        }
        return getFormatString("yyyy-MM-dd");
    }
}
