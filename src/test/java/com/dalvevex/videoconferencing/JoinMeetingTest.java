/*
 * Checks joining from the join screen. A member and the host each get their own controls, an empty
 * number is refused with a dialog, and an ended meeting is refused without starting a screen. seed
 * creates the host and one member of the host's company before every test, and each test makes its
 * own meeting where it needs one. Refusals are checked by asserting no next started activity,
 * which relies on openJoin having drained earlier starts.
 */
package com.dalvevex.videoconferencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import com.dalvevex.videoconferencing.call.CallActivity;
import com.dalvevex.videoconferencing.join.JoinMeetingActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;
import standin.server.VideoState;

/** Joining a meeting by its number on the join screen's keypad. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class JoinMeetingTest {
    private final ApiServer server = AppRun.server();
    private Store.User ann;
    private Store.User bob;

    @Before
    public void seed() {
        ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        bob = VideoRun.member(server, ann, "Bob", "92345678");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void memberJoinsWithGuestControls() {
        VideoState.Meeting m = VideoRun.meeting(server, ann, bob);
        CallActivity call = VideoRun.join(server, bob, m.number);
        // The meeting number is among the texts the call screen shows.
        assertTrue(AppRun.texts(call.getWindow().getDecorView()).contains(m.number));
        // A member sees the participants entry and not the host's panel; the host test checks the
        // reverse.
        VideoRun.assertShown(call, R.id.rl_participants, true);
        VideoRun.assertShown(call, R.id.rl_chair_meetings, false);
        // The server records the member as in the call.
        assertTrue(m.members.get(bob.id).inCall);
    }

    @Test
    public void hostJoinsWithHostControls() {
        VideoState.Meeting m = VideoRun.meeting(server, ann, bob);
        CallActivity host = VideoRun.join(server, ann, m.number);
        VideoRun.assertShown(host, R.id.rl_chair_meetings, true);
        VideoRun.assertShown(host, R.id.rl_participants, false);
    }

    @Test
    public void emptyNumberShowsItsDialog() {
        // No number is passed, so the join screen opens with an empty field.
        JoinMeetingActivity join = VideoRun.openJoin(server, bob, null);
        // The join tab is picked first, and idle lets its click take effect before enter is
        // pressed.
        join.findViewById(R.id.rb_join_meeting).performClick();
        AppRun.idle();
        AppRun.click(join, R.id.tv_enter);
        assertTrue(VideoRun.dialogTexts().contains(join.getString(R.string.vc_enter_conference_number)));
        // No activity was started after the dialog.
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void endedMeetingShowsItsDialogAndIsNotJoined() {
        VideoState.Meeting m = VideoRun.meeting(server, ann, bob);
        // The meeting is marked ended in the server state before the join screen opens.
        m.ended = true;
        JoinMeetingActivity join = VideoRun.openJoin(server, bob, m.number);
        AppRun.click(join, R.id.tv_enter);
        // The refusal comes with the server's answer, so the test waits until the latest dialog
        // shows this fixed text.
        AppRun.idleUntil(() -> VideoRun.dialogTexts().contains("该会议已结束"), 10000);
        assertNull(AppRun.nextStarted());
        // The member stays out of the call on the server.
        assertEquals(false, m.members.get(bob.id).inCall);
    }
}
