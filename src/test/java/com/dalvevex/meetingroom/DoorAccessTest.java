/*
 * Tests giving attendees of a paid booking access to the room's door. The test seeds a colleague,
 * Bob, and a door attached to Sky, then books and pays 10:00 to 12:00 tomorrow. Next it opens the
 * access screen from the order list, where confirming with nobody picked is refused. Bob is then
 * picked in the organisation picker and confirmed. Finally it checks, through DoorState, that Bob
 * holds a grant inside the booked time and none after it.
 */
package com.dalvevex.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.cyrinex.app.organization.Org;
import com.dalvevex.meetingroom.mvp.access.MRAccessActivity;
import com.dalvevex.meetingroom.mvp.order.OrderActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.DoorState;
import standin.server.MeetingRoomState;
import standin.server.Store;

/** Giving the attendees of a paid booking the room's door, people picked in the organisation picker. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class DoorAccessTest {
    /**
     * This field gives each test its own server, stopped after the test.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pickedAttendeesMayOpenTheRoomsDoorForTheBookedTime() {
        Mr.World w = new Mr.World(server);
        Store.User bob = w.colleague("Bob", "92345678");
        // Door grants live in this DoorState over the same store that the meeting-room state uses.
        DoorState doors = DoorState.of(server.getStore());
        w.sky.door = doors.addDoor(w.ann.currentCompanyId, (int) w.tower.id, "Tower", "Sky door", "12-01", "A1B2C3D4E5F6A7B8C9");
        w.state.addContract(w.ann.currentCompanyId);
        String tomorrow = Mr.day(1);
        // Ann books two hours, 10:00 to 12:00 tomorrow, and the order is paid before the app
        // opens. This makes it the one row in the order list's tab 1.
        MeetingRoomState.Order order = w.state.book(w.sky, w.ann.id, w.ann.currentCompanyId, tomorrow + " 10:00", tomorrow + " 12:00");
        w.state.pay(order, 7, null);

        Activity orders = Mr.openMine(Mr.openMain(server, w.ann), com.dalvevex.entry.R.id.fragment_my_order, OrderActivity.class);
        RecyclerView list = Mr.orderList(orders, 1);
        Activity access = AppRun.open(Mr.tapInRow(list, 0, R.id.btn_access));
        assertEquals(MRAccessActivity.class, access.getClass());
        // The order summary loads asynchronously. The wait ends once it starts with the room name.
        AppRun.idleUntil(() -> Mr.text(access, R.id.tv_order).startsWith("Sky, "), 10000);
        // Confirming before anyone is picked shows the "nobody" toast.
        AppRun.click(access, R.id.btn_ok);
        assertEquals(access.getString(R.string.mr_access_nobody), AppRun.toast());

        AppRun.click(access, R.id.btn_add);
        Org.pick(access, "Bob");
        assertEquals("Bob", Mr.text(access, R.id.tv_users));
        AppRun.click(access, R.id.btn_ok);
        assertEquals(access.getString(R.string.mr_access_given), AppRun.awaitToast());
        // 11:00 lies inside 10:00 to 12:00, so Bob has exactly one valid grant. At 12:30 the
        // booking is over and none is left.
        assertEquals(1, doors.validGrants(bob.id, w.ann.currentCompanyId, millis(tomorrow + " 11:00")).size());
        assertEquals(0, doors.validGrants(bob.id, w.ann.currentCompanyId, millis(tomorrow + " 12:30")).size());
    }

    /**
     * Converts a "yyyy-MM-dd HH:mm" time into the epoch milliseconds that validGrants takes. A
     * time that does not parse fails the test with an IllegalStateException.
     */
    private static long millis(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
