/*
 * Covers workstation orders in my orders under the Chinese locale. It checks the list with its
 * count and its in-use and ended statuses, signing in by feeding a scanned desk code to
 * ScanQrActivity, and ending a station early after a SweetAlertDialog confirmation. stations waits
 * for the workstation fragment's list. Each action is confirmed against the flags on the
 * MeetingRoomState.Station.
 */
package com.dalvevex.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvevex.meetingroom.mvp.order.GongWeiFragment;
import com.dalvevex.meetingroom.mvp.order.OrderActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.activity.ScanQrActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.pedant.SweetAlert.SweetAlertDialog;
import standin.server.ApiServer;
import standin.server.MeetingRoomState;

/** The workstation orders: the list, signing in by scanning the desk's code, ending one early. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class WorkstationTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The fragment appears only after the tab click, so each poll scans the support fragment
     * manager for a GongWeiFragment that has a view. Polling stops once that fragment's list holds
     * the given row count. The one-slot array carries the found fragment out of the lambda, whose
     * captured locals must be effectively final.
     */
    private static RecyclerView stations(Activity orders, int rows) {
        GongWeiFragment[] page = new GongWeiFragment[1];
        AppRun.idleUntil(() -> {
            for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
                if (f instanceof GongWeiFragment && f.getView() != null) {
                    page[0] = (GongWeiFragment) f;
                }
            }
            return page[0] != null && ((RecyclerView) page[0].getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == rows;
        }, 10000);
        return page[0].getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void aStationInUseIsSignedInByItsCodeAndEndedAfterConfirmation() {
        Mr.World w = new Mr.World(server);
        // A-12 started five minutes ago (300000 ms) and runs for two hours (7200000 ms), so it is
        // in use now. B-03 was two days ago and has ended. Locale.US keeps ASCII digits in the
        // formatted strings.
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.US);
        MeetingRoomState.Station desk = w.state.addStation(w.ann.id, "A-12", day.format(new Date(now - 300000)),
                time.format(new Date(now - 300000)), time.format(new Date(now - 300000 + 7200000)));
        desk.projectName = "Tower";
        w.state.addStation(w.ann.id, "B-03", day.format(new Date(now - 2 * 86400000L)), "09:00:00", "12:00:00");

        Activity orders = Mr.openMine(Mr.openMain(server, w.ann), com.dalvevex.entry.R.id.fragment_my_order, OrderActivity.class);
        // The workstation tab is opened through its text view, then the test waits for both rows.
        AppRun.click(orders, R.id.txt_gongwei_order);
        RecyclerView list = stations(orders, 2);
        // The count text reports two entries, and the current station is listed first.
        assertEquals("共2条", Mr.text(orders, R.id.txt_count));
        View row = AppRun.row(list, 0);
        assertEquals("A-12", Mr.text(row, R.id.txt_id));
        assertEquals("使用中", Mr.text(row, R.id.txt_status));
        assertEquals("已结束", Mr.text(AppRun.row(list, 1), R.id.txt_status));

        // The phone is on vibrate, so the scanner does not beep.
        ((AudioManager) orders.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        AppRun.forgetStarted();
        // Sign opens the scanner. handleResult is then fed the QR text carrying the station order
        // id, as a camera scan would deliver it.
        AppRun.click(row.findViewById(R.id.btn_sign));
        ScanQrActivity scan = (ScanQrActivity) AppRun.open(AppRun.awaitStarted(ScanQrActivity.class));
        scan.handleResult(new Result("workStationId=12&&orderDetailId=" + desk.id, null, null, BarcodeFormat.QR_CODE));
        // Success appears as a SweetAlertDialog whose texts include the sign-in message, so the
        // wait checks both the dialog type and the text.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("工位签到成功"), 10000);
        assertTrue(desk.signedIn);
        // The dialog's cancel button closes it and finishes the scanner.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
        assertTrue(scan.isFinishing());

        // End early asks for confirmation. After confirm, row 0's status turns to ended and the
        // server marks the station as ended early.
        AppRun.click(AppRun.row(list, 0).findViewById(R.id.btn_over));
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        AppRun.click(confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        AppRun.idleUntil(() -> "已结束".equals(Mr.text(AppRun.row(list, 0), R.id.txt_status)), 10000);
        assertTrue(desk.endedEarly);
    }
}
