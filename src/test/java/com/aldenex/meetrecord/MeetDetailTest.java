/*
 * Exercises the detail and edit screens of one finished meeting against the ApiServer. seed
 * creates Ann with company Acme and adds Bob and Cid as members. It then creates "Review" with
 * Bob, attaches two files with Ann's meeting token, sets the end to the current whole second and
 * puts the start 5,430,000 ms before it. Each test enters through openDetail, which taps the
 * meeting in today's list. The tests cover the attachment rows, photo uploads, editing attendees
 * and deletion, and read each outcome back from the server's store.
 */
package com.aldenex.meetrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.aldenex.meetrecord.meetitemUpdate.MeetItemUpdateAcitivity;
import com.aldenex.meetrecord.meetitemdetail.MeetItemDetailAcitivity;
import com.aldenex.meetrecord.view.photoView.ImageBrowser;
import com.cyrinex.app.organization.Org;
import com.jalnovia.banbanapp.AppRun;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.server.ApiServer;
import standin.server.MeetRecordEndpoints;
import standin.server.Store;

/** A finished meeting from the day's list: its details and attachments, its attendees, deleting it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class MeetDetailTest {
    private final ApiServer server = AppRun.server();
    private Store.User ann;
    private String meetingId;

    @Before
    public void seed() {
        Store store = server.getStore();
        ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        // Each entry is "name:phone", split on the colon into display name and phone number.
        for (String name : new String[]{"Bob:92345678", "Cid:93456789"}) {
            Store.User u = store.seedUser("65", name.split(":")[1], "secret2", name.split(":")[0], null);
            store.addMember(u.id, ann.currentCompanyId, false);
        }
        // Only Bob is invited at creation, so Cid is still free to be added in the edit test.
        meetingId = Mt.createMeeting(server, ann, "Review", store.userByPhone("65", "92345678"));
        String token = Mt.mtLogin(server, ann).get("token").getAsString();
        // One picture and one PDF, both with absolute addresses on the server, so the two rows
        // open differently below.
        for (String file : new String[]{"files/whiteboard.jpg", "files/plan.pdf"}) {
            Mt.call(server, "POST", "gra/gpMeetingAttachment/uploadFileUrl", token,
                    Map.of("meetingId", meetingId, "attPath", server.getBaseUrl() + file, "fileSize", 0.5));
        }
        // Truncated to whole seconds because the end date is sent with seconds precision; the
        // start offset then yields an exact duration.
        long end = System.currentTimeMillis() / 1000 * 1000;
        Mt.call(server, "POST", "gra/gpmeeting/update", token, Map.of("meetingId", meetingId,
                "meetingEndDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(end))));
        // 5,430,000 ms is 5430 s, that is 1 h 30 min 30 s, the "01:30:30" asserted in the first
        // test.
        MeetRecordEndpoints.state(store).meeting(meetingId).startTimestamp = end - 5_430_000;
    }

    @After
    public void stop() {
        server.stop();
    }

    private Activity openDetail() {
        // The started Intent is checked for the meeting name before the activity is opened.
        Intent detail = Mt.tapTodaysMeeting(server, ann, MeetItemDetailAcitivity.class);
        assertEquals("Review", detail.getStringExtra("meetName"));
        return AppRun.open(detail);
    }

    @Test
    public void detailsShowTheMeetingAndItsFilesPicturesOpenInTheBrowserAndAnUploadIsAdded() throws Exception {
        Activity detail = openDetail();
        RecyclerView files = AppRun.view(detail, R.id.recycler_view);
        // Waits until both seeded attachments have loaded from the server.
        Mt.await(() -> files.getAdapter().getItemCount() == 2);
        assertEquals("01:30:30", Mt.text(detail, R.id.txt_all_time));
        assertEquals("Ann", Mt.text(detail, R.id.txt_name));

        // Row 1 is the PDF: it routes to /main/DownloadActivity with the file name and full
        // address.
        AppRun.click(AppRun.row(files, 1));
        android.os.Bundle download = Mt.routed("/main/DownloadActivity");
        assertEquals("plan.pdf", download.getString("data"));
        assertEquals(server.getBaseUrl() + "files/plan.pdf", download.getString("address"));
        // Row 0 is the picture and opens an ImageBrowser dialog, closed again before the upload
        // part.
        AppRun.click(AppRun.row(files, 0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageBrowser);
        ShadowDialog.getLatestDialog().dismiss();

        // Camera permission is granted before tapping upload, so the tap goes on to the image
        // picker.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppRun.click(detail, R.id.img_upload);
        Intent picker = AppRun.awaitStarted(ImageGridActivity.class);
        File photo = new File(detail.getCacheDir(), "IMG_2.png");
        // A real 300x200 PNG is written so the upload has an actual image file.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>(List.of(item));
        // Answers the picker with request code 1004 and the picked item under
        // "extra_result_items".
        Mt.answer(detail, picker, 1004, new Intent().putExtra("extra_result_items", items));
        assertEquals("上传成功", AppRun.awaitToast());
        // The list grows from the two seeded attachments to three.
        Mt.await(() -> files.getAdapter().getItemCount() == 3);
    }

    @Test
    public void twoPhotosUploadedInTurnAreEachAttachedWithTheirOwnSize() throws Exception {
        Activity detail = openDetail();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Two photos built with different size arguments, so their stored sizes can be told apart.
        List<ImageItem> photos = List.of(Mt.noisePhoto(detail, 1600), Mt.noisePhoto(detail, 400));
        Mt.pickWhileUploadsWait(server, detail, () -> AppRun.click(detail, R.id.img_upload), photos);
        List<MeetRecordEndpoints.Attachment> attachments = MeetRecordEndpoints.state(server.getStore()).meeting(meetingId).attachments;
        // The attachment list is read through Mt.locked while the server may still be writing to
        // it; 4 is the two seeded plus the two uploads.
        Mt.await(() -> Mt.locked(server, attachments::size) == 4);
        // Indexes 2 and 3 are the uploads, after the seeded pair.
        Mt.assertOwnSizes(server, attachments.subList(2, 4));
    }

    @Test
    public void theHostEditsTheAttendeesAfterConfirming() {
        Activity detail = openDetail();
        // The right-hand action opens the edit screen and finishes the detail screen.
        AppRun.click(detail, R.id.fl_right);
        Intent edit = AppRun.awaitStarted(MeetItemUpdateAcitivity.class);
        assertTrue(detail.isFinishing());
        Activity update = AppRun.open(edit);
        RecyclerView people = AppRun.view(update, R.id.recycler_view);
        // There is one more row than the size count shows, and the last row (index 2) is the one
        // that opens the picker below.
        Mt.await(() -> people.getAdapter().getItemCount() == 3);
        assertEquals("2", Mt.text(update, R.id.txt_size));

        AppRun.click(AppRun.row(people, 2));
        // After the pick the count is 3. Unchecking row 1 then removes Bob, as the stored list at
        // the end shows only Ann and Cid.
        Org.pick(update, "Ann", "Cid", "Bob");
        assertEquals("3", Mt.text(update, R.id.txt_size));
        ((CheckBox) AppRun.row(people, 1).findViewById(R.id.cb_check)).setChecked(false);

        AppRun.click(update, R.id.btn_add);
        // Saving first asks for confirmation; nothing is stored until it is confirmed.
        assertEquals("更新档案属性后无法撤回", Mt.dialogText());
        Mt.confirmDialog();
        assertEquals("修改成功", AppRun.awaitToast());
        assertTrue(update.isFinishing());
        List<String> attendees = new ArrayList<>();
        for (MeetRecordEndpoints.Conferee c : MeetRecordEndpoints.state(server.getStore()).meeting(meetingId).conferees) {
            attendees.add(c.username);
        }
        assertEquals(List.of("Ann", "Cid"), attendees);
    }

    @Test
    public void theHostDeletesTheMeetingAfterConfirming() {
        Activity detail = openDetail();
        AppRun.click(detail, R.id.fl_right);
        Activity update = Mt.openNext(MeetItemUpdateAcitivity.class);
        AppRun.click(update, R.id.txt_delete);
        assertEquals("是否删除？", Mt.dialogText());
        Mt.confirmDialog();
        assertEquals("删除成功", AppRun.awaitToast());
        assertTrue(update.isFinishing());
        // After confirming, the meeting is gone from the server's store.
        assertNull(MeetRecordEndpoints.state(server.getStore()).meeting(meetingId));
    }
}
