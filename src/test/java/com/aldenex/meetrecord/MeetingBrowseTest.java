/*
 * Checks the meeting date screen and the search screen for the first user. That user creates seven
 * meetings today. The second user creates one more that lists the first user, moved to another day
 * of the current month, and one alone that never shows. The list starts with five rows and a
 * pull-up loads the other two, the calendar marks both days, tapping the other day lists only its
 * meeting, and search narrows with each letter typed. schemeDays reads the calendar's marks by
 * reflection, and tapDay turns a date into a tap inside the month grid.
 */
package com.aldenex.meetrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldenex.meetrecord.meetingfind.MeetingSearchActivity;
import com.haibin.calendarview.CalendarView;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import standin.server.ApiServer;
import standin.server.MeetRecordEndpoints;
import standin.server.Store;

/** Browsing one's meetings by calendar day (dots, paging) and searching them by name. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class MeetingBrowseTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void daysWithMeetingsAreMarkedTheListPagesByFiveAndSearchFollowsTheText() {
        Store store = server.getStore();
        Store.User ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Store.User bob = store.seedUser("65", "92345678", "secret2", "Bob", null);
        store.addMember(bob.id, ann.currentCompanyId, false);
        for (int i = 1; i <= 7; i++) {
            Mt.createMeeting(server, ann, "Weekly " + i);
        }
        Calendar other = Calendar.getInstance();
        // Picks the 1st, or the 2nd when today is the 1st, so the other day is in the shown month
        // and is never today.
        other.set(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        String budget = Mt.createMeeting(server, bob, "Budget review", ann);
        // The start time is overwritten in the store directly, moving this meeting off today.
        MeetRecordEndpoints.state(store).meeting(budget).startTimestamp = other.getTimeInMillis();
        Mt.createMeeting(server, bob, "Budget of Bob alone");

        Mt.startLoggedIn(server, ann);
        Activity dates = AppRun.openRoute("/meetrecord/MeetingDateActivity");
        RecyclerView list = AppRun.view(dates, R.id.recyclerView);
        // The first page shows five of today's seven meetings.
        Mt.await(() -> list.getAdapter().getItemCount() == 5);
        CalendarView calendar = AppRun.view(dates, R.id.calendarView);
        Mt.await(() -> schemeDays(calendar).size() == 2);
        // Marks are keyed as yyyyMMdd, so today and the other day must be exactly the two keys.
        assertEquals(new TreeSet<>(List.of(day(Calendar.getInstance()), day(other))), schemeDays(calendar));

        Mt.pullUp(AppRun.view(dates, R.id.refresh_layout));
        Mt.await(() -> list.getAdapter().getItemCount() == 7);

        tapDay(calendar, other);
        Mt.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Budget review", title(list, 0));
        // A day with a meeting must not show the empty state.
        assertEquals(View.GONE, dates.findViewById(R.id.lin_no_data).getVisibility());

        AppRun.click(dates, R.id.fl_center);
        Activity search = Mt.openNext(MeetingSearchActivity.class);
        RecyclerView found = AppRun.view(search, R.id.recycler_view);
        EditText input = AppRun.view(search, R.id.edit_input);
        // Typing "e" matches eight meetings: the seven weekly ones and the shared budget review,
        // but not the second user's own meeting. Adding "v" leaves only the review.
        try (AppRun.ServerCalls calls = new AppRun.ServerCalls()) {
            Mt.type(input, "e");
            Mt.await(() -> found.getAdapter().getItemCount() == 8);
            Mt.type(input, "v");
            Mt.await(() -> found.getAdapter().getItemCount() == 1);
            assertEquals("Budget review", title(found, 0));

            // Clearing the text empties the list and shows the empty state without a request: only
            // the two typed letters reach gpmeeting/list.
            input.setText("");
            AppRun.idle();
            assertEquals(0, found.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, search.findViewById(R.id.lin_no_data).getVisibility());
            assertEquals(2, calls.count("gra/gpmeeting/list"));
        }
    }

    /** The days the calendar marks, as yyyyMMdd. */
    @SuppressWarnings("unchecked")
    private static TreeSet<String> schemeDays(CalendarView calendar) {
        try {
            // The marks live in a private field, read here by name; if the field cannot be read,
            // the test fails with IllegalStateException.
            java.lang.reflect.Field f = CalendarView.class.getDeclaredField("mSchemeDates");
            f.setAccessible(true);
            return new TreeSet<>(((Map<String, ?>) f.get(calendar)).keySet());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    /** Taps a day of the shown month: the month grid starts on the Sunday before the 1st. */
    private static void tapDay(CalendarView calendar, Calendar day) {
        View month = calendar.getChildAt(0);
        AppRun.layout(month);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The index counts cells from the grid's first Sunday. If the 1st is a Wednesday
        // (DAY_OF_WEEK 4), the 2nd has index 4 − 1 + 2 − 1 = 4: column 4, row 0.
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        // Integer division gives cells 68 pixels wide and 333 high; adding 10 puts the touch
        // inside the cell, so index 4 lands at x = 282, y = 10.
        float x = (index % 7) * (480 / 7) + 10;
        float y = (index / 7) * (2000 / 6) + 10;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap; idle lets the calendar handle
        // it and reload the list.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) AppRun.row(list, position).findViewById(R.id.txt_meet_title)).getText().toString();
    }
}
