/*
 * Checks joining a meeting by its id as a QR scan would. The host creates the meeting, and the
 * second user, logged in, is sent to the scan screen, which shows an invitation built from the
 * meeting name. Joining opens the recording screen for that meeting as a guest, finishes the scan
 * screen and adds the user to the meeting's conferees on the server.
 */
package com.aldenex.meetrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;

import com.aldenex.meetrecord.meetrecording.MeetRecordActivity;
import com.aldenex.meetrecord.meetscan.MeetScanActivity;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.MeetRecordEndpoints;
import standin.server.Store;

/** Joining a meeting from its QR code (the scanner hands its meeting id to MeetScanActivity). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class MeetScanTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theScannedMeetingInvitesAndJoiningOpensItsRecordingAsAGuest() {
        Store store = server.getStore();
        Store.User ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Store.User bob = store.seedUser("65", "92345678", "secret2", "Bob", null);
        store.addMember(bob.id, ann.currentCompanyId, false);
        String id = Mt.createMeeting(server, ann, "Standup");

        Mt.startLoggedIn(server, bob);
        // The meeting id goes straight to the scan route, in place of a scanned QR code.
        RouteNavigator.openMeetScan(RuntimeEnvironment.getApplication(), id);
        Activity scan = Mt.openNext(MeetScanActivity.class);
        // The invitation text is the meeting name followed by a fixed phrase, and it appears once
        // the meeting has loaded from the server.
        Mt.await(() -> Mt.text(scan, R.id.txt_meet_name).equals("Standup邀请您加入会议"));
        // The scanning user must not be stored as host.
        assertFalse(DalvevexPrefs.getMtHost());

        AppRun.click(scan, R.id.btn_add);
        // The started recording screen must carry the scanned meeting's id as meetId.
        Intent record = AppRun.awaitStarted(MeetRecordActivity.class);
        assertEquals(id, record.getStringExtra("meetId"));
        assertTrue(scan.isFinishing());
        assertNotNull(MeetRecordEndpoints.state(store).meeting(id).conferee(bob.id));
    }
}
