/*
 * Robolectric tests of the bills screens reached from the Me tab (tab index 3). Charges, bills and
 * bank blocks are seeded into the server's ServicesState before the app opens. openBills reaches
 * BillHomeActivity, list() finds whichever RecyclerView the tab currently shows inside fl_bill,
 * and data() counts that list's adapter data. Screens started for a result are opened by the test
 * from the recorded intent, and their result is handed back with deliver(). Robolectric does not
 * return activity results on its own. stroke() supplies the touch input the signature pad needs.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.my.bill.account.HangingAccountActivity;
import com.jalnovia.banbanapp.google_mvp.my.bill.bank.BankInfoActivity;
import com.jalnovia.banbanapp.google_mvp.my.bill.detail.BillDetailActivity;
import com.jalnovia.banbanapp.google_mvp.my.bill.doubt.DoubtActivity;
import com.jalnovia.banbanapp.google_mvp.my.bill.home.BillHomeActivity;
import com.jalnovia.banbanapp.google_mvp.my.bill.signature.SignatureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import standin.server.ApiServer;
import standin.server.ServicesState;
import standin.server.Store;

/** Bills from the Me tab: the lists and their filter, a bill's detail and bank, a charge signed or disputed. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class BillsTest {
    /**
     * The server is stopped after every test. Each test seeds its own user and data into this
     * server's Store.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void billsAreFilteredAndABillShowsItsTotalsAndBank() {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        ServicesState services = ServicesState.of(server.getStore());
        // Coffee is given a signature URL and Printing is not. The unchecked filter below
        // therefore keeps one of the two charges, Printing.
        services.addAccount(ann.id, ann.currentCompanyId, ann.id, "Coffee", "12.00", "Lobby").signature = "http://sign.example/1.png";
        services.addAccount(ann.id, ann.currentCompanyId, ann.id, "Printing", "3.00", "Level 2");
        // The value 41 is shared with the bank block added below. Through it, the bill's bank
        // screen shows "Harbour Bank".
        ServicesState.Bill rent = services.addBill(ann.currentCompanyId, 41, "May rent", "2030-06-10");
        // Total traced: 2 × 800 = 1600, plus 6% tax (96) = 1696, minus 500 paid = 1196.00, the
        // suffix the detail's total is polled for.
        rent.items.add(new ServicesState.Item("Desk", "Hot desk", "2030-05", 800, 2));
        rent.taxRate = 0.06;
        rent.paid = 500;
        services.addBankBlock(41, "Harbour Centre").rows.add(new String[]{"开户行", "Harbour Bank", "Bank", "Harbour Bank"});
        BillHomeActivity bills = openBills(ServicesRun.openMain(server));

        // The charges on account first, then only those still to be confirmed.
        RecyclerView list = list(bills);
        // With no filter, the charges tab lists both accounts.
        AppRun.idleUntil(() -> data(list) == 2, 10000);
        TabLayout tabs = bills.findViewById(R.id.tab_layout);
        // Selecting the charges tab again brings up the filter popup, taken as the application's
        // latest PopupWindow.
        tabs.getTabAt(0).select();
        AppRun.idle();
        PopupWindow filter = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.click(filter.getContentView().findViewById(R.id.ll_uncheck));
        AppRun.idleUntil(() -> data(list) == 1, 10000);
        assertNotNull(ServicesRun.withText(AppRun.row(list, 0), "Printing"));

        tabs.getTabAt(1).select();
        AppRun.idle();
        // The list is looked up again after the tab switch, because fl_bill now holds the bills
        // tab's RecyclerView.
        RecyclerView billList = list(bills);
        AppRun.idleUntil(() -> data(billList) == 1, 10000);
        AppRun.forgetStarted();
        AppRun.tapRow(billList, 0);
        Activity detail = AppRun.open(AppRun.awaitStarted(BillDetailActivity.class));
        TextView total = detail.findViewById(R.id.tv_total);
        // 2 desks at 800, 6% tax, 500 paid: 1196.00 due.
        AppRun.idleUntil(() -> total.getText().toString().endsWith("1196.00"), 10000);

        AppRun.forgetStarted();
        ServicesRun.clickText(detail, detail.getString(R.string.bank_info));
        Activity bank = AppRun.open(AppRun.awaitStarted(BankInfoActivity.class));
        AppRun.idleUntil(() -> ServicesRun.withText(bank.getWindow().getDecorView(), "Harbour Bank") != null, 10000);
    }

    @Test
    public void aChargeIsSignedAndDisputedByTheOneCharged() {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        ServicesState.Account coffee = ServicesState.of(server.getStore()).addAccount(ann.id, ann.currentCompanyId, ann.id, "Coffee", "12.00", "Lobby");
        BillHomeActivity bills = openBills(ServicesRun.openMain(server));
        RecyclerView list = list(bills);
        AppRun.idleUntil(() -> data(list) == 1, 10000);
        AppRun.forgetStarted();
        AppRun.tapRow(list, 0);
        HangingAccountActivity charge = (HangingAccountActivity) AppRun.open(AppRun.awaitStarted(HangingAccountActivity.class));
        // The card only becomes visible once the charge's details have loaded, so the test waits
        // for it before tapping anything.
        AppRun.idleUntil(() -> charge.findViewById(R.id.card_view).getVisibility() == View.VISIBLE, 10000);

        // Disputed: the query is sent and shown under the charge.
        AppRun.click(charge, R.id.tv_doubt);
        // The doubt screen is started for a result. The test takes the recorded intent and opens
        // the screen itself.
        Intent askDoubt = Shadows.shadowOf(charge).getNextStartedActivityForResult().intent;
        Activity doubt = AppRun.open(askDoubt);
        assertEquals(DoubtActivity.class, doubt.getClass());
        ((EditText) doubt.findViewById(R.id.et)).setText("I had tea, not coffee");
        AppRun.click(doubt, R.id.btn_submit);
        // After the result is handed back, the server has to hold exactly one doubt and the charge
        // screen has to show its text.
        deliver(charge, askDoubt, doubt);
        AppRun.idleUntil(() -> coffee.doubts.size() == 1, 10000);
        AppRun.idleUntil(() -> ServicesRun.withText(charge.getWindow().getDecorView(), "I had tea, not coffee") != null, 10000);

        // Signed: the drawn signature is uploaded and the charge carries it.
        AppRun.click(charge, R.id.btn_sign);
        Intent askSign = Shadows.shadowOf(charge).getNextStartedActivityForResult().intent;
        Activity pad = AppRun.open(askSign);
        assertEquals(SignatureActivity.class, pad.getClass());
        // The view that takes the drawing is the first child of the signature_pad frame.
        View drawing = ((FrameLayout) pad.findViewById(R.id.signature_pad)).getChildAt(0);
        // Laying out first gives the drawing view a size, so the stroke's coordinates fall inside
        // it.
        AppRun.layout(pad.getWindow().getDecorView());
        stroke(drawing);
        AppRun.click(pad, R.id.signature_done);
        deliver(charge, askSign, pad);
        // Signing succeeds once the server's charge carries a signature and the signed block is
        // visible on screen.
        AppRun.idleUntil(() -> coffee.signature != null
                && charge.findViewById(R.id.rl_signed).getVisibility() == View.VISIBLE, 10000);
    }

    private static BillHomeActivity openBills(MainEntryActivity main) {
        ServicesRun.tab(main, 3);
        // Cleared before the bill button is tapped, so the await below matches the screen this
        // click starts.
        AppRun.forgetStarted();
        AppRun.click(main, R.id.tv_bill);
        return (BillHomeActivity) AppRun.open(AppRun.awaitStarted(BillHomeActivity.class));
    }

    private static RecyclerView list(Activity bills) {
        // The tabs swap their content inside fl_bill, so the RecyclerView is searched for rather
        // than fetched by id.
        return AppRun.find(bills.findViewById(R.id.fl_bill), RecyclerView.class);
    }

    private static int data(RecyclerView list) {
        // Counts the BaseQuickAdapter's data list rather than getItemCount(), which for that
        // adapter can also include header, footer or empty views.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Hands what the screen set as its result back to the screen that asked for it. */
    private static void deliver(Activity caller, Intent asked, Activity answered) {
        ShadowActivity shadow = Shadows.shadowOf(answered);
        // The caller receives exactly the code and intent the answering screen set, as if the
        // system had delivered them.
        Shadows.shadowOf(caller).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
        // Idling lets the caller finish handling the result before the test checks it.
        AppRun.idle();
    }

    /** A finger drawing a line across the view. */
    private static void stroke(View pad) {
        // All three events share down time t. They are spaced 50 apart and trace a path from
        // (20,20) through (120,80) to (200,60), so the pad records a real line.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 60, 0));
    }
}
