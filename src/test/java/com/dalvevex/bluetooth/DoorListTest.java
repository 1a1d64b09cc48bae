/*
 * Checks the list of doors the logged-in user holds keys to, reached from the door screen's menu.
 * The user is seeded with the door test's credentials. A door and a key may be granted in the
 * store before the app starts. The helper starts the app with Bluetooth on, logs in and waits for
 * the door screen to leave its searching status before it picks the menu item.
 */
package com.dalvevex.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvevex.briefing.BriefRun;
import com.dalvevex.bluetooth.ui.door.OpendoorActivity;
import com.dalvevex.bluetooth.ui.door_list.DoorlistActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import cn.pedant.SweetAlert.SweetAlertDialog;
import standin.server.ApiServer;
import standin.server.DoorState;
import standin.server.Store;

/** My authorised doors (DoorlistActivity, from the door screen's menu). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class DoorListTest {
    private final ApiServer server = AppRun.server();
    /**
     * Seeded with the door test's phone and password so that the log-in in openDoorList succeeds.
     */
    private final Store.User ann = server.getStore().seedUser("65", OpenDoorTest.PHONE, OpenDoorTest.PASSWORD, "Ann", "Acme");

    @After
    public void stop() {
        server.stop();
    }

    /** The door screen, then its "my doors" menu item once the doors have come. */
    private Activity openDoorList() {
        AppRun.start(server.getBaseUrl());
        BlueHost.install(true);
        AppRun.login(OpenDoorTest.PHONE, OpenDoorTest.PASSWORD, "+65");
        OpendoorActivity door = (OpendoorActivity) AppRun.openRoute("/blue/OpendoorActivity");
        TextView status = AppRun.view(door, R.id.tv_info);
        // Waits until the status text is no longer the searching message, which shows the door
        // screen has its doors; the wait is capped at 10000.
        AppRun.idleUntil(() -> !door.getString(R.string.blue_search_door).contentEquals(status.getText()), 10000);
        // Starts recorded so far are dropped, so the next awaitStarted returns only the list
        // screen.
        AppRun.forgetStarted();
        BriefRun.menu(door.getToolbar(), R.id.door_list);
        return AppRun.open(AppRun.awaitStarted(DoorlistActivity.class));
    }

    @Test
    public void listsTheDoorsTheUserHoldsKeysTo() {
        DoorState doors = DoorState.of(server.getStore());
        long now = System.currentTimeMillis();
        // The key runs from one second ago to an hour (3,600,000 ms) ahead, so it is valid now.
        // The building "Tower " and the door "Lab" are joined on the row as "Tower Lab", using the
        // trailing space in the building name.
        doors.grant(ann.id, doors.addDoor(ann.currentCompanyId, 1, "Tower ", "Lab", "L2", null), now - 1000, now + 3600_000L, false);
        Activity list = openDoorList();
        RecyclerView rows = AppRun.view(list, R.id.door_list_mrv);
        AppRun.layout(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Tower Lab", ((TextView) AppRun.row(rows, 0).findViewById(R.id.item_tv_doorname)).getText().toString());
    }

    @Test
    public void anEmptyListShowsItsDialogAndCloses() {
        // No door is granted, so the list comes back empty.
        Activity list = openDoorList();
        BriefRun.confirmSweetDialog(SweetAlertDialog.WARNING_TYPE);
        assertTrue(list.isFinishing());
    }
}
