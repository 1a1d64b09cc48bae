/*
 * Tests booking a meeting room through the room chooser, using the Mr helpers on a tall screen.
 * The book method taps a half-hour slot on the first room's time line, presses Book and waits for
 * the order screen to name the room. The first test confirms an order under a company contract. It
 * then books another slot and leaves it, expecting the server to close that order while the paid
 * one keeps holding the day. The second test books an overlapping time for another user first, and
 * expects the app to refuse with the server's message.
 */
package com.dalvevex.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dalvevex.meetingroom.mvp.book.CreateOrderActivity;
import com.dalvevex.meetingroom.mvp.choose.SelectMeetingRoomActivity;
import com.dalvevex.meetingroom.mvp.result.BookResultActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import standin.server.ApiServer;
import standin.server.MeetingRoomState;
import standin.server.Store;

/** Booking a slot and confirming its order; leaving the confirmation releases the slot. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class BookOrderTest {
    /**
     * This field gives each test its own server. The Mr.World helper seeds it.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Slots are half hours counted from midnight, 48 to a day. Slot 16 is 16 × 30 min = 08:00 and
     * slot 20 is 10:00.
     */
    private static Activity book(SelectMeetingRoomActivity rooms, int slot) {
        RecyclerView list = Mr.roomList(rooms);
        Mr.tapSlot(list, 0, slot);
        // Clears the record of started screens, so awaitStarted below matches the screen this tap
        // starts and not an earlier one.
        AppRun.forgetStarted();
        AppRun.click(AppRun.row(list, 0).findViewById(R.id.btn_book));
        Activity order = AppRun.open(AppRun.awaitStarted(CreateOrderActivity.class));
        // The order screen fills in asynchronously. Waiting for the room name "Sky" means its
        // fields are loaded.
        AppRun.idleUntil(() -> "Sky".equals(Mr.text(order, R.id.tv_name)), 10000);
        return order;
    }

    @Test
    public void aConfirmedOrderIsSettledByContractAndALeftOneLetsItsSlotGo() {
        Mr.World w = new Mr.World(server);
        // A contract for Acme lets the order be settled by contract rather than paid.
        w.state.addContract(w.ann.currentCompanyId);
        String tomorrow = Mr.day(1);
        SelectMeetingRoomActivity rooms = Mr.openRooms(Mr.openMain(server, w.ann));
        TabLayout tabs = AppRun.view(rooms, R.id.tab_layout);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        AppRun.idle();

        // Slot 16 gives 08:00 to 09:00: one hour of Sky at 100 an hour, hence "Total ￥100.0".
        Activity order = book(rooms, 16);
        assertEquals(tomorrow + " 08:00 to " + tomorrow + " 09:00", Mr.text(order, R.id.tv_time));
        assertEquals("Total ￥100.0", Mr.text(order, R.id.tv_price));
        assertEquals("Acme", Mr.text(order, R.id.et_company));
        ((EditText) order.findViewById(R.id.et_remark)).setText("Board meeting");
        AppRun.forgetStarted();
        AppRun.click(order, R.id.btn_confirm);
        Activity result = AppRun.open(AppRun.awaitStarted(BookResultActivity.class));
        assertEquals(result.getString(R.string.mr_book_success), Mr.text(result, R.id.tv));
        // Before the second booking, Ann's only order is this confirmed one.
        MeetingRoomState.Order paid = w.state.orders(w.ann.id).get(0);
        assertEquals(MeetingRoomState.PAID, paid.status);
        assertEquals("Acme", paid.invoiceCompanyName);
        assertEquals("Board meeting", paid.remark);

        // This books 10:00 tomorrow and backs out of the order screen without confirming.
        Activity left = book(rooms, 20);
        left.onBackPressed();
        // Ann's first order is now the left one, because the paid order is checked just below as
        // the only booking still held.
        AppRun.idleUntil(() -> w.state.orders(w.ann.id).get(0).status == MeetingRoomState.CLOSED, 10000);
        List<MeetingRoomState.Order> held = w.state.bookings(w.sky, tomorrow);
        assertEquals(1, held.size());
        // The held booking is the same order that was paid above.
        assertEquals(paid, held.get(0));
    }

    @Test
    public void aSlotBookedMeanwhileIsRefusedWithTheServersWord() {
        Mr.World w = new Mr.World(server);
        String tomorrow = Mr.day(1);
        SelectMeetingRoomActivity rooms = Mr.openRooms(Mr.openMain(server, w.ann));
        TabLayout tabs = AppRun.view(rooms, R.id.tab_layout);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        AppRun.idle();
        RecyclerView list = Mr.roomList(rooms);
        Store.User bob = server.getStore().seedUser("65", "92345678", Mr.PASSWORD, "Bob", "Beta");
        // Bob of another company takes 08:30 to 09:30, which overlaps the 08:00 to 09:00 that slot
        // 16 asks for.
        w.state.book(w.sky, bob.id, bob.currentCompanyId, tomorrow + " 08:30", tomorrow + " 09:30");

        Mr.tapSlot(list, 0, 16);
        AppRun.forgetStarted();
        AppRun.click(AppRun.row(list, 0).findViewById(R.id.btn_book));
        // The refusal is the server's message shown as a toast. No order screen opens and Ann gets
        // no order.
        assertEquals("This time is already booked", AppRun.awaitToast());
        assertNull(AppRun.nextStarted());
        assertEquals(0, w.state.orders(w.ann.id).size());
    }
}
