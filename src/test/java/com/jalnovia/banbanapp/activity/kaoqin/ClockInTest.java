/*
 * Exercises clock-in and clock-out on the attendance home. Rules are held on the test server, and
 * the phone's position, GPS state and permissions are set through Kq's Robolectric shadows. Each
 * test builds its rules and places the phone a number of metres east of the office with Kq.east.
 * It then opens the home from the launcher shortcut and answers the sign dialog. Afterwards it
 * reads the server's day record back for status and distance. The cases covered are: the nearest
 * rule in range, a position out of range, GPS off, location permission denied, and an address
 * picked in AddressActivity that brings the sign-in into range.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;


import standin.server.AttendanceState;

/** Clocking in and out: the rules come from the server, the nearest rule's place and range decide. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(shadows = Kq.Places.class)
public class ClockInTest {
    private final Kq.Company c = Kq.company();

    @After
    public void stop() {
        Kq.stop(c);
    }

    /**
     * Kq.settle runs the looper so the rules and the location fix arrive before callers assert on
     * shown texts.
     */
    private KaoqinHomeActivity home() {
        KaoqinHomeActivity home = Kq.openFromShortcut();
        Kq.settle();
        return home;
    }

    /**
     * Taps the sign button and requires that a dialog is now showing; Kq.dialog returns the latest
     * one still showing.
     */
    private Dialog tapSign(KaoqinHomeActivity home) {
        AppRun.click(home, R.id.kaoqin_fragment_sign);
        Dialog d = Kq.dialog();
        assertNotNull(d);
        return d;
    }

    /**
     * In the first test, row 0 is the sign-in row and row 1 the sign-off row.
     */
    private String rowTime(KaoqinHomeActivity home, int position) {
        RecyclerView list = AppRun.view(home, R.id.kaoqin_fragment_recycler_view);
        return ((TextView) AppRun.row(list, position).findViewById(R.id.kaoqin_item_time_tv)).getText().toString();
    }

    @Test
    public void inRangeTheNearestRuleClocksInOnTimeAndOutEarly() {
        // The far rule's office place is replaced by one 0.05 degrees of latitude north, about 5.5
        // km away. Its 08:00 start would make an 08:55 sign-in late, so a NORMAL status proves the
        // nearer office rule was chosen.
        c.rule("Far site", "08:00", "17:00", 300, c.bob).places.set(0,
                new AttendanceState.Place("Far site", "9 Far Road", Kq.OFFICE_LAT + 0.05, Kq.OFFICE_LNG));
        AttendanceState.Rule office = c.rule("Office hours", "09:00", "18:00", 300, c.bob);
        // The phone stands 100 m east, inside the 300 m range, which is where the distance of 100
        // asserted below comes from.
        Kq.start(c, c.bob, Kq.OFFICE_LAT, Kq.east(100));
        // 08:55 is before the 09:00 start, so the sign-in counts as NORMAL.
        Kq.at(c, 8, 55);
        KaoqinHomeActivity home = home();
        assertTrue(AppRun.texts(home.getWindow().getDecorView()).containsAll(
                java.util.List.of("Office hours", home.getString(R.string.sign_info))));

        Dialog confirm = tapSign(home);
        assertEquals(home.getString(R.string.info95), ((TextView) confirm.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        Kq.tapIn(confirm, home.getString(R.string.ok));
        // The same dialog turns into the result dialog, so the test waits for its text to change
        // to info90.
        AppRun.idleUntil(() -> Kq.texts(confirm).contains(home.getString(R.string.info90)), 10000);
        AttendanceState.Record in = c.state().dayRecord(c.bob.id, c.id, office.id, AttendanceState.SIGN_IN, AttendanceState.day(c.state().now()));
        assertEquals(AttendanceState.NORMAL, in.status);
        assertEquals(100, in.distance);
        // The second OK dismisses the result before the row is read.
        Kq.tapIn(confirm, home.getString(R.string.ok));
        assertTrue(rowTime(home, 0).endsWith(home.getString(R.string.signed_in)));

        // 17:00 is before the rule's 18:00 end, so the sign-off is EARLY.
        Kq.at(c, 17, 0);
        Dialog off = tapSign(home);
        assertTrue(Kq.texts(off).contains(home.getString(R.string.info94)));
        Kq.tapIn(off, home.getString(R.string.ok));
        AppRun.idleUntil(() -> Kq.texts(off).contains(home.getString(R.string.info89)), 10000);
        assertEquals(AttendanceState.EARLY, c.state().dayRecord(c.bob.id, c.id, office.id, AttendanceState.SIGN_OFF,
                AttendanceState.day(c.state().now())).status);
        assertTrue(rowTime(home, 1).contains(home.getString(R.string.leave_early)));
    }

    @Test
    public void outOfRangeTheClockInIsRefused() {
        AttendanceState.Rule office = c.rule("Office hours", "09:00", "18:00", 300, c.bob);
        // 800 m east is beyond the 300 m range.
        Kq.start(c, c.bob, Kq.OFFICE_LAT, Kq.east(800));
        KaoqinHomeActivity home = home();
        assertTrue(AppRun.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.no_range)));

        Dialog confirm = tapSign(home);
        Kq.tapIn(confirm, home.getString(R.string.ok));
        AppRun.idleUntil(() -> Kq.texts(confirm).contains(home.getString(R.string.info88)), 10000);
        // The refusal message quotes the rule's range of 300.
        assertTrue(Kq.texts(confirm).toString(), Kq.texts(confirm).toString().contains("outside the range of 300 m"));
        // No sign-in record is made for today.
        assertNull(c.state().dayRecord(c.bob.id, c.id, office.id, AttendanceState.SIGN_IN, AttendanceState.day(c.state().now())));
    }

    @Test
    public void withGpsOffTheAppAsksToTurnItOn() {
        c.rule("Office hours", "09:00", "18:00", 300, c.bob);
        Kq.start(c, c.bob, Kq.OFFICE_LAT, Kq.OFFICE_LNG);
        // Kq.start turned GPS on, so this switches off both the GPS and network providers before
        // the home opens.
        Kq.setGps(false);
        KaoqinHomeActivity home = home();
        Dialog gps = Kq.dialog();
        assertNotNull(gps);
        assertTrue(Kq.texts(gps).containsAll(java.util.List.of(home.getString(R.string.gps_close), home.getString(R.string.gps))));
        // Clears the started-intent record so that nextStarted returns the settings intent.
        AppRun.forgetStarted();
        Kq.tapIn(gps, home.getString(R.string.ok));
        Intent settings = AppRun.nextStarted();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void withoutLocationPermissionNoPositionAndNoRulesAreAsked() {
        c.rule("Office hours", "09:00", "18:00", 300, c.bob);
        Kq.start(c, c.bob, Kq.OFFICE_LAT, Kq.OFFICE_LNG);
        // Kq.start granted these permissions, so they are denied again before the home opens.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // ServerCalls counts requests made while it is open; try-with-resources closes it.
        try (AppRun.ServerCalls calls = new AppRun.ServerCalls()) {
            KaoqinHomeActivity home = home();
            assertEquals(0, calls.count("signRule/findRuleByMe"));
            java.util.List<String> shown = AppRun.texts(home.getWindow().getDecorView());
            assertTrue(shown.toString(), !shown.contains("Office hours") && !shown.contains(home.getString(R.string.sign_info)));
        }
    }

    @Test
    public void aFineTunedAddressNearbyBringsTheClockInIntoRange() {
        AttendanceState.Rule office = c.rule("Office hours", "09:00", "18:00", 300, c.bob);
        // The annex is 150 m east and the mall 5000 m east. The phone, at 400 m, is out of the
        // office's 300 m range.
        Kq.place(c, "Acme annex", "3 Office Road", Kq.OFFICE_LAT, Kq.east(150));
        Kq.place(c, "Far mall", "99 Mall Road", Kq.OFFICE_LAT, Kq.east(5000));
        Kq.start(c, c.bob, Kq.OFFICE_LAT, Kq.east(400));
        KaoqinHomeActivity home = home();
        assertTrue(AppRun.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.no_range)));

        AppRun.forgetStarted();
        AppRun.click(home, R.id.kaoqin_fragment_weitiao_tv);
        Intent toPicker = AppRun.awaitStarted(AddressActivity.class);
        Activity picker = AppRun.open(toPicker);
        RecyclerView nearby = picker.findViewById(R.id.address_recycler);
        AppRun.idleUntil(() -> nearby.getAdapter() != null && nearby.getAdapter().getItemCount() > 0, 10000);
        AppRun.layout(nearby);
        // Waits until load-more is switched off, so the whole nearby list is loaded before its
        // texts are read.
        AppRun.idleUntil(() -> !((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) nearby.getAdapter()).isLoadMoreEnable(), 10000);
        java.util.List<String> offered = AppRun.texts(nearby);
        assertTrue(offered.toString(), offered.contains("Acme annex") && !offered.contains("Far mall"));
        // The annex appears exactly once, with no repeated entry.
        assertEquals(offered.toString(), 1, java.util.Collections.frequency(offered, "Acme annex"));
        android.view.View annex = Kq.withText(nearby, "Acme annex");
        // Climbs from the text to the row container, which is the view that takes the click.
        while (annex.getId() != R.id.address_item_ll) {
            annex = (android.view.View) annex.getParent();
        }
        AppRun.click(annex);
        AppRun.click(picker, R.id.title_right_tv);
        org.robolectric.shadows.ShadowActivity done = org.robolectric.Shadows.shadowOf(picker);
        assertEquals("3 Office Road", done.getResultIntent().getStringExtra("address"));
        // The picker's result is handed to the home with receiveResult, against the intent that
        // started the picker.
        org.robolectric.Shadows.shadowOf(home).receiveResult(toPicker, done.getResultCode(), done.getResultIntent());
        AppRun.idle();
        assertTrue(AppRun.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.sign_info)));

        Kq.at(c, 9, 0);
        Dialog confirm = tapSign(home);
        Kq.tapIn(confirm, home.getString(R.string.ok));
        AppRun.idleUntil(() -> Kq.texts(confirm).contains(home.getString(R.string.info90)), 10000);
        // The rule's own place is still the office, so picking an address did not change the rule.
        assertEquals("Acme office", c.state().rules(c.id).get(0).places.get(0).name);
        // 150 is the annex's distance from the office, not the phone's 400 m, so the sign-in was
        // measured from the picked address.
        assertEquals(150, c.state().dayRecord(c.bob.id, c.id, office.id, AttendanceState.SIGN_IN,
                AttendanceState.day(c.state().now())).distance);
    }
}
