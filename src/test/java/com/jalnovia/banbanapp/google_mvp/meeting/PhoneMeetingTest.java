/*
 * Runs phone meetings against the local ApiServer and its MeetingState. Each test scans
 * "Lobby,66001122" to open the entrance screen, whose grid starts with the user, the scanned
 * device and a "+" cell. One test fills that grid from staff, typed numbers and scanned devices up
 * to the limit, then checks the list handed to the conference screen. The others start
 * TeleconferencingActivity with PhoneMeetService bindable and check the server conference, the
 * timer, the floating window, screen recreation and service unbinding. seed() logs Ann in with Bob
 * as a colleague before every test, and stop() shuts the server down after it.
 */
package com.jalnovia.banbanapp.google_mvp.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrinex.app.organization.Org;
import com.cyrinex.app.organization.addressbook.AddPhonenumberActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.activity.phonemeet.JoinMeetingWaysActivity;
import com.jalnovia.banbanapp.activity.phonemeet.MeetingLogActivity;
import com.jalnovia.banbanapp.google_mvp.home.HomeFunctionUtils;
import com.jalnovia.banbanapp.google_mvp.meeting.phone.TeleconferencingActivity;
import com.jalnovia.banbanapp.service.PhoneMeetService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.server.ApiServer;
import standin.server.MeetingState;
import standin.server.Store;

/** Setting up a phone meeting from a scanned code, then running the conference it calls. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class PhoneMeetingTest {
    private final ApiServer server = AppRun.server();
    /**
     * Set by seed() before each test. Ann's phone, 91234567, becomes the first party of any
     * conference started.
     */
    private Store.User ann;

    @Before
    public void seed() {
        ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Meet.colleague(server, ann, "Bob", "92345678");
        // Login comes before the permissions and every scan, since the scanner is opened from the
        // logged-in app.
        Meet.startLoggedIn(server, ann);
        Meet.permitCameraAndOverlay();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Scans a device's code ("name,number"): the meeting set-up screen opens with it. */
    private Activity entrance() {
        // The text after the comma, 66001122, becomes the device's number and the conference's
        // second party; "Lobby" is the name shown in the grid.
        Meet.scan("Lobby,66001122");
        return AppRun.open(AppRun.awaitStarted(EntracemeetingActivity.class));
    }

    /** Starts the conference from the entrance, with its service bound. */
    private static ActivityController<TeleconferencingActivity> start(Activity entrance) {
        // Bindability is set before the click so that the bind made when the conference screen
        // starts reaches the real onBind. The controller returned lets tests recreate, pause or
        // destroy that screen.
        Meet.bindable(PhoneMeetService.class);
        AppRun.click(entrance, R.id.tv_start);
        return Robolectric.buildActivity(
                TeleconferencingActivity.class, AppRun.awaitStarted(TeleconferencingActivity.class)).setup();
    }

    private static Fragment form(Activity entrance) {
        // The set-up form is the fragment tagged "entracementing"; its child manager holds the add
        // sheet.
        return ((EntracemeetingActivity) entrance).getSupportFragmentManager().findFragmentByTag("entracementing");
    }

    /** Taps "+" and one way of adding people in the sheet that opens. */
    private static void add(Activity entrance, RecyclerView grid, int way) {
        // The "+" cell is always last in the grid, hence getItemCount() - 1. The sheet opens in
        // the form's child manager under "meeting", and way is the id of the option pressed in it.
        AppRun.tapRow(grid, grid.getAdapter().getItemCount() - 1);
        AppRun.click(Meet.dialog(form(entrance), "meeting").getDialog().findViewById(way));
    }

    /** Answers the scanner the set-up screen opened with a code. */
    private static void scanDevice(Activity entrance, String code) {
        // The set-up screen starts ScanQrActivity for a result. The code goes back in the "result"
        // extra against that same request intent.
        Intent request = AppRun.awaitStarted(ScanQrActivity.class);
        Meet.answer(entrance, request, new Intent().putExtra("result", code));
    }

    @Test
    public void setsUpAMeetingOfStaffTypedPhonesAndDevicesUpToEight() {
        Activity entrance = entrance();
        RecyclerView grid = AppRun.view(entrance, R.id.mRv);
        // The grid starts with the logged-in user, the scanned device and the "+" cell.
        assertEquals(Arrays.asList("Ann", "Lobby", "+"), Meet.names(grid));

        add(entrance, grid, R.id.tv_staff);
        Org.pick(entrance, "Bob");
        assertTrue(Meet.names(grid).contains("Bob"));

        add(entrance, grid, R.id.tvPhone);
        Intent request = AppRun.awaitStarted(AddPhonenumberActivity.class);
        Activity typed = AppRun.open(request);
        ((EditText) typed.findViewById(R.id.input_et)).setText("93334444");
        AppRun.click(typed, R.id.btn_add);
        Meet.answer(entrance, request, Shadows.shadowOf(typed).getResultIntent());
        assertTrue(Meet.names(grid).contains("93334444"));

        AppRun.click(entrance, R.id.ll_add);
        // The same device scanned twice gives the hardware_already_exists toast and is added once.
        scanDevice(entrance, "Desk,77001122");
        AppRun.click(entrance, R.id.ll_add);
        scanDevice(entrance, "Desk,77001122");
        assertEquals(entrance.getString(R.string.hardware_already_exists), AppRun.toast());
        AppRun.click(entrance, R.id.ll_add);
        // A code with no name before a comma is refused with error_hard_number.
        scanDevice(entrance, "77001133");
        assertEquals(entrance.getString(R.string.error_hard_number), AppRun.toast());
        // The count of parties leaves out the "+" cell. After Ann, Lobby, Bob, 93334444 and Desk
        // the grid has 6 items, so parties is 5. The loop then scans Room5, Room6 and Room7,
        // reaching eight.
        int parties = Meet.people(grid).size() - 1;
        for (int i = parties; i < 8; i++) {
            AppRun.click(entrance, R.id.ll_add);
            scanDevice(entrance, "Room" + i + ",7800" + i);
        }
        AppRun.click(entrance, R.id.ll_add);
        // A ninth party is refused with eight_party_meeting, leaving 9 items: eight parties plus
        // "+".
        scanDevice(entrance, "Room9,78009");
        assertEquals(entrance.getString(R.string.eight_party_meeting), AppRun.toast());
        assertEquals(9, Meet.people(grid).size());

        AppRun.click(entrance, R.id.tv_start);
        Intent call = AppRun.awaitStarted(TeleconferencingActivity.class);
        // The conference screen gets the grid's whole data list as the "data" extra, "+" cell
        // included, and the entrance finishes.
        List<UserBean> called = (List<UserBean>) call.getSerializableExtra("data");
        assertEquals(Meet.people(grid), called);
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void runsTheConferenceItCalls() {
        Activity entrance = entrance();
        AppRun.click(entrance, R.id.head_tv);
        TextView code = AppRun.view(entrance, R.id.head_tv);
        String vmr = MeetingState.of(server.getStore()).vmrNumber(ann.id);
        // The header ends with the vmr number MeetingState holds for Ann once the server answers,
        // so the test polls for it.
        AppRun.idleUntil(() -> code.getText().toString().endsWith(vmr), 10000);
        AppRun.click(entrance, R.id.tv_join_ways);
        Activity ways = AppRun.open(AppRun.awaitStarted(JoinMeetingWaysActivity.class));
        // The join-ways screen shows that same vmr number.
        assertTrue(AppRun.texts(ways.getWindow().getDecorView()).toString().contains(vmr));

        Meet.bindable(PhoneMeetService.class);
        AppRun.click(entrance, R.id.tv_start);
        Activity conference = AppRun.open(AppRun.awaitStarted(TeleconferencingActivity.class));
        MeetingState meetings = MeetingState.of(server.getStore());
        // The conference is created through the server after the screen opens. Its parties are
        // then checked in key order: Ann's phone, then the device.
        AppRun.idleUntil(() -> !meetings.conferences().isEmpty(), 10000);
        MeetingState.Conference c = meetings.conferences().get(0);
        assertEquals(Arrays.asList("91234567", "66001122"), new ArrayList<>(c.parties.keySet()));

        // The parties' phones answer; the screen polls their states.
        meetings.answer(c.confno, "91234567");
        // The screen learns of answered calls only by polling, so the wait for row 1's state to
        // become "1" is longer (15000 ms).
        meetings.answer(c.confno, "66001122");
        RecyclerView grid = AppRun.view(conference, R.id.mRv);
        AppRun.idleUntil(() -> "1".equals(Meet.people(grid).get(1).state), 15000);
        // The floating timer runs.
        TextView time = AppRun.view(conference, R.id.tv_time);
        // The pattern matches 00:01 to 00:09: the timer has moved at least one second.
        AppRun.idleUntil(() -> time.getText().toString().matches("00:0[1-9]"), 10000);

        // Kick the device out.
        AppRun.tap(grid, AppRun.row(grid, 1).findViewById(R.id.iv_delete));
        AppRun.idleUntil(() -> !Meet.names(grid).contains("Lobby"), 10000);
        assertFalse(c.parties.containsKey("66001122"));

        // Invite a typed phone: it rings into the conference.
        AppRun.tapRow(grid, grid.getAdapter().getItemCount() - 1);
        // On the conference screen the add sheet hangs under the fragment tagged "teleonferening",
        // not the entrance form.
        Fragment call = ((TeleconferencingActivity) conference).getSupportFragmentManager().findFragmentByTag("teleonferening");
        AppRun.click(Meet.dialog(call, "meeting").getDialog().findViewById(R.id.tvPhone));
        Intent request = AppRun.awaitStarted(AddPhonenumberActivity.class);
        Activity typed = AppRun.open(request);
        ((EditText) typed.findViewById(R.id.input_et)).setText("93334444");
        AppRun.click(typed, R.id.btn_add);
        Meet.answer(conference, request, Shadows.shadowOf(typed).getResultIntent());
        // A number added during the call is dialled into the running conference and shows as
        // RINGING there.
        AppRun.idleUntil(() -> MeetingState.RINGING.equals(c.parties.get("93334444")), 10000);

        // Hang up: the conference ends and its parties are told.
        AppRun.click(conference, R.id.btn_ok);
        AppRun.idleUntil(conference::isFinishing, 10000);
        assertTrue(c.ended());
        // After hanging up, the server's last push has emsType 13.
        assertEquals(13, meetings.pushes().get(meetings.pushes().size() - 1).emsType);

        // The meeting log lists it, ended.
        AppRun.click(entrance, R.id.fl_right);
        Activity log = AppRun.open(AppRun.awaitStarted(MeetingLogActivity.class));
        AppRun.idleUntil(() -> AppRun.texts(log.getWindow().getDecorView()).contains(log.getString(R.string.yijieshu)), 10000);
    }

    @Test
    public void turningTheConferenceScreenCallsNobodyAgain() {
        Activity entrance = entrance();
        ActivityController<TeleconferencingActivity> screen = start(entrance);
        MeetingState meetings = MeetingState.of(server.getStore());
        AppRun.idleUntil(() -> !meetings.conferences().isEmpty(), 10000);

        // ServerCalls counts only the requests made inside this block. A recreated screen must not
        // send createconf again, and the server must still hold one conference.
        try (AppRun.ServerCalls calls = new AppRun.ServerCalls()) {
            screen.recreate();
            // Idles for about 3 seconds of wall time so a delayed request would still be counted;
            // the 5000 ms limit bounds the wait.
            long until = System.currentTimeMillis() + 3000;
            AppRun.idleUntil(() -> System.currentTimeMillis() > until, 5000);
            assertEquals(0, calls.count("createconf"));
        }
        assertEquals(1, meetings.conferences().size());
    }

    @Test
    public void aTurnedConferenceScreenUnbindsOnlyTheServiceItBound() {
        ActivityController<TeleconferencingActivity> screen = start(entrance());
        // Recreating before the snapshot means the bound list holds the connections of both the
        // first and the recreated instance.
        screen.recreate();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        List<ServiceConnection> bound = new ArrayList<>(app.getBoundServiceConnections());

        screen.pause().stop().destroy();
        // Android throws when a connection that is not bound is unbound.
        List<ServiceConnection> unbound = app.getUnboundServiceConnections();
        // Only the most recent unbind is checked: it must match a connection that was bound.
        assertTrue("unbound without binding", bound.contains(unbound.get(unbound.size() - 1)));
    }

    /** The time shown by the floating window over the screens, or null: none is shown. */
    private static TextView floatingTime(Activity screen) {
        WindowManager windows = (WindowManager) screen.getApplicationContext().getSystemService(Activity.WINDOW_SERVICE);
        // Searches every view the shadow window manager holds and returns the first that contains
        // float_layout_tv_time.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (window.findViewById(R.id.float_layout_tv_time) != null) {
                return window.findViewById(R.id.float_layout_tv_time);
            }
        }
        return null;
    }

    @Test
    public void turningTheConferenceScreenKeepsItsTimerRunningAndFloating() {
        ActivityController<TeleconferencingActivity> screen = start(entrance());
        TextView time = AppRun.view(screen.get(), R.id.tv_time);
        AppRun.idleUntil(() -> time.getText().toString().matches("00:0[1-9]"), 10000);
        // Times are "mm:ss" with zero padding, so compareTo on the strings follows time order. For
        // example, "00:03" compares before "00:04".
        String shown = time.getText().toString();

        screen.recreate();
        TextView turned = AppRun.view(screen.get(), R.id.tv_time);
        // After recreation the new tv_time must pass the earlier value, so the timer carries on
        // instead of restarting at 00:00.
        AppRun.idleUntil(() -> turned.getText().toString().compareTo(shown) > 0, 10000);
        TextView floating = floatingTime(screen.get());
        assertNotNull("no floating timer", floating);
        AppRun.idleUntil(() -> floating.getText().toString().compareTo(shown) > 0, 10000);
    }

    @Test
    public void theVideoConferenceTileReturnsToTheConferenceUnderWay() {
        ActivityController<TeleconferencingActivity> screen = start(entrance());
        TeleconferencingActivity conference = screen.get();
        conference.onBackPressed();
        // Back, then pause and stop, moves the conference behind other screens. The floating timer
        // must then be shown.
        screen.pause().stop();
        assertNotNull("no floating timer", floatingTime(conference));
        // Android lists the conference's service as running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(conference, PhoneMeetService.class);
        // Listing PhoneMeetService as running lets openFunction see a conference under way. The
        // tile is expected to start TeleconferencingActivity, not the entrance.
        Shadows.shadowOf((ActivityManager) conference.getSystemService(Activity.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));

        HomeFunctionUtils.openFunction(HomeFunctionUtils.FUNCTION_VIDEO_CONFERENCE,
                conference.getSupportFragmentManager().findFragmentByTag("teleonferening"));
        assertEquals(new ComponentName(conference, TeleconferencingActivity.class), AppRun.nextStarted().getComponent());
    }

    @Test
    public void leavingTheConferenceLeavesItsTimerToReturnBy() {
        Activity entrance = entrance();
        ActivityController<TeleconferencingActivity> screen = start(entrance);
        TeleconferencingActivity conference = screen.get();
        TextView time = AppRun.view(conference, R.id.tv_time);
        AppRun.idleUntil(() -> time.getText().toString().matches("00:0[1-9]"), 10000);

        // Back moves the conference behind (Android stops it); its timer floats over the screens and runs on.
        conference.onBackPressed();
        screen.pause().stop();
        String left = time.getText().toString();
        TextView floating = floatingTime(conference);
        assertNotNull("no floating timer", floating);
        // The floating copy keeps counting past the time shown when the screen was left.
        AppRun.idleUntil(() -> floating.getText().toString().compareTo(left) > 0, 10000);

        // A tap on it returns to the conference; hanging up there ends it, and the timer goes.
        AppRun.click((View) floating.getParent());
        Intent back = AppRun.nextStarted();
        assertEquals(TeleconferencingActivity.class.getName(), back.getComponent().getClassName());
        // Restart, the new intent and resume bring the same instance back to the front, as a tap
        // on the floating window would.
        screen.restart().newIntent(back).resume();
        AppRun.click(conference, R.id.btn_ok);
        AppRun.idleUntil(conference::isFinishing, 10000);
        screen.pause().stop().destroy();
        // Once the conference finishes and is destroyed, no floating timer view remains.
        assertNull(floatingTime(conference));
    }
}
