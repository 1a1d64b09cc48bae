package com.dalvevex.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.briefing.BriefRun;
import com.dalvevex.bluetooth.ui.locker.LockerSplashActivity;
import com.dalvevex.bluetooth.ui.locker.open.OpenLockerActivity;
import com.dalvevex.bluetooth.ui.locker.record.LockerRecordActivity;
import com.dalvevex.bluetooth.ui.locker.unlock.LockerListActivity;
import com.dalvevex.bluetooth.ui.locker.unlock.UnlockActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.activity.ScanQrActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.lock.DoorLock;
import standin.server.ApiServer;
import standin.server.LockerState;
import standin.server.Store;

/** Lockers: the locker home, a locker opened from its QR code (both formats), my lockers, unlock, hire records. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class LockerTest {
    private static final String CODE = "A1B2C3D4E5F6071829";

    private final ApiServer server = AppRun.server();
    private final LockerState lockers = LockerState.of(server.getStore());
    private final Store.User ann = server.getStore().seedUser("65", OpenDoorTest.PHONE, OpenDoorTest.PASSWORD, "Ann", "Acme");
    /**
     * Set by startNearTheHall, so it is null in any test that has not called it.
     */
    private DoorLock lock;

    @After
    public void stop() {
        server.stop();
    }

    /** The Bluetooth cabinet "Hall" (four boxes) of Ann's company, heard nearby; the app started, Ann logged in. */
    private void startNearTheHall() {
        AppRun.start(server.getBaseUrl());
        // Comes before place: install clears the placed locks and turns on the adapter that place
        // asks for the device.
        BlueHost.install(true);
        LockerState.Cabinet hall = lockers.addCabinet(ann.currentCompanyId, CODE, "Hall", 4, false, "5A5A5A5A5A5A5A5A");
        // The lock is built with the cabinet's app key, so the app, using the server's key, can
        // talk to it.
        lock = new DoorLock(CODE, hall.appKey);
        BlueHost.place(lock, "00:11:22:33:44:09", -50);
        AppRun.login(OpenDoorTest.PHONE, OpenDoorTest.PASSWORD, "+65");
    }

    /**
     * Each record is inserted at the front, so the list is the reverse of the store's order; the
     * assertions expect the operations in the order they happened.
     */
    private List<Integer> operations() {
        List<Integer> ops = new ArrayList<>();
        for (LockerState.Record r : lockers.records(ann.id, ann.currentCompanyId)) {
            ops.add(0, r.operate);
        }
        return ops;
    }

    /** The screen the app started, opened, and the locks nearby heard by its scan. */
    private static Activity openStarted(Class<? extends Activity> expected) {
        Activity screen = AppRun.open(AppRun.awaitStarted(expected));
        // Advertising waits until the screen is open, so its scan is running and hears the lock.
        BlueHost.advertise();
        return screen;
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Idles so that whatever the confirm click posts has run before the test goes on.
        AppRun.idle();
    }

    @Test
    public void aNewFormatCodeScannedFromTheLockerHomeGivesATemporaryLockerThatOpensAndIsGivenBack() {
        startNearTheHall();
        // Ann holds no locker yet, so the function list's locker entry leads to the locker home.
        Activity home = AppRun.open(BlueHost.function(com.dalvevex.entry.R.string.e_func_cabinet));
        assertEquals(LockerSplashActivity.class, home.getClass());
        BriefRun.menu(((LockerSplashActivity) home).getToolbar(), R.id.scan);
        Intent scan = AppRun.awaitStarted(ScanQrActivity.class);
        // The scanner's result is handed straight to the home screen as its activity result, with
        // a new-format code built from "HALL$$$MA;" and CODE.
        Shadows.shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "HALL$$$MA;" + CODE));
        Activity locker = openStarted(OpenLockerActivity.class);
        AppRun.idleUntil(() -> locker.findViewById(R.id.btn_quit).isShown(), 10000);
        // A temporary locker is given box 1 of the four, so its name reads "Hall No.1".
        assertEquals(locker.getString(R.string.blue_temporary_locker, "Hall No.1"), ((TextView) locker.findViewById(R.id.tv_name)).getText().toString());

        AppRun.click(locker, R.id.fl_open);
        // Two records, temporary applied and opened, show that the open went through.
        AppRun.idleUntil(() -> operations().size() == 2, 10000);
        assertEquals(Collections.singletonList(1), lock.openings());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppRun.click(locker, R.id.btn_quit);
        confirmDialog();
        assertEquals(locker.getString(R.string.blue_locker_exit), AppRun.awaitToast());
        assertTrue(locker.isFinishing());
        assertEquals(Arrays.asList(LockerState.OP_TEMP_APPLIED, LockerState.OP_TEMP_OPENED, LockerState.OP_TEMP_ENDED), operations());
    }

    @Test
    public void anOldFormatCodeHasTheServerOpenABoxToStoreAndTakeOut() {
        startNearTheHall();
        lockers.addCabinet(ann.currentCompanyId, "baoqingBox-7", "Lobby", 2, true, null);
        RouteNavigator.BluetoothRouter.openOpenLocker(RuntimeEnvironment.getApplication(), "baoqingBox-7");
        Activity locker = openStarted(OpenLockerActivity.class);
        TextView msg = AppRun.view(locker, R.id.tv_msg);
        String opened = locker.getString(R.string.blue_old_locker_opened, "Lobby", 1);
        AppRun.click(locker, R.id.btn_deposit);
        AppRun.idleUntil(() -> opened.contentEquals(msg.getText()), 10000);
        // The message is cleared so the wait after the withdraw click cannot pass on the deposit's
        // message.
        msg.setText("");
        AppRun.click(locker, R.id.btn_withdraw);
        AppRun.idleUntil(() -> opened.contentEquals(msg.getText()), 10000);
        // Both requests report box 1 of "Lobby" opened; the server records a store and then a
        // take-out.
        assertEquals(Arrays.asList(LockerState.OP_STORE, LockerState.OP_TAKE_OUT), operations());
    }

    @Test
    public void anEmptyOrMalformedCodeIsToldAndTheScreenCloses() {
        startNearTheHall();
        // Two cases: an empty code, answered with its empty-code message, and the new-format
        // prefix with no code after it, answered with the QR error string.
        for (String[] code : new String[][]{{"", "储物柜二维码信息为空！"}, {"HALL$$$MA;", RuntimeEnvironment.getApplication().getString(R.string.blue_qr_info_error)}}) {
            RouteNavigator.BluetoothRouter.openOpenLocker(RuntimeEnvironment.getApplication(), code[0]);
            Activity locker = AppRun.open(AppRun.awaitStarted(OpenLockerActivity.class));
            assertEquals(code[1], AppRun.toast());
            assertTrue(locker.isFinishing());
        }
    }

    @Test
    public void myPersonalLockerOpensFromTheUnlockScreenWhichListsItAndTheHireRecords() {
        startNearTheHall();
        // Ann is given box 3 as her own locker, so she needs no temporary one.
        lockers.grantPersonal(ann.id, CODE, 3);
        RouteNavigator.openUnlock(RuntimeEnvironment.getApplication());
        UnlockActivity unlock = (UnlockActivity) openStarted(UnlockActivity.class);
        TextView name = AppRun.view(unlock, R.id.tv_name);
        AppRun.idleUntil(() -> "Hall No.3".contentEquals(name.getText()), 10000);
        AppRun.click(unlock, R.id.fl_open);
        AppRun.idleUntil(() -> operations().size() == 2, 10000);
        // Only box 3 is opened, matching the box granted.
        assertEquals(Collections.singletonList(3), lock.openings());
        assertEquals(Arrays.asList(LockerState.OP_PERSONAL_GRANTED, LockerState.OP_PERSONAL_OPENED), operations());

        assertEquals(Collections.singletonList("Hall No.3"), rows(menuItem(unlock, R.id.tv_limit, LockerListActivity.class), R.id.mrv, R.id.item_tv_doorname));
        // The hire records show two rows, one for the grant and one for the opening, and both bear
        // the locker's name.
        assertEquals(Arrays.asList("Hall No.3", "Hall No.3"), rows(menuItem(unlock, R.id.tv_log, LockerRecordActivity.class), R.id.recycler_view, R.id.tv_name));
        // Ann now holds a locker: the function list's locker entry leads straight to unlock.
        assertEquals(UnlockActivity.class.getName(), BlueHost.function(com.dalvevex.entry.R.string.e_func_cabinet).getComponent().getClassName());
    }

    /** Picks an item of the unlock screen's drop-down menu; opens the screen it starts. */
    private static Activity menuItem(UnlockActivity unlock, int item, Class<? extends Activity> expected) {
        // Older starts are dropped, so awaitStarted waits for the screen this menu item starts.
        AppRun.forgetStarted();
        BriefRun.menu(unlock.getToolbar(), R.id.locker);
        // The drop-down appears as the latest popup window; the item is clicked within its content
        // view.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return AppRun.open(AppRun.awaitStarted(expected));
    }

    /** The texts of one view of each data row of a list, once it has rows. */
    private static List<String> rows(Activity screen, int listId, int textId) {
        RecyclerView list = AppRun.view(screen, listId);
        // Rows arrive from the server after the screen opens; the wait is capped at 10000.
        AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        List<String> texts = new ArrayList<>();
        // Counts BaseQuickAdapter's data list rather than the adapter's item count, so only data
        // rows are read.
        for (int i = 0; i < ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size(); i++) {
            texts.add(((TextView) AppRun.row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
