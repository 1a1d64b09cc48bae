/*
 * Checks rules behind the meeting features against the in-process server. A meeting created
 * without a name is named after the current day, tag taps do nothing before any recognised text
 * exists or while the meeting is paused, and a guest who opens a meeting before the host gets a
 * waiting notice. Field initializers create the server and the host user, so each test instance
 * starts from fresh state. Teardown stops the microphone and then the server.
 */
package com.aldenex.meetrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldenex.meetrecord.createmeet.CreateMeetActivity;
import com.aldenex.meetrecord.meetrecording.MeetRecordActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import standin.server.ApiServer;
import standin.server.MeetRecordEndpoints;
import standin.server.Store;

/** Rules the meeting jobs rest on: the default name, when marks are refused, a guest before the host. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class MeetRulesTest {
    private final ApiServer server = AppRun.server();
    private final Store.User ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");

    @After
    public void stop() {
        Mt.Microphone.stop();
        server.stop();
    }

    @Test
    public void aMeetingWithoutANameIsNamedAfterTheDay() {
        Mt.startLoggedIn(server, ann);
        Activity dates = AppRun.openRoute("/meetrecord/MeetingDateActivity");
        // The create button is tapped only once the meeting token is stored, so the create screen
        // works with a completed login.
        Mt.await(() -> !com.dalvevex.app.common.cache.DalvevexPrefs.getMtToken().isEmpty());
        AppRun.click(dates, R.id.lin_action_bar);
        Activity create = Mt.openNext(CreateMeetActivity.class);
        // Next is tapped without entering any name.
        AppRun.click(create, R.id.txt_next);
        String id = AppRun.awaitStarted(MeetRecordActivity.class).getStringExtra("meetId");
        // The expected name is today's date as yyyy-MM-dd followed by the fixed suffix.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "的会议",
                MeetRecordEndpoints.state(server.getStore()).meeting(id).name);
    }

    @Test
    public void marksWaitForRecognisedTextAndAreRefusedWhilePaused() throws InterruptedException {
        String id = Mt.createMeeting(server, ann, "Standup");
        MeetRecordEndpoints.Meeting meeting = MeetRecordEndpoints.state(server.getStore()).meeting(id);
        Mt.call(server, "POST", "gra/gpUserTag/save", Mt.mtLogin(server, ann).get("token").getAsString(),
                Map.of("tagType", "text_sign", "tagName", "Risk", "tagColor", "D0021B"));
        Mt.Microphone.start();
        // The microphone is held before the screen opens, so the transcript has its one row and no
        // recognised text follows it.
        Mt.Microphone.hold(true);
        android.content.Intent request = Mt.tapTodaysMeeting(server, ann, MeetRecordActivity.class);
        Activity record = Mt.openRecording(request);
        RecyclerView chips = AppRun.view(record, R.id.tag_recycler_view);
        // Ready means the meeting runs, all four chips have loaded and the transcript shows one
        // row.
        Mt.await(() -> Mt.locked(server, () -> meeting.running) && chips.getAdapter().getItemCount() == 4
                && AppRun.<RecyclerView>view(record, R.id.recycler_view_content).getAdapter().getItemCount() == 1);

        // The user tag at position 3 is tapped while there is no recognised text yet, and nothing
        // is stored.
        AppRun.click(AppRun.row(chips, 3));
        AppRun.click(record, R.id.img_play);
        Mt.await(() -> Mt.locked(server, () -> meeting.paused));
        // While paused, the key point and photo chips are refused. The sleep and idle give any
        // request or picker time to appear, and then neither a started screen nor a tag on the
        // server may be found.
        AppRun.click(AppRun.row(chips, 0));
        AppRun.click(AppRun.row(chips, 1));
        Thread.sleep(300);
        AppRun.idle();
        assertNull(AppRun.nextStarted());
        assertTrue(Mt.locked(server, () -> meeting.tags.isEmpty()));

        AppRun.click(record, R.id.img_play);
        Mt.await(() -> Mt.locked(server, () -> !meeting.paused));
        Thread.sleep(1100); // taps within a second of the last are ignored
        // After resuming, two taps more than a second apart open and close a single key point, so
        // exactly one tag is stored and the earlier refused taps added none.
        AppRun.click(AppRun.row(chips, 0));
        Thread.sleep(1100);
        AppRun.click(AppRun.row(chips, 0));
        Mt.await(() -> Mt.locked(server, () -> meeting.tags.size()) == 1);
    }

    @Test
    public void aGuestWhoComesBeforeTheHostIsToldToWait() {
        // Unlike the other tests, this one creates the guest itself and never opens the meeting as
        // host.
        Store.User bob = server.getStore().seedUser("65", "92345678", "secret2", "Bob", null);
        server.getStore().addMember(bob.id, ann.currentCompanyId, false);
        Mt.createMeeting(server, ann, "Standup", bob);
        android.content.Intent request = Mt.tapTodaysMeeting(server, bob, MeetRecordActivity.class);
        Activity record = Mt.openRecording(request);
        assertEquals(View.GONE, record.findViewById(R.id.lin_host).getVisibility());
        // The guest screen keeps the host controls hidden and shows the notice that the host has
        // not joined.
        Mt.await(() -> "主持人未加入会议室".equals(AppRun.toast()));
    }
}
