/*
 * Checks that a late sign-in stored on the server for today makes the month calendar mark today as
 * abnormal. The test builds a 09:00–18:00 rule for the member and records a 09:30 sign-in, then
 * logs in at the office position. It opens the attendance home from the home grid and the calendar
 * from the home's menu. The calendar fragment's day decorators are then read by reflection, and
 * the day's card list is read for the rule name and sign time. Kq.Places shadows the geocoder, and
 * Kq.stop destroys the attendance home and stops the server after each test.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.calender.CalenderActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Calendar;

import standin.server.AttendanceState;

/**
 * The month calendar (/main/CalenderActivity), from the home grid's attendance cell: a late clock-in marks its day
 * abnormal and shows on the day's card.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(shadows = Kq.Places.class, qualifiers = "zh-rCN-w360dp-h1600dp")
public class CalendarTest {
    private final Kq.Company c = Kq.company();

    @After
    public void stop() {
        Kq.stop(c);
    }

    /** Whether one of the calendar screen's day markers (its decorator field) marks today. */
    private static boolean marks(Activity calendar, String decorator) throws ReflectiveOperationException {
        // Takes the first fragment of the calendar screen as the one holding the decorators.
        Fragment fragment = ((FragmentActivity) calendar).getSupportFragmentManager().getFragments().get(0);
        // The decorator is looked up by declared field name, so a renamed field fails here with
        // NoSuchFieldException.
        java.lang.reflect.Field field = fragment.getClass().getDeclaredField(decorator);
        field.setAccessible(true);
        // Asks the decorator whether it would mark today's date, built from the device's current
        // Calendar.
        return ((DayViewDecorator) field.get(fragment)).shouldDecorate(CalendarDay.from(Calendar.getInstance()));
    }

    @Test
    public void aLateClockInMarksTheDayAbnormalAndShowsOnItsCard() throws Exception {
        // The rule has a range of 300 metres and has only the member assigned.
        AttendanceState.Rule office = c.rule("Office hours", "09:00", "18:00", 300, c.bob);
        // Kq.at sets the server clock to 09:30 today and returns that time in milliseconds, which
        // is used as the sign time. That is 30 minutes after the rule's 09:00 start.
        long late = Kq.at(c, 9, 30);
        c.state().sign(c.bob.id, c.id, office.id, AttendanceState.SIGN_IN, Kq.OFFICE_LAT, Kq.OFFICE_LNG, late);
        Kq.start(c, c.bob, Kq.OFFICE_LAT, Kq.OFFICE_LNG);
        KaoqinHomeActivity home = Kq.openFromGrid();
        Kq.settle();
        Activity calendar = AppRun.open(Kq.fromMenu(home, R.id.kaoqin_popup_rili_iv));
        assertEquals(CalenderActivity.class, calendar.getClass());
        // A member's panel has no admin entries (data, rules, export).
        android.view.View panel = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        // The member's popup panel, still showing after fromMenu, hides the admin section.
        assertEquals(android.view.View.GONE, panel.findViewById(R.id.kaoqin_popup_ll).getVisibility());

        // The month's records arrive from the server after the screen opens, so the test polls
        // until the abnormal decorator marks today. A reflection failure is rethrown unchecked.
        AppRun.idleUntil(() -> {
            try {
                return marks(calendar, "ycDecorator");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, 10000);
        // The normal decorator must not mark the same day.
        assertFalse(marks(calendar, "zcDecorator"));
        RecyclerView cards = calendar.findViewById(R.id.calender_mrv);
        AppRun.idleUntil(() -> cards.getAdapter().getItemCount() == 1, 10000);
        java.util.List<String> shown = AppRun.texts(AppRun.row(cards, 0));
        // The assertion message carries every shown text, so a failure shows what the card held.
        assertTrue(shown.toString(), shown.contains("Office hours") && shown.contains("签到时间 09:30:00"));
    }
}
