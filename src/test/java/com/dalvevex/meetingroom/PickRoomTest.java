/*
 * Walks the meeting-room picker from the main screen. The tests cover the date tabs, a room's
 * half-hour slots against another company's booking and the own company's booking, and switching
 * centre through ChooseCenterActivity. A slot index n means n half-hours after midnight: 16 is
 * 08:00, 19 is 09:30 and 28 is 14:00. The second test covers a company that has no centre.
 */
package com.dalvevex.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.dalvevex.meetingroom.mvp.choose.SelectMeetingRoomActivity;
import com.dalvevex.meetingroom.mvp.location.ChooseCenterActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.MeetingRoomEndpoints;
import standin.server.Store;

/** Picking a centre, a date tab and a free slot of a room from the home grid's meeting-room entry. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class PickRoomTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aFreeSlotCanBeChosenABookedOneNotAndTheCentreChanges() {
        Mr.World w = new Mr.World(server);
        // Bob is seeded in another company, Beta, so his 10:00-11:00 booking blocks the slots it
        // covers. Cid books under Ann's company, so his 14:00 booking counts as the company's own.
        Store.User bob = server.getStore().seedUser("65", "92345678", Mr.PASSWORD, "Bob", "Beta");
        String tomorrow = Mr.day(1);
        w.state.book(w.sky, bob.id, bob.currentCompanyId, tomorrow + " 10:00", tomorrow + " 11:00");
        Store.User cid = w.colleague("Cid", "93456789");
        w.state.book(w.sky, cid.id, w.ann.currentCompanyId, tomorrow + " 14:00", tomorrow + " 15:00");
        // A second project, Harbour, with room Bay on 3F, gives the centre list a row to switch
        // to.
        MeetingRoomEndpoints.Project harbour = MeetingRoomEndpoints.addProject(server.getStore(), w.ann.currentCompanyId,
                "Central", "Singapore", "Marina", "Harbour", "2 Bay Road");
        w.state.addRoom(harbour, "Bay", 80).floorInfo = "3F";

        SelectMeetingRoomActivity rooms = Mr.openRooms(Mr.openMain(server, w.ann));
        AppRun.idleUntil(() -> "Tower".equals(Mr.text(rooms, R.id.tv_title)), 10000);
        TabLayout tabs = AppRun.view(rooms, R.id.tab_layout);
        // There are 31 date tabs, today at index 0 followed by thirty more days, and index 1 is
        // labelled tomorrow. The parent of a tab's custom view is the tab view that takes the
        // click.
        assertEquals(31, tabs.getTabCount());
        assertEquals(rooms.getString(R.string.tomorrow), Mr.text(tabs.getTabAt(1).getCustomView(), R.id.tv_week));
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        AppRun.idle();

        RecyclerView list = Mr.roomList(rooms);
        View row = AppRun.row(list, 0);
        assertEquals("Sky (12F)", Mr.text(row, R.id.tv_name));
        assertTrue(AppRun.texts(row).contains("Projector"));
        Button book = row.findViewById(R.id.btn_book);

        // 9:30 to 10:30 overlaps Beta's 10:00 booking: it can't be booked.
        Mr.tapSlot(list, 0, 19);
        // A pick that overlaps a booking disables the book button and relabels it.
        assertFalse(book.isEnabled());
        assertEquals(rooms.getString(R.string.mr_unenable_check), book.getText().toString());
        // Acme's own booking is the special area: tapping it only says so.
        Mr.tapSlot(list, 0, 28);
        assertEquals(rooms.getString(R.string.mr_special_area_click_toast), AppRun.toast());
        // 8:00 to 9:00 is free.
        Mr.tapSlot(list, 0, 16);
        assertTrue(book.isEnabled());
        // A free one-hour pick shows its time range and length.
        assertEquals("08:00-09:00, 1 h", Mr.text(row, R.id.tv_select_time));

        AppRun.forgetStarted();
        // Tapping the title opens the centre chooser. Its result is handed back to the rooms
        // screen with receiveResult, because Robolectric does not deliver activity results on its
        // own.
        AppRun.click(rooms, R.id.tv_title);
        Intent request = AppRun.awaitStarted(ChooseCenterActivity.class);
        Activity centres = AppRun.open(request);
        RecyclerView centreList = AppRun.view(centres, R.id.recycler_view);
        AppRun.idleUntil(() -> Mr.withText(centreList, "Harbour") != null, 10000);
        View harbourRow = Mr.withText(centreList, "Harbour");
        // The row's parent is tapped because the Harbour text view sits inside the list item.
        AppRun.tap(centreList, (View) harbourRow.getParent());
        Shadows.shadowOf(rooms).receiveResult(request, Shadows.shadowOf(centres).getResultCode(), Shadows.shadowOf(centres).getResultIntent());
        AppRun.idle();
        // The rooms reload for Harbour, and row 0 becomes Bay with its floor.
        assertEquals("Harbour", Mr.text(rooms, R.id.tv_title));
        assertEquals("Bay (3F)", Mr.text(AppRun.row(Mr.roomList(rooms), 0), R.id.tv_name));
    }

    @Test
    public void aCompanyWithoutACentreGetsTheDatesUnderTheAllTitle() {
        // Ann is seeded on her own with no project added. The title falls back to all, and the
        // date pager still gets an adapter.
        Store.User ann = server.getStore().seedUser("65", "91234567", Mr.PASSWORD, "Ann", "Acme");
        SelectMeetingRoomActivity rooms = Mr.openRooms(Mr.openMain(server, ann));
        assertEquals(rooms.getString(R.string.all), Mr.text(rooms, R.id.tv_title));
        assertNotNull(((ViewPager) AppRun.view(rooms, R.id.view_pager)).getAdapter());
    }
}
