/*
 * Exercises the Messages tab and the per-type notice screens against notices seeded straight into
 * the server's store. The first test checks the type rows, unread count and tab badge, then marks
 * one type read and pins another; the second pages one type's list, marks a notice read and
 * deletes one through its swipe menu and a confirm popup; the third follows a meeting notice to
 * its detail and join screens. openMessages switches to tab 2 and waits for rows, openType taps a
 * type and opens the activity it routes to, and row climbs from a text to its swipe_menu row.
 */
package com.dalvevex.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.entry.mvp.msgtype.MsgDetailVMeetingAct;
import com.dalvevex.entry.mvp.msgtype.MsgTypeActivity;
import com.dalvevex.videoconferencing.join.JoinMeetingActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;
import standin.server.Store;

/** The Messages tab (notice types), one type's list, and a video-meeting notice. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class MessagesTest {
    /**
     * One server per test instance; stop() shuts it after each test.
     */
    private final ApiServer server = AppRun.server();
    private Store.User ann;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsNoticeTypesMarksOneTypeReadAndPinsAnother() {
        ann = EntryRun.seedUser(server, "Ann", "Acme");
        Store store = server.getStore();
        // Four notices over three type ids: the two with type 10 give that row an unread count of
        // 2, and the tab badge shows 4, all four notices, including the approval one that gets no
        // row.
        store.addNotice(ann.id, ann.currentCompanyId, 3, "Approval", "Leave request waits");
        store.addNotice(ann.id, ann.currentCompanyId, 26, "Order", "Room 3 is booked");
        store.addNotice(ann.id, ann.currentCompanyId, 10, "System", "Maintenance tonight");
        store.addNotice(ann.id, ann.currentCompanyId, 10, "System", "Maintenance done");
        MainEntryActivity main = EntryRun.openMain(server);
        RecyclerView list = openMessages(main);

        assertNotNull(EntryRun.withText(list, main.getString(R.string.dd_tongzhi)));
        // row climbs to the system row first, so tv_unread is looked up inside that row only.
        assertEquals("2", ((TextView) row(list, main.getString(R.string.xt_tongzhi)).findViewById(R.id.tv_unread)).getText().toString());
        // Approval notices are for Chinese users only.
        assertNull(EntryRun.withText(list, main.getString(R.string.sp_tongzhi)));
        assertNotNull(EntryRun.withText(EntryRun.tabs(main), "4"));

        // Marking the system type read runs asynchronously, so the wait is on the badge falling
        // from 4 to 2, the two type-10 notices no longer counted.
        row(list, main.getString(R.string.xt_tongzhi)).findViewById(R.id.tv_to_read).performClick();
        AppRun.idleUntil(() -> EntryRun.withText(EntryRun.tabs(main), "2") != null, 10000);
        // Each stored notice is read exactly when its type is 10: the marked type changed, the
        // other two stayed unread.
        for (Store.Notice n : store.notices(ann.id, ann.currentCompanyId)) {
            assertEquals(n.typeId == 10, n.read);
        }

        // Pinning the order notices puts them first, here and on the server.
        View orders = row(list, main.getString(R.string.dd_tongzhi));
        // The pin is confirmed on the server side, by waiting until the store records type 26 as
        // pinned for this user and company.
        orders.findViewById(R.id.tv_to_top).performClick();
        AppRun.idleUntil(() -> store.isTypePinned(ann.id, ann.currentCompanyId, 26), 10000);
        // Back on the tab, the pinned type comes first (the row tapped may be bound to a list a
        // later load replaced).
        EntryRun.tabs(main).getChildAt(0).performClick();
        // Going to Home and back makes the tab load its types again; list is still the same
        // RecyclerView, so the check below reads the reloaded rows.
        openMessages(main);
        // firstTitle forces a measure and layout on every poll, so child 0 follows the adapter's
        // new order without waiting for a frame.
        AppRun.idleUntil(() -> main.getString(R.string.dd_tongzhi).equals(firstTitle(list)), 10000);
        // The pin button now reads e_cancel_top, so the row knows its type is pinned.
        assertEquals(main.getString(R.string.e_cancel_top),
                ((TextView) row(list, main.getString(R.string.dd_tongzhi)).findViewById(R.id.tv_to_top)).getText().toString());
    }

    @Test
    public void oneTypesListPagesByTenMarksOneReadAndDeletesOne() {
        ann = EntryRun.seedUser(server, "Ann", "Acme");
        List<Store.Notice> news = new ArrayList<>();
        // Twelve notices of type 10, kept in order so news.get(i) is the one titled "News i".
        for (int i = 0; i < 12; i++) {
            news.add(server.getStore().addNotice(ann.id, ann.currentCompanyId, 10, "System", "News " + i));
        }
        Activity type = openType(EntryRun.openMain(server), R.string.xt_tongzhi, 10);
        RecyclerView list = type.findViewById(R.id.mRv);

        // The first page holds 10 of the 12, and "News 11" is among them, so the page does not
        // start from the oldest notice.
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 10, 10000);
        assertNotNull(EntryRun.withText(list, "News 11"));
        // Scrolling far past the end makes the list load its next page, which brings the last 2
        // for a total of 12.
        list.scrollBy(0, 100000);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 12, 10000);

        // Back at the top so the rows for News 11 and News 10 are laid out and row can find them
        // by text.
        list.scrollToPosition(0);
        AppRun.idle();
        View first = row(list, "News 11");
        // The swipe opens the row's menu; in this list tv_to_top is the button that marks the
        // notice read, as the wait on news.get(11).read shows.
        EntryRun.swipeLeft(first, first.getWidth());
        first.findViewById(R.id.tv_to_top).performClick();
        // The Notice returned by addNotice is the object the server marks, so polling its field is
        // enough.
        AppRun.idleUntil(() -> news.get(11).read, 10000);

        View second = row(list, "News 10");
        EntryRun.swipeLeft(second, second.getWidth());
        second.findViewById(R.id.tv_to_delete).performClick();
        // The delete button opens a confirm popup; the latest popup window the application's
        // shadow recorded is taken to be it.
        PopupWindow confirm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.btn_del).performClick();
        // Deletion is confirmed once the store no longer finds the notice; the adapter then holds
        // 11, and News 9, left alone, is still unread.
        AppRun.idleUntil(() -> server.getStore().notice(news.get(10).id) == null, 10000);
        assertEquals(11, list.getAdapter().getItemCount());
        assertFalse(news.get(9).read);
    }

    @Test
    public void videoMeetingNoticeJoinsItsMeeting() {
        ann = EntryRun.seedUser(server, "Ann", "Acme");
        server.getStore().addNotice(ann.id, ann.currentCompanyId, 33, "Meeting",
                "Your video meeting starts at 10:00, join it at http://meet.example.com number=4455667");
        // The routing extra must carry type 33; that list then loads its single notice.
        Activity type = openType(EntryRun.openMain(server), R.string.hyi_tongzhi, 33);
        RecyclerView list = type.findViewById(R.id.mRv);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000);

        // In a type's list each row shows the type title, so the only row is found by it.
        row(list, type.getString(R.string.hyi_tongzhi)).performClick();
        Activity detail = AppRun.open(AppRun.awaitStarted());
        assertEquals(MsgDetailVMeetingAct.class, detail.getClass());
        TextView number = detail.findViewById(R.id.tv_icloud_id);
        // The detail screen takes the meeting number out of the notice text, where it follows
        // "number=".
        assertEquals("4455667", number.getText().toString());
        number.performClick();
        // Tapping the number routes to the join screen with the number in the "number" extra, and
        // the join screen then fills et_number with it.
        assertEquals("4455667", EntryRun.asked("/video/JoinMeetingActivity").getExtras().getString("number"));
        Activity join = AppRun.open(AppRun.awaitStarted(JoinMeetingActivity.class));
        assertEquals("4455667", ((TextView) join.findViewById(R.id.et_number)).getText().toString());
    }

    /** Shows the Messages tab and waits for its list. */
    private static RecyclerView openMessages(MainEntryActivity main) {
        // Tab 2 is Messages; the wait needs adapter items and laid-out children both, because row
        // searches views, not adapter data.
        EntryRun.tabs(main).getChildAt(2).performClick();
        RecyclerView list = main.findViewById(R.id.mRv);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 10000);
        return list;
    }

    /** Taps a notice type on the Messages tab and opens the list it asks for. */
    private static Activity openType(MainEntryActivity main, int title, int typeId) {
        RecyclerView list = openMessages(main);
        row(list, main.getString(title)).performClick();
        // EntryRun.asked gives back the Postcard routed to that path, whose int extra "id" must
        // equal the type id.
        Postcard asked = EntryRun.asked("/entry/MsgTypeActivity");
        assertEquals(typeId, asked.getExtras().getInt("id"));
        Activity type = AppRun.open(AppRun.awaitStarted());
        assertTrue(type instanceof MsgTypeActivity);
        return type;
    }

    /** The list row (its swipe layout) that shows text. */
    private static View row(RecyclerView list, String text) {
        // withText must find a view; the climb then stops at the nearest ancestor with id
        // swipe_menu, so its menu buttons are reachable through findViewById.
        View row = EntryRun.withText(list, text);
        while (row.getId() != R.id.swipe_menu) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The title of the first row, once the list has laid out its rows again. */
    private static String firstTitle(RecyclerView list) {
        // EXACTLY specs at the current width and height, then layout at the current bounds, make
        // the RecyclerView rebind its children to the adapter's order without changing its size.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return title(list.getChildAt(0));
    }

    private static String title(View row) {
        // Reads a row's tv_title; firstTitle calls it on the first child only.
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }
}
