package com.jalnovia.banbanapp.calendar.view;

import java.util.HashSet;
import java.util.Set;

/**
 * The attendance state of each day of the month that CalendarView shows: rest, normal, abnormal or
 * field-work days, set from the server's answer and cleared before another month loads.
 */
public class DayManager {
    /** Whether the month's states loaded; without them no day is marked. */
    public static boolean isHavaData;

    static final Set<Integer> restDays = new HashSet<>();
    static final Set<Integer> nomalDays = new HashSet<>();
    static final Set<Integer> abnormalDays = new HashSet<>();
    static final Set<Integer> outDays = new HashSet<>();

    public static void addRestDays(int day) {
        restDays.add(day);
    }

    public static void addNomalDays(int day) {
        nomalDays.add(day);
    }

    public static void addAbnormalDays(int day) {
        abnormalDays.add(day);
    }

    public static void addOutDays(int day) {
        outDays.add(day);
    }

    public static void removeAll() {
        restDays.clear();
        nomalDays.clear();
        abnormalDays.clear();
        outDays.clear();
    }
}
