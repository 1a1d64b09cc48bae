/*
 * Drives the app's Bluetooth door-opening screen through its visible behaviour, against a local
 * API server and simulated locks. Each test starts the app on the server's URL, installs a
 * Bluetooth host with or without an adapter, seeds doors Ann holds keys to, then opens the screen
 * through the function list or its route. Touch helpers slide the unlock button and turn the door
 * wheel as a finger would. The tests then check which lock recorded an opening, the status text,
 * toasts, the phone's stored copy of the doors and logs, and the permission request.
 */
package com.dalvevex.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalvevex.app.common.bean.bluetooth.BlueBean;
import com.dalvevex.app.common.bean.log.OpenDoorLog;
import com.dalvevex.app.common.greendao.BlueBeanDao;
import com.dalvevex.app.common.greendao.DaoManager;
import com.dalvevex.app.common.greendao.OpenDoorLogManager;
import com.dalvevex.bluetooth.ui.door.OpendoorActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.lock.DoorLock;
import standin.server.ApiServer;
import standin.server.DoorState;
import standin.server.Store;

/** Unlocking a door over Bluetooth (OpendoorActivity, opened from the function list). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class OpenDoorTest {
    /**
     * Ann's login phone and password; the login helper adds the "+65" country code.
     */
    static final String PHONE = "91234567";
    static final String PASSWORD = "secret1";
    /**
     * One hour in milliseconds (3,600,000), used for key validity windows and to age the phone's
     * copy.
     */
    private static final long HOUR = 3600_000L;

    /**
     * A new server comes with each test instance and is stopped in stop(), so each test starts
     * from a fresh store.
     */
    private final ApiServer server = AppRun.server();
    private final DoorState doors = DoorState.of(server.getStore());
    /**
     * Seeded with her own company, whose id is used for every door, key and log below.
     */
    private final Store.User ann = server.getStore().seedUser("65", PHONE, PASSWORD, "Ann", "Acme");

    @After
    public void stop() {
        server.stop();
    }

    /** A door of Ann's company she holds a key to now, and its lock heard at rssi. */
    private DoorLock door(String name, int rssi, String address) {
        // The key runs from an hour ago to an hour from now, so it is valid whenever the test
        // opens the door.
        long now = System.currentTimeMillis();
        DoorState.Door door = doors.addDoor(ann.currentCompanyId, 1, "Tower", name, name, null);
        doors.grant(ann.id, door, now - HOUR, now + HOUR, false);
        // The lock is built from the door's Bluetooth code and its company's app key as the server
        // stores them; openings() later shows what it received.
        DoorLock lock = new DoorLock(door.bluetoothCode, doors.appKey(ann.currentCompanyId));
        BlueHost.place(lock, address, rssi);
        return lock;
    }

    /** Ann logs in and taps "open door" in the function list; the door screen opens. */
    private OpendoorActivity openDoorScreen() {
        AppRun.login(PHONE, PASSWORD, "+65");
        // The screen is reached by tapping the function-list entry whose title is
        // e_func_open_door, not by starting the activity directly.
        OpendoorActivity screen = (OpendoorActivity) AppRun.open(BlueHost.function(com.dalvevex.entry.R.string.e_func_open_door));
        // Advertising starts only after the screen is open.
        BlueHost.advertise();
        return screen;
    }

    private static WheelPicker wheel(Activity screen) {
        return AppRun.view(screen, R.id.fragment_whellpicker);
    }

    /**
     * Polls for up to 10 s until the status view shows the given string resource.
     */
    private static void awaitStatus(Activity screen, int text) {
        TextView status = AppRun.view(screen, R.id.tv_info);
        AppRun.idleUntil(() -> screen.getString(text).contentEquals(status.getText()), 10000);
    }

    /** A moment after the doors show (the slider settles), slides its button to the end as a finger would. */
    private static void slide(Activity screen) {
        // Lets the main looper run one second of posted work so the slider has settled before it
        // is touched.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View slider = AppRun.view(screen, R.id.fragment_opendoor);
        // The press starts at (h/2, h/2), half the height in from the left edge. It moves to x =
        // width - 1, the last pixel, then lifts there, 100 ms per step.
        float y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, y, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, slider.getWidth() - 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, slider.getWidth() - 1, y, 0));
        AppRun.idle();
    }

    /** Drags the wheel up by a third of its height, as a finger turns it to the next door. */
    private static void dragWheelUp(Activity screen) {
        WheelPicker wheel = wheel(screen);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // Target is one third of the height above the middle; for example, a 300 px wheel is
        // dragged from y 150 to y 50.
        float to = y - wheel.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
        AppRun.idle();
    }

    /** Of three doors the wheel starts on the second (the app's choice); a drag up by a row picks the third. */
    @Test
    public void opensTheDoorPickedOnTheWheelAndRecordsTheOpening() {
        AppRun.start(server.getBaseUrl());
        BlueHost.install(true);
        DoorLock front = door("Front door", -75, "00:11:22:33:44:01");
        DoorLock lab = door("Lab", -45, "00:11:22:33:44:02");
        DoorLock hall = door("Hall", -60, "00:11:22:33:44:04");
        // The strongest signal, -30, comes from a lock that is not a door Ann was granted, and the
        // wheel below lists only the three granted doors.
        BlueHost.place(new DoorLock("0102030405060708FF", "0011223344556677"), "00:11:22:33:44:03", -30);
        OpendoorActivity screen = openDoorScreen();

        AppRun.idleUntil(() -> wheel(screen).getVisibility() == View.VISIBLE, 10000);
        // Doors are ordered by signal: Lab -45, Hall -60, Front door -75. The wheel starts on the
        // second one, Hall, so one row up lands on Front door.
        assertEquals(Arrays.asList("Lab", "Hall", "Front door"), wheel(screen).getData());
        dragWheelUp(screen);
        slide(screen);
        awaitStatus(screen, R.string.blue_opendoor_success);
        // Only the picked lock received exactly one opening, carrying the value 0x1e; the other
        // two received none.
        assertEquals(Collections.singletonList(0x1e), front.openings());
        assertTrue(lab.openings().isEmpty() && hall.openings().isEmpty());
        // The opening reaches the server asynchronously, so the test waits until the company's log
        // holds one entry.
        AppRun.idleUntil(() -> doors.logs(ann.currentCompanyId).size() == 1, 10000);
        assertEquals("Front door", doors.logs(ann.currentCompanyId).get(0).door.name);
    }

    @Test
    public void withoutDoorsTheScreenSaysSo() {
        AppRun.start(server.getBaseUrl());
        BlueHost.install(true);
        OpendoorActivity screen = openDoorScreen();
        // With no doors placed or granted, the search finds nothing and the status shows
        // blue_no_door.
        awaitStatus(screen, R.string.blue_no_door);
    }

    @Test
    public void aPhoneWithoutBluetoothIsToldAndTheScreenCloses() {
        AppRun.start(server.getBaseUrl());
        // The host is installed without an adapter, so the screen shows a toast and finishes
        // itself.
        BlueHost.install(false);
        OpendoorActivity screen = openDoorScreen();
        AppRun.idleUntil(screen::isFinishing, 10000);
        assertEquals(screen.getString(R.string.blue_no_blue_device), AppRun.toast());
    }

    @Test
    public void bluetoothOffIsSwitchedOnAndTheDoorsComeWithTheNextSearch() {
        AppRun.start(server.getBaseUrl());
        BlueHost.install(true);
        door("Front door", -60, "00:11:22:33:44:01");
        // Bluetooth is turned off before the screen opens, so the screen itself must switch it on.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        OpendoorActivity screen = openDoorScreen();

        AppRun.idleUntil(() -> BluetoothAdapter.getDefaultAdapter().isEnabled(), 10000);
        AppRun.idle();
        // Turning Bluetooth on does not start a search by itself; the wheel stays invisible until
        // refresh is tapped.
        assertEquals(View.INVISIBLE, wheel(screen).getVisibility());
        AppRun.click(screen, R.id.fragment_opendoor_tv_refresh);
        AppRun.idleUntil(() -> wheel(screen).getVisibility() == View.VISIBLE, 10000);
        assertEquals(Collections.singletonList("Front door"), wheel(screen).getData());
    }

    @Test
    public void whenTheServerFailsThePhonesCopyOfAtMostThreeDaysIsUsedAndOpeningsAreKeptOnThePhone() {
        AppRun.start(server.getBaseUrl());
        BlueHost.install(true);
        DoorLock front = door("Front door", -60, "00:11:22:33:44:01");
        // The first, online visit lets the app store the door list on the phone before the server
        // goes down.
        OpendoorActivity online = openDoorScreen();
        AppRun.idleUntil(() -> wheel(online).getVisibility() == View.VISIBLE, 10000);
        online.finish();
        AppRun.idle();
        server.stop();

        // With the server stopped, the screen is opened by its route, and the doors come from the
        // phone's stored copy.
        OpendoorActivity offline = (OpendoorActivity) AppRun.openRoute("/blue/OpendoorActivity");
        BlueHost.advertise();
        AppRun.idleUntil(() -> wheel(offline).getVisibility() == View.VISIBLE, 10000);
        slide(offline);
        awaitStatus(offline, R.string.blue_opendoor_success);
        assertEquals(Collections.singletonList(0x1e), front.openings());
        List<OpenDoorLog> kept = OpenDoorLogManager.getInstance().queryAllOpenDoorLogs();
        assertEquals(1, kept.size());
        // The opening stays in the phone's own log table, and nothing reaches the server's log.
        assertEquals(doors.logs(ann.currentCompanyId).size(), 0);
        offline.finish();
        AppRun.idle();

        BlueBeanDao copy = DaoManager.getInstance().getDaoSession().getBlueBeanDao();
        // Every stored door is aged to four days old, past the three-day limit, so the next visit
        // must show no doors.
        for (BlueBean bean : copy.loadAll()) {
            bean.setSaveTime(System.currentTimeMillis() - 4 * 24 * HOUR);
            copy.update(bean);
        }
        OpendoorActivity stale = (OpendoorActivity) AppRun.openRoute("/blue/OpendoorActivity");
        awaitStatus(stale, R.string.blue_no_door);
    }

    @Test
    public void withoutTheLocationPermissionRefreshAsksForItInsteadOfSearching() {
        AppRun.start(server.getBaseUrl());
        BlueHost.install(true);
        // Both location permissions are denied before the screen opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        OpendoorActivity screen = openDoorScreen();
        // Starts recorded before the click are discarded, so awaitStarted returns the intent that
        // refresh launches.
        AppRun.forgetStarted();
        AppRun.click(screen, R.id.fragment_opendoor_tv_refresh);
        Intent asked = AppRun.awaitStarted();
        assertTrue(asked.getComponent().getClassName().endsWith("PermissionActivity"));
        // The permission screen is asked for fine location among the permissions in its
        // KEY_INPUT_PERMISSIONS extra.
        assertTrue(Arrays.asList(asked.getStringArrayExtra("KEY_INPUT_PERMISSIONS")).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }
}
