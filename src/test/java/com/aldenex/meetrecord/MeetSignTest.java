/*
 * Tests the replay screen of a meeting. Before each test, seed creates two users and one meeting,
 * and openRecord reaches the replay through the day's list and the meeting's details. The main
 * test builds a finished meeting on the server, with two spoken segments from a host voice client,
 * a user tag mark from the host and a key point from the guest. It then ends the meeting and gives
 * ShadowMediaPlayer media info for the recording's URL, so the player has a duration. The second
 * test ends the meeting without a recording and makes the empty data source throw, so play shows
 * the transcoding notice.
 */
package com.aldenex.meetrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aldenex.meetrecord.meetitemdetail.MeetItemDetailAcitivity;
import com.aldenex.meetrecord.meetsign.MeetSignActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Map;

import standin.server.ApiServer;
import standin.server.Store;

/** Replaying a finished meeting's recording with its transcript and each attendee's marks. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class MeetSignTest {
    private final ApiServer server = AppRun.server();
    private Store.User ann;
    private Store.User bob;
    private String meetingId;

    @Before
    public void seed() {
        Store store = server.getStore();
        ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        bob = store.seedUser("65", "92345678", "secret2", "Bob", null);
        store.addMember(bob.id, ann.currentCompanyId, false);
        meetingId = Mt.createMeeting(server, ann, "Review", bob);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The meeting's record screen, reached from the day's list and the meeting's details. */
    private Activity openRecord() {
        // rl_jilu on the meeting's details opens the replay, which must receive the meeting name
        // as meetName.
        Activity detail = AppRun.open(Mt.tapTodaysMeeting(server, ann, MeetItemDetailAcitivity.class));
        AppRun.click(detail, R.id.rl_jilu);
        Intent sign = AppRun.awaitStarted(MeetSignActivity.class);
        assertEquals("Review", sign.getStringExtra("meetName"));
        return AppRun.open(sign);
    }

    private static String tags(Activity sign) {
        RecyclerView chips = AppRun.view(sign, R.id.tag_recycler_view);
        StringBuilder names = new StringBuilder();
        // Chip names are joined with spaces and the trailing space is trimmed, so a single chip
        // gives just its label, such as "Risk(1)".
        for (int i = 0; i < chips.getAdapter().getItemCount(); i++) {
            names.append(((TextView) AppRun.row(chips, i).findViewById(R.id.txt_tag_name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void theRecordingPlaysWithTheTranscriptAndEachAttendeesMarks() {
        // The voice client is closed only after the second segment is seen, so the transcript
        // exists before any marks are saved against it.
        try (Mt.VoiceHost host = new Mt.VoiceHost(server, ann, meetingId)) {
            host.speak(2);
            host.speak(2);
            host.waitFor("第2段语音");
        }
        String annToken = Mt.mtLogin(server, ann).get("token").getAsString();
        String risk = Mt.call(server, "POST", "gra/gpUserTag/save", annToken,
                Map.of("tagType", "text_sign", "tagName", "Risk", "tagColor", "D0021B")).getAsJsonObject("data").get("userTagId").getAsString();
        // The host's user tag marks index 10 (start equals end), and the guest's key point spans 5
        // to 30.
        Mt.call(server, "POST", "gra/gpkeytag/save", annToken, Map.of("meetingId", meetingId, "tagType", "0", "userTagId", risk,
                "textStartIndex", 10, "textEndIndex", 10));
        Mt.call(server, "POST", "gra/gpkeytag/save", Mt.mtLogin(server, bob).get("token").getAsString(),
                Map.of("meetingId", meetingId, "tagType", "1", "textStartIndex", 5, "textEndIndex", 30));
        // The meeting is ended on the server before the replay opens.
        Mt.recordAndEnd(server, ann, meetingId, 0);
        // MediaInfo takes a duration and a preparation delay: the recording lasts 4000 ms and
        // prepares after 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getBaseUrl() + "meetrecord/recording/" + meetingId + ".wav"),
                new ShadowMediaPlayer.MediaInfo(4000, 100));

        Activity sign = openRecord();
        RecyclerView text = AppRun.view(sign, R.id.recycler_view);
        Mt.await(() -> text.getAdapter().getItemCount() == 1);
        String shown = ((TextView) AppRun.row(text, 0).findViewById(R.id.txt_content)).getText().toString();
        // Both segments share one row, with '$' at index 10, where the host's mark was saved.
        assertTrue(shown, shown.startsWith("第1段语音") && shown.contains("第2段语音") && shown.indexOf('$') == 10);
        // The replay first shows the host's marks and name: one Risk tag.
        assertEquals("Risk(1)", tags(sign));
        assertEquals("Ann", Mt.text(sign, R.id.txt_person_name));

        // Advancing 200 ms passes the 100 ms preparation, so the total time shows 4000 ms as
        // 00:04.
        Mt.advance(200);
        assertEquals("00:04", Mt.text(sign, R.id.txt_all_time));
        AppRun.click(sign, R.id.img_play);
        // After play and 2000 ms, the current time must have moved past 00:00.
        Mt.advance(2000);
        Mt.await(() -> !"00:00".equals(Mt.text(sign, R.id.txt_time)));

        // lin_right opens a bottom sheet with three rows. Row 2 selects the guest, whose single
        // key point shows as "要点(1)" under their name.
        AppRun.click(sign, R.id.lin_right);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView people = sheet.findViewById(R.id.bottom_recycler_view);
        assertEquals(3, people.getAdapter().getItemCount());
        AppRun.click(AppRun.row(people, 2));
        Mt.await(() -> "要点(1)".equals(tags(sign)));
        assertEquals("Bob", Mt.text(sign, R.id.txt_person_name));
    }

    @Test
    public void withoutARecordingPlayAsksToWaitForTranscoding() {
        // Ending the meeting with only an end date leaves it with no recording to play.
        Mt.call(server, "POST", "gra/gpmeeting/update", Mt.mtLogin(server, ann).get("token").getAsString(),
                Map.of("meetingId", meetingId, "meetingEndDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        // As on a device, an empty path can't be opened.
        ShadowMediaPlayer.addException(DataSource.toDataSource(""), new IOException("no such file"));

        Activity sign = openRecord();
        // The 200 ms lets the player's preparation of the empty source fail before play is tapped.
        Mt.advance(200);
        AppRun.click(sign, R.id.img_play);
        assertEquals("转码需要一定的时间, 请耐心等待10到20分钟", AppRun.awaitToast());
    }
}
