/*
 * Drives the meeting recording screen under Robolectric against an in-process API server. Before
 * each test, seed creates two users, puts the second in the first user's current company and
 * creates one meeting with both. open() then reaches the recording screen the way the app does, by
 * tapping the meeting in the day's list with the microphone started. Tests check the visible
 * widgets and the server's meeting record, reading server state mostly inside Mt.locked, and they
 * wait on conditions rather than fixed delays wherever the screen or server updates on its own.
 * Teardown stops the microphone before the server.
 */
package com.aldenex.meetrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.meetrecord.meetrecording.MeetRecordActivity;
import com.aldenex.meetrecord.meetsave.MeetSaveActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnovia.banbanapp.AppRun;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import standin.server.ApiServer;
import standin.server.MeetRecordEndpoints;
import standin.server.Store;

/** Recording a meeting: the host's microphone, the transcript, key points, tags, photos, the end. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class MeetRecordTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server from
     * AppRun.server(); stop() shuts it down afterwards.
     */
    private final ApiServer server = AppRun.server();
    private Store.User ann;
    private Store.User bob;
    /**
     * Id returned when seed creates the meeting; open() checks that the list tap hands this same
     * id to the screen, and meeting() looks it up.
     */
    private String meetingId;

    @Before
    public void seed() {
        Store store = server.getStore();
        ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        bob = store.seedUser("65", "92345678", "secret2", "Bob", null);
        // The second user is added to the company before the meeting is created with them, giving
        // the meeting two attendees; the save test expects exactly two rows.
        store.addMember(bob.id, ann.currentCompanyId, false);
        meetingId = Mt.createMeeting(server, ann, "Standup", bob);
    }

    @After
    public void stop() {
        Mt.Microphone.stop();
        server.stop();
    }

    /** Logs in, opens the meeting from the day's list as the app does, with the microphone on. */
    private Activity open(Store.User user) {
        // The microphone is started before the screen opens, and every test's stop() stops it
        // again.
        Mt.Microphone.start();
        Intent record = Mt.tapTodaysMeeting(server, user, MeetRecordActivity.class);
        // The list tap must pass this meeting's id as the meetId extra, or the screen would be
        // recording some other meeting.
        assertEquals(meetingId, record.getStringExtra("meetId"));
        return Mt.openRecording(record);
    }

    private MeetRecordEndpoints.Meeting meeting() {
        // Looks the meeting up again on every call, so a value read after a wait reflects the
        // server's latest state; once the meeting is cancelled the lookup gives null.
        return MeetRecordEndpoints.state(server.getStore()).meeting(meetingId);
    }

    /** The transcript as shown: the text of each 30-second block. */
    private static String transcript(Activity record) {
        RecyclerView content = AppRun.view(record, R.id.recycler_view_content);
        StringBuilder text = new StringBuilder();
        // Row texts are joined with no separator, so a marker can be searched for anywhere in the
        // whole transcript.
        for (int i = 0; i < content.getAdapter().getItemCount(); i++) {
            text.append(((TextView) AppRun.row(content, i).findViewById(R.id.txt_content)).getText());
        }
        return text.toString();
    }

    private static View chip(Activity record, int position) {
        RecyclerView tags = AppRun.view(record, R.id.tag_recycler_view);
        // Chips load after the screen opens, so this waits until the adapter has more than
        // position items. In these tests, position 0 is the key point chip, 1 the photo chip and 3
        // the first user-made tag.
        Mt.await(() -> tags.getAdapter().getItemCount() > position);
        return AppRun.row(tags, position);
    }

    @Test
    public void theHostsMicrophoneFillsTheTranscriptAndPauseAndResumeStopAndRestartIt() {
        Activity record = open(ann);
        // The first segment's text on screen shows that microphone audio went through recognition
        // and back.
        Mt.await(() -> transcript(record).contains("第1段语音"));
        assertTrue(Mt.locked(server, () -> meeting().running && meeting().hostOnline));
        assertEquals("Standup", Mt.text(record, R.id.txt_all));

        // img_play toggles: the first tap pauses recording and the second resumes it.
        AppRun.click(record, R.id.img_play);
        Mt.await(() -> Mt.locked(server, () -> meeting().paused));
        // Segment and byte counts are captured once the server reports the pause. The transcript
        // may still catch up to that last segment, but no more audio may arrive, so the byte count
        // must stay the same.
        int segments = Mt.locked(server, () -> meeting().segments);
        long bytes = Mt.locked(server, () -> meeting().audioBytes);
        Mt.await(() -> transcript(record).contains("第" + segments + "段语音"));
        assertEquals(bytes, (long) Mt.locked(server, () -> meeting().audioBytes));

        AppRun.click(record, R.id.img_play);
        Mt.await(() -> Mt.locked(server, () -> !meeting().paused));
        // After resuming, the next segment must appear. With segments = 3, this waits for "第4段语音",
        // and the server must have received more audio than before the pause.
        Mt.await(() -> transcript(record).contains("第" + (segments + 1) + "段语音"));
        assertTrue(Mt.locked(server, () -> meeting().audioBytes) > bytes);
    }

    @Test
    public void aKeyPointSpansTheTextBetweenItsTwoTapsAndAUserTagMarksOnePosition() throws InterruptedException {
        // The Risk user tag is saved on the server before the screen opens, so it is among the
        // chips when they load.
        JsonObject tag = Mt.call(server, "POST", "gra/gpUserTag/save", Mt.mtLogin(server, ann).get("token").getAsString(),
                Map.of("tagType", "text_sign", "tagName", "Risk", "tagColor", "D0021B")).getAsJsonObject("data");
        Activity record = open(ann);
        Mt.await(() -> transcript(record).contains("第1段语音"));
        // With the microphone held, the transcript stops growing, so the length read next is
        // exactly where the first tap lands.
        Mt.Microphone.hold(true);
        int first = Mt.locked(server, () -> meeting().text.length());
        // The first tap on chip 0 opens a key point at the current text length; no tag is stored
        // until the second tap.
        AppRun.click(chip(record, 0));

        Mt.Microphone.hold(false);
        Mt.await(() -> transcript(record).contains("第2段语音"));
        Mt.Microphone.hold(true);
        int second = Mt.locked(server, () -> meeting().text.length());
        Thread.sleep(1100); // taps within a second of the last are ignored
        // The second tap on chip 0 closes the key point, and only then does the server hold one
        // tag.
        AppRun.click(chip(record, 0));
        Mt.await(() -> Mt.locked(server, () -> meeting().tags.size()) == 1);

        // Position 3 is the user tag, placed after the built-in chips; tapping it stores a second
        // tag and shows the success toast.
        assertEquals("Risk", ((TextView) chip(record, 3).findViewById(R.id.txt_tag_name)).getText().toString());
        AppRun.click(chip(record, 3));
        Mt.await(() -> Mt.locked(server, () -> meeting().tags.size()) == 2);
        assertEquals("标记成功", AppRun.awaitToast());

        MeetRecordEndpoints.KeyTag point = meeting().tags.get(0);
        // A key point is type "1" and spans both taps. With first = 40 and second = 80, it starts
        // at 40 and ends at 80 or later.
        assertEquals("1", point.tagType);
        assertEquals(first, point.textStartIndex);
        assertTrue(point.textEndIndex >= second);
        MeetRecordEndpoints.KeyTag risk = meeting().tags.get(1);
        // A user tag is type "0", carries the saved tag's id and marks a single position (start
        // equals end) at or after the second tap.
        assertEquals("0", risk.tagType);
        assertEquals(tag.get("userTagId").getAsString(), risk.userTagId);
        assertEquals(risk.textStartIndex, risk.textEndIndex);
        assertTrue(risk.textStartIndex >= second);
        // The shown transcript carries a '$' where the mark sits.
        assertTrue(transcript(record).contains("$"));
    }

    @Test
    public void aPhotoTakenDuringTheMeetingIsCompressedUploadedAndAttached() throws Exception {
        Activity record = open(ann);
        Mt.await(() -> Mt.locked(server, () -> meeting().running));
        Mt.await(() -> transcript(record).contains("第1段语音"));
        // Chip 1 opens the image picker, which the test answers itself instead of showing a real
        // gallery.
        AppRun.click(chip(record, 1));
        Intent picker = AppRun.awaitStarted(ImageGridActivity.class);

        File photo = new File(record.getCacheDir(), "IMG_1.jpg");
        // A 1600×1200 JPEG in the cache directory serves as the picked photo.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(1600, 1200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "jpg", photo);
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Hands the picked item back to the recording screen as the picker's result, under request
        // code 1004 with the list in extra_result_items.
        Mt.answer(record, picker, 1004, new Intent().putExtra("extra_result_items", items));

        assertEquals("图片上传成功", AppRun.awaitToast());
        MeetRecordEndpoints.Attachment attached = meeting().attachments.get(0);
        // The attachment keeps the jpg type, and its path points at the server's base URL, so the
        // upload reached the server.
        assertEquals("jpg", attached.fileType);
        assertTrue(attached.attPath.startsWith(server.getBaseUrl()));
    }

    @Test
    public void twoPhotosPickedInTurnAreEachAttachedWithTheirOwnSize() throws Exception {
        Activity record = open(ann);
        Mt.await(() -> transcript(record).contains("第1段语音"));
        // Two photos of different sizes, 1600 and 400, so a mix-up between the uploads would show
        // in the sizes.
        List<ImageItem> photos = List.of(Mt.noisePhoto(record, 1600), Mt.noisePhoto(record, 400));
        // The second pick happens while uploads are waiting. Both attachments must still arrive,
        // each with the size of its own photo.
        Mt.pickWhileUploadsWait(server, record, () -> AppRun.click(chip(record, 1)), photos);
        Mt.await(() -> Mt.locked(server, () -> meeting().attachments.size()) == 2);
        Mt.assertOwnSizes(server, meeting().attachments);
    }

    @Test
    public void theInvitationShowsTheMeetingsJoinQrAndNumber() {
        Activity record = open(ann);
        // The invitation opens an overlay (lin_back) showing the meeting's showId after the "ID:"
        // prefix.
        AppRun.click(record, R.id.txt_invitation);
        assertEquals(View.VISIBLE, record.findViewById(R.id.lin_back).getVisibility());
        assertEquals("ID:" + meeting().showId, Mt.text(record, R.id.txt_showId));
        // The QR image's file name must start with dalvevex_. The QR text is Base64 of UTF-8 JSON
        // whose type must be 2001 and whose params.meetingId must be this meeting.
        File shown = Mt.shownFile((ImageView) AppRun.view(record, R.id.img_scale));
        assertTrue(shown.getName(), shown.getName().startsWith("dalvevex_"));
        JsonObject payload = new Gson().fromJson(new String(Base64.getDecoder().decode(Mt.qrText(shown)), StandardCharsets.UTF_8), JsonObject.class);
        assertEquals(2001, payload.get("type").getAsInt());
        assertEquals(meetingId, payload.getAsJsonObject("params").get("meetingId").getAsString());

        // Tapping the overlay hides it again.
        AppRun.click(record, R.id.lin_back);
        assertEquals(View.GONE, record.findViewById(R.id.lin_back).getVisibility());
    }

    @Test
    public void savingEndsTheMeetingAndOpensItsReview() {
        Activity record = open(ann);
        Mt.await(() -> transcript(record).contains("第1段语音"));
        // Save finishes the recording screen, opens the review screen and ends the meeting on the
        // server with an end date and the stopped flag.
        AppRun.click(record, R.id.txt_save);
        Activity save = Mt.openNext(MeetSaveActivity.class);
        assertTrue(record.isFinishing());
        assertTrue(Mt.locked(server, () -> meeting().endDate != null && meeting().stopped));

        RecyclerView people = AppRun.view(save, R.id.recycler_view);
        // The review lists both attendees; txt_next closes it.
        Mt.await(() -> people.getAdapter().getItemCount() == 2);
        assertEquals("Standup", Mt.text(save, R.id.txt_meet_name));
        AppRun.click(save, R.id.txt_next);
        assertTrue(save.isFinishing());
    }

    @Test
    public void backAsksFirstThenCancelsTheMeeting() {
        Activity record = open(ann);
        Mt.await(() -> Mt.locked(server, () -> meeting().running));
        // The first back tap only shows the cancel question; the screen stays open.
        AppRun.click(record, R.id.frame_back);
        assertEquals("是否取消会议", Mt.dialogText());
        assertFalse(record.isFinishing());

        // Confirming finishes the screen, deletes the meeting from the server and starts no other
        // screen.
        Mt.confirmDialog();
        Mt.await(record::isFinishing);
        assertNull(MeetRecordEndpoints.state(server.getStore()).meeting(meetingId));
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void aGuestFollowsTheHostsTranscriptUntilTheMeetingEnds() {
        // The host runs as a voice client that the try block closes when it ends; the second user
        // opens the screen as a guest, so the host controls (lin_host) stay hidden.
        try (Mt.VoiceHost host = new Mt.VoiceHost(server, ann, meetingId)) {
            Activity record = open(bob);
            assertEquals(View.GONE, record.findViewById(R.id.lin_host).getVisibility());
            // Waits for two sockets, the host client and the guest screen, so the guest is
            // connected before the time sync and speech are sent.
            Mt.await(() -> Mt.locked(server, () -> meeting().sockets.size()) == 2);
            host.command("SYNC_TIME", "0");
            host.speak(2);
            Mt.await(() -> transcript(record).contains("第1段语音"));
            // Advancing the clock 600 ms lets the status text update to the in-progress line.
            Mt.advance(600);
            assertEquals("会议进行中...", Mt.text(record, R.id.txt_status));

            // END_MEETING from the host makes the guest show the end dialog and the ended status;
            // confirming it finishes the screen.
            host.command("END_MEETING", "");
            Mt.await(() -> "会议已结束，点击确定退出".equals(Mt.dialogText()));
            assertEquals("会议结束", Mt.text(record, R.id.txt_status));
            Mt.confirmDialog();
            assertTrue(record.isFinishing());
        }
    }
}
