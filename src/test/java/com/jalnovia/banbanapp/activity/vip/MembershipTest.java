/*
 * Exercises the member services against the test server. The tests cover booking hot desks while a
 * project has free desks, sending a non-member to the member centre, keeping the desk list across
 * recreation, renewing through checkout with WeChat and Alipay answers, and binding a card by
 * number. Each test seeds Ann through ServicesRun and sets up memberships, desk projects or card
 * numbers in ServicesState. It then walks the screens from the main screen and checks the server
 * state the app changed.
 */
package com.jalnovia.banbanapp.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.meetingroom.Mr;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.vip.bindingcard.BindingCardActivity;
import com.jalnovia.banbanapp.activity.vip.center.VipCenterActivity;
import com.jalnovia.banbanapp.activity.vip.vippay.MemberPayActivity;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.meetingroom.pay.CheckPayActivity;
import com.jalnovia.banbanapp.google_mvp.meetingroom.result.PayResultActivity;
import com.jalnovia.banbanapp.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ApiServer;
import standin.server.ServicesState;
import standin.server.Store;
import standin.wechat.WeChatPay;

/** Hot desks for members, the member centre, buying and paying a membership and binding a membership card. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class MembershipTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aMemberBooksAHotDeskWhileOneIsFree() {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        ServicesState services = ServicesState.of(server.getStore());
        // Gives Ann a membership, which booking needs; the non-member test shows the refusal
        // without one.
        services.extend(ann.id, 2, 1);
        // Harbour is added with 2 as its last argument and Airport with 1, Airport's only desk.
        ServicesState.DeskProject harbour = services.addDeskProject(41, "Harbour Centre", "1 Harbour Road", "02155550100", 2);
        ServicesState.DeskProject airport = services.addDeskProject(42, "Airport Hub", "9 Airport Road", "02155550200", 1);
        // A booking is an id followed by a date. User 99 holds today's Airport desk, so none is
        // left for Ann.
        airport.bookings.add(new Object[]{99, today()});
        Activity desks = ServicesRun.openFunction(ServicesRun.openMain(server), R.string.e_func_station);
        assertEquals(SubscribeActivity.class, desks.getClass());
        RecyclerView list = desks.findViewById(R.id.subscribe_recycler_view);
        // Waits for the second project's row, so both rows exist before booking.
        AppRun.idleUntil(() -> ServicesRun.withText(list, "Airport Hub") != null, 10000);

        // Row 0 is Harbour, the first project added.
        book(list, 0);
        AppRun.idleUntil(() -> harbour.bookings.size() == 1, 10000);
        // The new booking's first element is Ann's id.
        assertEquals(ann.id, harbour.bookings.get(0)[0]);
        // The only desk of the other project is taken today.
        book(list, 1);
        // Searches all dialogs shown so far, not only the latest, for one still showing the
        // refusal text.
        AppRun.idleUntil(() -> dialogShows("No hot desk is left here today"), 10000);
        // Only user 99's seeded booking remains.
        assertEquals(1, airport.bookings.size());
    }

    @Test
    public void aNonMemberIsOfferedTheMemberCentreInsteadOfADesk() {
        ServicesRun.seed(server, "Ann", "Acme");
        ServicesState.of(server.getStore()).addDeskProject(41, "Harbour Centre", "1 Harbour Road", "02155550100", 2);
        Activity desks = ServicesRun.openFunction(ServicesRun.openMain(server), R.string.e_func_station);
        RecyclerView list = desks.findViewById(R.id.subscribe_recycler_view);
        AppRun.idleUntil(() -> ServicesRun.withText(list, "Harbour Centre") != null, 10000);
        // Clears earlier starts, so awaiting VipCenterActivity sees only what the dialog's OK
        // starts.
        AppRun.forgetStarted();
        AppRun.click(AppRun.row(list, 0).findViewById(R.id.subscribe_item_tv_yuding));
        // Without a membership, the book button brings up a dialog whose OK leads to the member
        // centre.
        Dialog upgrade = ShadowDialog.getLatestDialog();
        AppRun.click(upgrade.findViewById(R.id.dialog_tv_ok));
        AppRun.awaitStarted(VipCenterActivity.class);
    }

    @Test
    public void theHotDesksStillListAfterAndroidRecreatesTheScreen() {
        ServicesRun.seed(server, "Ann", "Acme");
        ServicesState.of(server.getStore()).addDeskProject(41, "Harbour Centre", "1 Harbour Road", "02155550100", 2);
        Activity first = ServicesRun.openFunction(ServicesRun.openMain(server), R.string.e_func_station);
        // A controller built from the same intent lets the test recreate the screen. The list is
        // checked only after the recreation.
        ActivityController<SubscribeActivity> desks = Robolectric.buildActivity(SubscribeActivity.class, first.getIntent()).setup();

        desks.recreate();
        RecyclerView list = desks.get().findViewById(R.id.subscribe_recycler_view);
        AppRun.idleUntil(() -> ServicesRun.withText(list, "Harbour Centre") != null, 10000);
    }

    @Test
    public void aDeaMemberRenewsFromTheMemberCentreAndPaysAtCheckout() throws Exception {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        ServicesState services = ServicesState.of(server.getStore());
        ServicesState.Membership dea = services.extend(ann.id, 2, 1);
        // Kept for comparison: the unpaid attempt must leave it unchanged, and the paid one must
        // add a month.
        String until = dea.until;
        MainEntryActivity main = ServicesRun.openMain(server);
        Activity centre = openMemberCentre(main);
        View renew = centre.findViewById(R.id.fragment_open_btn);
        // The renew button becomes visible once the centre has loaded Ann's membership.
        AppRun.idleUntil(() -> renew.getVisibility() == View.VISIBLE, 10000);
        AppRun.forgetStarted();
        AppRun.click(renew);

        Activity buy = AppRun.open(AppRun.awaitStarted(MemberPayActivity.class));
        RecyclerView prices = buy.findViewById(R.id.mrv);
        // The buy screen lists three price options before anything is paid.
        AppRun.idleUntil(() -> prices.getAdapter().getItemCount() == 3, 10000);
        // Without accepting the terms nothing is ordered.
        AppRun.click(buy, R.id.tv_pay);
        assertEquals(buy.getString(R.string.dea_info), AppRun.toast());
        ((CheckBox) buy.findViewById(R.id.cb)).setChecked(true);
        AppRun.click(buy, R.id.tv_pay);
        Intent checkout = AppRun.awaitStarted(CheckPayActivity.class);
        // The tap with the terms accepted created this order on the server. The checkout screen
        // receives its number and a price of 300.0.
        ServicesState.MemberOrder order = services.memberOrders.get(0);
        assertEquals(order.orderNo, checkout.getStringExtra("order_id"));
        assertEquals(300.0, checkout.getDoubleExtra("price", 0), 0.001);

        // WeChat answers unpaid: the result screen tells so, the order stays unpaid and no month is added.
        Mr.installWeChat();
        Activity pay = AppRun.open(checkout);
        // Picks WeChat as the method before paying.
        AppRun.click(pay, R.id.ll_wechat);
        AppRun.forgetStarted();
        AppRun.click(pay, R.id.btn_pay);
        // WeChatPay.answer takes the intent the payment started and returns true when it answers
        // it. The reply then arrives through WXPayEntryActivity, which is opened next.
        assertTrue(WeChatPay.answer(RuntimeEnvironment.getApplication(), AppRun.awaitStarted()));
        AppRun.open(AppRun.awaitStarted(WXPayEntryActivity.class));
        Activity failed = AppRun.open(AppRun.awaitStarted(PayResultActivity.class));
        assertEquals(failed.getString(R.string.pay_failed), ((TextView) failed.findViewById(R.id.tv_result)).getText().toString());
        // The unpaid reply leaves the order unpaid and the membership's end date as it was.
        assertFalse(order.paid);
        assertEquals(until, dea.until);

        // Alipay answers paid when the test says so: the order is paid and its month added.
        PayTask.setNextResultStatus("9000");
        // The same checkout screen is used for the second attempt, now with Alipay picked.
        AppRun.click(pay, R.id.ll_zhifubao);
        AppRun.forgetStarted();
        AppRun.click(pay, R.id.btn_pay);
        Activity paid = AppRun.open(AppRun.awaitStarted(PayResultActivity.class));
        TextView result = paid.findViewById(R.id.tv_result);
        // Unlike the WeChat result, which is read at once, the success text is waited for.
        AppRun.idleUntil(() -> paid.getString(R.string.pay_succeed).equals(result.getText().toString()), 10000);
        assertTrue(order.paid);
        java.util.Calendar month = java.util.Calendar.getInstance();
        // The expected end date is the old one plus one calendar month, formatted as yyyy-MM-dd.
        // Calendar clamps to the last day of the month, so the 31st followed by a 30-day month
        // gives the 30th.
        month.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).parse(until));
        month.add(java.util.Calendar.MONTH, 1);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(month.getTime()), dea.until);
    }

    @Test
    public void aMembershipCardIsBoundByItsNumber() {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        ServicesState services = ServicesState.of(server.getStore());
        // The server accepts this card number, and binding it must raise Ann to level 2.
        services.cards.add("88776655");
        Activity centre = openMemberCentre(ServicesRun.openMain(server));
        AppRun.forgetStarted();
        AppRun.click(centre, R.id.title_right_tv);
        // The bind screen is started for a result, so its intent comes from the next
        // started-for-result record instead of awaitStarted.
        Activity bind = AppRun.open(Shadows.shadowOf(centre).getNextStartedActivityForResult().intent);
        assertEquals(BindingCardActivity.class, bind.getClass());

        // Confirming with no number entered only shows a toast asking for one.
        AppRun.click(bind, R.id.title_right_tv);
        assertEquals(bind.getString(R.string.input_member_number), AppRun.toast());
        ((EditText) bind.findViewById(R.id.activity_et_cardnumber)).setText("88776655");
        AppRun.forgetStarted();
        AppRun.click(bind, R.id.title_right_tv);
        // A successful bind starts the member centre again.
        AppRun.awaitStarted(VipCenterActivity.class);
        assertEquals(2, services.level(ann.id));
    }

    private static Activity openMemberCentre(MainEntryActivity main) {
        // Tab 3 is Me. Earlier starts are cleared so the await finds the centre that the VIP entry
        // starts.
        ServicesRun.tab(main, 3);
        AppRun.forgetStarted();
        AppRun.click(main, R.id.fragment_my_vip);
        return AppRun.open(AppRun.awaitStarted(VipCenterActivity.class));
    }

    /** Taps "book" on a row and confirms the booking. */
    private static void book(RecyclerView list, int row) {
        AppRun.click(AppRun.row(list, row).findViewById(R.id.subscribe_item_tv_yuding));
        // The booking's confirm dialog is the latest one, and its OK sends the booking.
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppRun.click(confirm.findViewById(R.id.dialog_tv_ok));
    }

    private static String today() {
        // Today's date in the yyyy-MM-dd form, in the default time zone, used as the date of the
        // seeded booking.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
    }

    private static boolean dialogShows(String text) {
        // Skips dialogs that are no longer showing and looks in each window for a visible view
        // with exactly this text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ServicesRun.withText(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }
}
