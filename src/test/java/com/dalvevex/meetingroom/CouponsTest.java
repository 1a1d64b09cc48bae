/*
 * Tests the personal tab's coupon list and paying an order with a coupon. Four coupons for Ann are
 * seeded: two valid and unused, one marked used, one already expired. The test expects the tab
 * titles to count them by state. The coupons helper selects a tab, then waits until the shown
 * page's adapter holds the expected number of rows. The test then opens the pay screen from the
 * order list and starts the coupon picker from it. The picker's result is handed back to the pay
 * screen by hand, and paying must mark the picked coupon as used on that order.
 */
package com.dalvevex.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.meetingroom.mvp.order.OrderActivity;
import com.dalvevex.meetingroom.mvp.result.BookResultActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.google_mvp.meetingroom.coupon.CouPonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.MeetingRoomState;

/** My coupons by state with their counts, and a coupon picked to pay an order's hour. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class CouponsTest {
    /**
     * This field gives each test its own server, stopped after the test.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    /** The coupon list of a tab, once it shows rows. */
    private static RecyclerView coupons(Activity screen, int tab, int rows) {
        // The tab is clicked through the tab strip's own child view, so the app's tab click
        // handling runs. Child 0 of the TabLayout is the strip holding one view per tab.
        TabLayout tabs = AppRun.view(screen, com.jalnovia.banbanapp.R.id.activity_cou_pon_tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        AppRun.idle();
        ViewPager pager = AppRun.view(screen, com.jalnovia.banbanapp.R.id.activity_con_pon_viewpager);
        android.support.v4.app.Fragment page = Mr.page(pager);
        // The page fragment's view, its RecyclerView adapter and the row count all load
        // asynchronously. The wait ends only when the count equals rows, with a 10000 ms limit.
        AppRun.idleUntil(() -> page.getView() != null && AppRun.find(page.getView(), RecyclerView.class).getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) AppRun.find(page.getView(), RecyclerView.class).getAdapter()).getData().size() == rows, 10000);
        return AppRun.find(page.getView(), RecyclerView.class);
    }

    @Test
    public void couponsAreCountedByStateAndOneIsPickedToPayAnHour() {
        Mr.World w = new Mr.World(server);
        String today = Mr.day(0);
        // This coupon is kept because it is the one row 0 of the picker turns out to be, as
        // checked at the end.
        MeetingRoomState.Coupon first = w.state.addCoupon(w.ann.id, today, Mr.day(30));
        w.state.addCoupon(w.ann.id, today, Mr.day(30));
        // Setting usedOn to an order number puts this coupon in Used, even though its dates are
        // still valid.
        w.state.addCoupon(w.ann.id, Mr.day(-30), Mr.day(30)).usedOn = "MR00000000";
        // This coupon ended yesterday, so it counts as Expired.
        w.state.addCoupon(w.ann.id, Mr.day(-30), Mr.day(-1));
        // Ann gets an unpaid order for one hour tomorrow, 08:00 to 09:00, priced at Sky's 100.
        MeetingRoomState.Order order = w.state.book(w.sky, w.ann.id, w.ann.currentCompanyId, Mr.day(1) + " 08:00", Mr.day(1) + " 09:00");

        MainEntryActivity main = Mr.openMain(server, w.ann);
        Activity mine = Mr.openMine(main, com.dalvevex.entry.R.id.fragment_my_coupon, CouPonActivity.class);
        TabLayout tabs = AppRun.view(mine, com.jalnovia.banbanapp.R.id.activity_cou_pon_tablayout);
        AppRun.idleUntil(() -> "Unused(2)".equals(String.valueOf(tabs.getTabAt(0).getText())), 10000);
        assertEquals("Used(1)", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals("Expired(1)", String.valueOf(tabs.getTabAt(2).getText()));
        // The Unused tab must list 2 rows before the Used tab, with 1 row, is read.
        coupons(mine, 0, 2);
        RecyclerView used = coupons(mine, 1, 1);
        // The used coupon's range is shown as its two yyyy-MM-dd dates with dots for dashes,
        // joined by "~".
        assertEquals(Mr.day(-30).replace("-", ".") + "~" + Mr.day(30).replace("-", "."),
                Mr.text(AppRun.row(used, 0), com.jalnovia.banbanapp.R.id.item_coupon_tv_used_duration));

        Activity orders = Mr.openMine(main, com.dalvevex.entry.R.id.fragment_my_order, OrderActivity.class);
        // The orders screen's tab 1 must hold this single unpaid order. Its Pay button opens the
        // pay screen.
        Activity pay = AppRun.open(Mr.tapInRow(Mr.orderList(orders, 1), 0, R.id.btn_pay));
        // The total must be shown before the coupon row is tapped, so the pay screen has its order
        // loaded.
        AppRun.idleUntil(() -> !Mr.text(pay, R.id.tv_total).isEmpty(), 10000);
        AppRun.forgetStarted();
        AppRun.click(pay, R.id.ll_coupon);
        // The request intent is kept so the picker's result can be delivered against it.
        Intent request = AppRun.awaitStarted(CouPonActivity.class);
        Activity pick = AppRun.open(request);
        RecyclerView unused = coupons(pick, 0, 2);
        // The counter shows how many coupons are chosen out of how many may be. It goes from 0 to
        // 1 after the tap on row 0's select icon.
        assertEquals("Chosen 0 of 1", Mr.text(pick, com.jalnovia.banbanapp.R.id.tv_num));
        AppRun.tap(unused, AppRun.row(unused, 0).findViewById(com.jalnovia.banbanapp.R.id.item_coupon_iv_select));
        assertEquals("Chosen 1 of 1", Mr.text(pick, com.jalnovia.banbanapp.R.id.tv_num));
        AppRun.click(pick, com.jalnovia.banbanapp.R.id.fragment_unused_tv_ok);
        // The picker's result code and intent are handed to the pay screen as if it had received
        // them from the picker.
        Shadows.shadowOf(pay).receiveResult(request, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        AppRun.idle();
        // The deduction equals the whole ￥100.0 hour.
        assertEquals(pay.getString(R.string.deduction, "￥100.0"), Mr.text(pay, R.id.tv_coupon_desc));

        AppRun.forgetStarted();
        AppRun.click(pay, R.id.rl_pay);
        Activity result = AppRun.open(AppRun.awaitStarted(BookResultActivity.class));
        assertEquals(result.getString(R.string.mr_book_success), Mr.text(result, R.id.tv));
        assertEquals(10, order.payAction);
        // The first seeded coupon now records this order's number, so that coupon paid the hour.
        assertEquals(order.orderNo, first.usedOn);
    }
}
