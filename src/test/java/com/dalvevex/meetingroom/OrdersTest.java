/*
 * Drives the meeting-room order screens under Robolectric against an in-process ApiServer. Each
 * test seeds orders into MeetingRoomState through Mr.World, opens my orders from the main screen,
 * and checks the rows, the tabs, the detail screen and the server state that taps change. JUnit
 * makes one instance per test, so the server field is set up for each test, and it is stopped
 * after each one. showTab and pressBack wrap a tab switch and the back key together with the waits
 * they need.
 */
package com.dalvevex.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.meetingroom.mvp.choose.SelectMeetingRoomActivity;
import com.dalvevex.meetingroom.mvp.order.OrderActivity;
import com.dalvevex.meetingroom.mvp.orderdetail.OrderDetailActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiServer;
import standin.server.MeetingRoomState;

/** My orders by tab, an unpaid one counting down; a paid order's detail and its refund. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class OrdersTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Clicks the tab at the given index through the TabLayout's first child, which is the strip
     * holding the tab views. It lets the looper run, then returns the order list once it shows the
     * given row count. As the test's checks show, index 0 lists all orders, 1 the unpaid ones and
     * 2 the paid ones.
     */
    private static RecyclerView showTab(Activity orders, int tab, int rows) {
        TabLayout tabs = AppRun.view(orders, R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        AppRun.idle();
        return Mr.orderList(orders, rows);
    }

    /** Presses and releases the back key; one screen of the class starts, and no other. */
    private static Intent pressBack(Activity screen, Class<? extends Activity> expected) {
        // Earlier starts are forgotten so the wait below sees only what the back key launches.
        AppRun.forgetStarted();
        // Both the down and the up event are sent because Activity handles back on the key up that
        // follows a tracked key down; the down alone would start nothing.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent started = AppRun.awaitStarted(expected);
        // After things settle, a null next start proves that the key launched exactly one screen
        // and not a second.
        Mr.settle();
        assertNull(AppRun.nextStarted());
        return started;
    }

    @Test
    public void ordersShowByTabAndAPaidOneIsRefundedAfterConfirmation() {
        Mr.World w = new Mr.World(server);
        String tomorrow = Mr.day(1);
        // The company gets a contract. The 10:00-12:00 order is then paid with action 7 and a null
        // last argument, while the 08:00-09:00 order stays unpaid.
        w.state.addContract(w.ann.currentCompanyId);
        MeetingRoomState.Order paid = w.state.book(w.sky, w.ann.id, w.ann.currentCompanyId, tomorrow + " 10:00", tomorrow + " 12:00");
        w.state.pay(paid, 7, null);
        MeetingRoomState.Order unpaid = w.state.book(w.sky, w.ann.id, w.ann.currentCompanyId, tomorrow + " 08:00", tomorrow + " 09:00");

        Activity orders = Mr.openMine(Mr.openMain(server, w.ann), com.dalvevex.entry.R.id.fragment_my_order, OrderActivity.class);
        // The all tab shows two rows, with the unpaid order, booked last, at row 0.
        RecyclerView all = Mr.orderList(orders, 2);
        View first = AppRun.row(all, 0);
        assertEquals(orders.getString(R.string.mr_order_id, unpaid.orderNo), Mr.text(first, R.id.tv_id));
        assertEquals(orders.getString(R.string.unpaid), Mr.text(first, R.id.tv_status));
        // The unpaid order was booked moments earlier, so its countdown text still starts at 14
        // minutes; the row's description is passed as the failure message.
        assertTrue(Mr.text(first, R.id.tv_desc), Mr.text(first, R.id.tv_desc).startsWith("Pay within 14 min"));
        assertEquals(orders.getString(R.string.paied), Mr.text(AppRun.row(all, 1), R.id.tv_status));

        // The unpaid tab holds only the unpaid order and the paid tab only the paid one; ids are
        // compared with the "Order no. " prefix stripped.
        assertEquals(unpaid.orderNo, Mr.text(AppRun.row(showTab(orders, 1, 1), 0), R.id.tv_id).replace("Order no. ", ""));
        RecyclerView paidTab = showTab(orders, 2, 1);
        assertEquals(paid.orderNo, Mr.text(AppRun.row(paidTab, 0), R.id.tv_id).replace("Order no. ", ""));

        AppRun.forgetStarted();
        AppRun.tapRow(paidTab, 0);
        Activity detail = AppRun.open(AppRun.awaitStarted(OrderDetailActivity.class));
        // The detail screen fills in from the server, so the test waits up to ten seconds for the
        // room name before it reads the used slot and the pay type.
        AppRun.idleUntil(() -> "Sky".equals(Mr.text(detail, R.id.tv_name)), 10000);
        assertEquals("10:00-12:00", Mr.text(detail, R.id.fragment_order_detail_tv_used_duration));
        assertEquals(detail.getString(R.string.Account), Mr.text(detail, R.id.fragment_order_detail_tv_pay_type));
        // Refund first asks for confirmation, and only the positive button sends the request. The
        // button text then turns to refunding, and the server order moves to REFUNDING.
        AppRun.click(detail, R.id.fragment_order_detail_btn_refund);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.check_refund), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> detail.getString(R.string.refunding).equals(Mr.text(detail, R.id.fragment_order_detail_btn_refund)), 10000);
        assertEquals(MeetingRoomState.REFUNDING, paid.status);
    }

    @Test
    public void aTabThatCantLoadWithTheServerOutOfReachStopsRefreshingAndSaysSo() {
        Mr.World w = new Mr.World(server);
        w.state.book(w.sky, w.ann.id, w.ann.currentCompanyId, Mr.day(1) + " 08:00", Mr.day(1) + " 09:00");
        Activity orders = Mr.openMine(Mr.openMain(server, w.ann), com.dalvevex.entry.R.id.fragment_my_order, OrderActivity.class);
        Mr.orderList(orders, 1);
        // With the server stopped, loading the unpaid tab fails. Earlier toasts are cleared so the
        // wait reads the failure toast, and the page's refresh spinner must have stopped.
        server.stop();
        ShadowToast.reset();
        TabLayout tabs = AppRun.view(orders, R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("获取数据失败！", AppRun.awaitToast());
        Fragment page = Mr.page((ViewPager) AppRun.view(orders, R.id.view_pager));
        assertFalse(((ReFreshLayout) page.getView().findViewById(R.id.refresh_layout)).isRefreshing());
    }

    @Test
    public void anOrderWhoseTimeIsOverIsCompletedAndCantBeRefunded() {
        Mr.World w = new Mr.World(server);
        w.state.addContract(w.ann.currentCompanyId);
        // Yesterday's 10:00-11:00 order is paid and its time is over, so both the list and the
        // detail show a successful trade.
        MeetingRoomState.Order done = w.state.book(w.sky, w.ann.id, w.ann.currentCompanyId, Mr.day(-1) + " 10:00", Mr.day(-1) + " 11:00");
        w.state.pay(done, 7, null);

        Activity orders = Mr.openMine(Mr.openMain(server, w.ann), com.dalvevex.entry.R.id.fragment_my_order, OrderActivity.class);
        RecyclerView all = Mr.orderList(orders, 1);
        assertEquals(orders.getString(R.string.successful_trade), Mr.text(AppRun.row(all, 0), R.id.tv_status));
        AppRun.forgetStarted();
        AppRun.tapRow(all, 0);
        Activity detail = AppRun.open(AppRun.awaitStarted(OrderDetailActivity.class));
        AppRun.idleUntil(() -> detail.getString(R.string.successful_trade).equals(Mr.text(detail, R.id.fragment_order_detail_btn_refund)), 10000);
        // performClick returns false when a view has no click listener, so the finished order's
        // refund button does nothing.
        assertFalse(detail.findViewById(R.id.fragment_order_detail_btn_refund).performClick());
        assertEquals(MeetingRoomState.COMPLETED, done.status);
    }

    @Test
    public void theBackKeyOnAnOrderSeenAfterPayingOpensMyOrdersOnceAndThenTheRoomsOnce() {
        Mr.World w = new Mr.World(server);
        MeetingRoomState.Order paid = w.state.book(w.sky, w.ann.id, w.ann.currentCompanyId, Mr.day(1) + " 10:00", Mr.day(1) + " 11:00");
        w.state.pay(paid, 7, null);
        MainEntryActivity main = Mr.openMain(server, w.ann);
        // Starts are forgotten here so that the wait below returns the detail screen opened by the
        // router.
        AppRun.forgetStarted();
        // As the pay result screen opens it.
        RouteNavigator.MeetingRoomRouter.openMeetingRoomOrderDetail(main, paid.orderNo, true);
        Activity detail = AppRun.open(AppRun.awaitStarted(OrderDetailActivity.class));
        // Back from a detail opened with the true flag leads to my orders, and back from there
        // leads to the room picker; pressBack checks that each press makes exactly one start.
        Activity orders = AppRun.open(pressBack(detail, OrderActivity.class));
        pressBack(orders, SelectMeetingRoomActivity.class);
    }
}
