/*
 * Pays an unpaid meeting-room order from my orders through the pay center, under the Chinese
 * locale. WeChat is driven through WeChatPay, Alipay through PayTask's next result status, and the
 * contract option through the company state. openPayCenter reaches the pay screen and waits for
 * its total, and payAndSeeResult taps pay and opens the result screen. Each test checks both the
 * result screen text and the order's status and payAction on the server.
 */
package com.dalvevex.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.meetingroom.mvp.order.OrderActivity;
import com.dalvevex.meetingroom.mvp.result.BookResultActivity;
import com.dalvevex.pay.way.PayActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.ApiServer;
import standin.server.MeetingRoomState;
import standin.wechat.WeChatPay;

/**
 * Paying an unpaid order from my orders in the pay center: WeChat, Alipay and contract; the result
 * screen shows the outcome.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class PayOrderTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    /** Opens my orders and the pay center of the order in the row. */
    private static Activity openPayCenter(MainEntryActivity main, int orders, int row) {
        // orders is the list's expected row count and row is the row whose pay button is tapped.
        // The total text stays empty until the order loads, which is why the test waits for it.
        Activity list = Mr.openMine(main, com.dalvevex.entry.R.id.fragment_my_order, OrderActivity.class);
        RecyclerView rows = Mr.orderList(list, orders);
        Activity pay = AppRun.open(Mr.tapInRow(rows, row, R.id.btn_pay));
        assertEquals(PayActivity.class, pay.getClass());
        AppRun.idleUntil(() -> !Mr.text(pay, R.id.tv_total).isEmpty(), 10000);
        return pay;
    }

    /** Taps pay and opens the result screen it starts. */
    private static Activity payAndSeeResult(Activity pay) {
        // Earlier starts are forgotten so the wait returns the result screen that this tap starts.
        AppRun.forgetStarted();
        AppRun.click(pay, R.id.rl_pay);
        return AppRun.open(AppRun.awaitStarted(BookResultActivity.class));
    }

    @Test
    public void weChatPaysOnlyWhenInstalledAndPaid() {
        Mr.World w = new Mr.World(server);
        MeetingRoomState.Order order = w.state.book(w.sky, w.ann.id, w.ann.currentCompanyId, Mr.day(1) + " 08:00", Mr.day(1) + " 09:30");
        Activity pay = openPayCenter(Mr.openMain(server, w.ann), 1, 0);
        // 08:00 to 09:30 is 1.5 hours, which the pay center totals to ￥150.0.
        assertEquals(pay.getString(R.string.pay_price, "￥150.0"), Mr.text(pay, R.id.tv_total));

        // Tapping pay with no method chosen only shows a toast asking for one. Choosing WeChat
        // while it is not installed then gives the failed-payment dialog.
        AppRun.click(pay, R.id.rl_pay);
        assertEquals(pay.getString(R.string.payment_method), AppRun.toast());
        AppRun.click(pay, R.id.ll_wechat);
        AppRun.click(pay, R.id.rl_pay);
        assertEquals(pay.getString(R.string.mr_pay_shibai), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        Mr.installWeChat();
        // Once WeChat is installed, each round sends the pay intent to WeChat's pay entry, answers
        // it, and follows WXPayEntryActivity to the result screen. The first round is unpaid and
        // shows failure; the second, after setNextPaid, shows success.
        for (boolean paid : new boolean[]{false, true}) {
            if (paid) {
                WeChatPay.setNextPaid();
            }
            AppRun.forgetStarted();
            AppRun.click(pay, R.id.rl_pay);
            Intent toWeChat = AppRun.awaitStarted();
            assertEquals(WeChatPay.PAY_ENTRY, toWeChat.getComponent().getClassName());
            WeChatPay.answer(RuntimeEnvironment.getApplication(), toWeChat);
            AppRun.open(AppRun.awaitStarted(WXPayEntryActivity.class));
            Activity result = AppRun.open(AppRun.awaitStarted(BookResultActivity.class));
            assertEquals(result.getString(paid ? R.string.mr_book_success : R.string.mr_pay_shibai), Mr.text(result, R.id.tv));
        }
        // Only the paid round changes the order, leaving it PAID with payAction 9.
        assertEquals(MeetingRoomState.PAID, order.status);
        assertEquals(9, order.payAction);
    }

    @Test
    public void alipayPaysWhenPaidAndAContractOnceTheCompanyHasOne() {
        Mr.World w = new Mr.World(server);
        MeetingRoomState.Order first = w.state.book(w.sky, w.ann.id, w.ann.currentCompanyId, Mr.day(1) + " 08:00", Mr.day(1) + " 09:00");
        MainEntryActivity main = Mr.openMain(server, w.ann);
        Activity pay = openPayCenter(main, 1, 0);
        // Without a contract the contract row takes no taps.
        assertFalse(pay.findViewById(R.id.rl_pay_gz).performClick());
        AppRun.click(pay, R.id.rl_pay);
        assertEquals(pay.getString(R.string.payment_method), AppRun.toast());

        // With Alipay chosen and no result status set, the tap creates a pay order with action 8
        // on the server but starts no screen, and the order stays unpaid.
        AppRun.click(pay, R.id.ll_alipay);
        AppRun.forgetStarted();
        AppRun.click(pay, R.id.rl_pay);
        AppRun.idleUntil(() -> w.state.payOrder(first.orderNo, 8) != null, 10000);
        Mr.settle();
        assertNull(AppRun.nextStarted());
        assertEquals(MeetingRoomState.UNPAID, first.status);
        // Once the next result status is set, the same tap succeeds and the result screen shows
        // success; the order keeps payAction 8.
        PayTask.setNextResultStatus("9000");
        Activity result = payAndSeeResult(pay);
        assertEquals(result.getString(R.string.mr_book_success), Mr.text(result, R.id.tv));
        assertEquals(8, first.payAction);

        // An order to be paid in the pay center, then the company's contract.
        MeetingRoomState.Order second = w.state.book(w.sky, w.ann.id, w.ann.currentCompanyId, Mr.day(1) + " 10:00", Mr.day(1) + " 11:00");
        // After the contract is added, the list holds two orders and the new one is row 0. The
        // contract row now takes taps, and paying through it records payAction 7.
        w.state.addContract(w.ann.currentCompanyId);
        Activity contract = openPayCenter(main, 2, 0);
        AppRun.click(contract, R.id.rl_pay_gz);
        assertEquals(contract.getString(R.string.mr_book_success), Mr.text(payAndSeeResult(contract), R.id.tv));
        assertEquals(7, second.payAction);
    }
}
