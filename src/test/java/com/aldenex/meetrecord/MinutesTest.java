/*
 * Tests the minutes screen of a meeting that seed ends at once by setting its end date on the
 * server. open() goes from the day's list to the meeting's details and keeps that screen in
 * detail. minutes() opens the minutes from there and waits until the attendee line shows both
 * names, so a test can call it again to see fresh server state. The host can publish, report to
 * people picked in the organization picker, share to an installed chat app and edit. Another
 * attendee sees the content only once it is published. Editing saves as the text changes, but not
 * within a second of the last save, and pausing the editor saves what is still pending.
 */
package com.aldenex.meetrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.aldenex.meetrecord.meetitemdetail.MeetItemDetailAcitivity;
import com.aldenex.meetrecord.meetminutes.MeetMinutesActivity;
import com.aldenex.meetrecord.meetminutes.MeetMinutesEditActivity;
import com.cyrinex.app.organization.Org;
import com.jalnovia.banbanapp.AppRun;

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

import java.util.List;
import java.util.Map;

import standin.server.ApiServer;
import standin.server.MeetRecordEndpoints;
import standin.server.Store;

/** The minutes of a finished meeting: reading, publishing, reporting, sharing and editing them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class MinutesTest {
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
        Mt.call(server, "POST", "gra/gpmeeting/update", Mt.mtLogin(server, ann).get("token").getAsString(), Map.of("meetingId", meetingId,
                "meetingEndDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
    }

    @After
    public void stop() {
        server.stop();
    }

    private MeetRecordEndpoints.Meeting meeting() {
        return MeetRecordEndpoints.state(server.getStore()).meeting(meetingId);
    }

    /** The way in: the day's list, the meeting's details, its minutes. */
    private Activity open(Store.User user) {
        // detail must be set here before minutes() clicks through it.
        detail = AppRun.open(Mt.tapTodaysMeeting(server, user, MeetItemDetailAcitivity.class));
        return minutes();
    }

    /**
     * The meeting's details screen kept by open(); minutes() needs it to open the minutes again.
     */
    private Activity detail;

    private Activity minutes() {
        AppRun.click(detail, R.id.rl_jiyao);
        Activity minutes = Mt.openNext(MeetMinutesActivity.class);
        Mt.await(() -> Mt.text(minutes, R.id.txt_person).equals("Ann,Bob"));
        return minutes;
    }

    @Test
    public void theHostPublishesReportsToPickedPeopleAndSharesToWeChat() {
        Activity minutes = open(ann);
        assertEquals("Review", Mt.text(minutes, R.id.txt_meet_name));
        // With no minutes saved yet, the content shows the placeholder text.
        assertEquals("您尚未编辑会议纪要", Mt.text(minutes, R.id.txt_content));

        Mt.settle();
        // The publish switch updates the meeting on the server.
        minutes.findViewById(R.id.switch_btn).performClick();
        Mt.await(() -> meeting().publish);

        AppRun.click(minutes, R.id.btn_report);
        // Both attendees are picked, but the server stores only the second user as reported to,
        // leaving out the reporting host.
        Org.pick(minutes, "Ann", "Bob");
        assertEquals("汇报成功", AppRun.awaitToast());
        assertEquals(List.of(bob.id), meeting().reportedTo);

        // A package named com.tencent.mm is installed in the shadow package manager, so the share
        // popup's option has an app to launch.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Shadows.shadowOf(minutes.getPackageManager()).installPackage(weChat);
        AppRun.click(minutes, R.id.fl_right);
        PopupWindow share = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.click(share.getContentView().findViewById(R.id.invite_tv_weixin));
        Intent sent = AppRun.awaitStarted();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The share intent carries the public minutes URL for this meeting id and the meeting name
        // as title.
        assertEquals("https://minutes-share.example/shareMinute?id=" + meetingId, sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("Review", sent.getStringExtra("_wxobject_title"));
    }

    @Test
    public void othersSeeTheMinutesOnlyOnceTheyArePublished() {
        String token = Mt.mtLogin(server, ann).get("token").getAsString();
        // The minutes are saved but not published.
        Mt.call(server, "POST", "gra/gpmeeting_summary/saveOrUpdateSummary", token,
                Map.of("meetingId", meetingId, "summary", "<p>Budget approved</p>"));
        Activity minutes = open(bob);
        // The guest sees empty content and no edit or report controls.
        assertEquals("", Mt.text(minutes, R.id.txt_content));
        assertEquals(View.GONE, minutes.findViewById(R.id.img_edit).getVisibility());
        assertEquals(View.GONE, minutes.findViewById(R.id.rl_report).getVisibility());

        // Published on the server; reopening through minutes() shows the text without its HTML
        // tags and records the guest's userUuid as a reader.
        Mt.call(server, "POST", "gra/gpmeeting_summary/saveOrUpdateSummary", token, Map.of("meetingId", meetingId, "publish", true));
        assertEquals("Budget approved", Mt.text(minutes(), R.id.txt_content));
        assertTrue(meeting().readBy.contains(Mt.mtLogin(server, bob).get("userUuid").getAsString()));
    }

    @Test
    public void editingSavesTheMinutesButNotTwiceWithinASecond() throws InterruptedException {
        Activity minutes = open(ann);
        AppRun.click(minutes, R.id.img_edit);
        Activity edit = Mt.openNext(MeetMinutesEditActivity.class);
        EditText editor = AppRun.view(edit, R.id.re_main_editor);

        // The first edit is saved. " items" follows within a second and is still unsaved 1.1 s
        // later; only the next change, "!", saves the whole text "Agenda items!".
        Mt.type(editor, "Agenda");
        Mt.await(() -> meeting().summary != null);
        assertTrue(meeting().summary, meeting().summary.contains("Agenda"));
        Mt.type(editor, " items");
        Thread.sleep(1100);
        assertTrue(meeting().summary, !meeting().summary.contains("items"));
        Mt.type(editor, "!");
        Mt.await(() -> meeting().summary.contains("Agenda items!"));

        // lin_right closes the editor.
        AppRun.click(edit, R.id.lin_right);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void leavingTheEditorSavesTheEditsOfItsLastSecond() {
        Activity minutes = open(ann);
        AppRun.click(minutes, R.id.img_edit);
        // Built with an ActivityController rather than opened, so the test can drive its pause
        // itself.
        ActivityController<MeetMinutesEditActivity> edit = Robolectric.buildActivity(MeetMinutesEditActivity.class,
                AppRun.awaitStarted(MeetMinutesEditActivity.class)).setup();
        EditText editor = AppRun.view(edit.get(), R.id.re_main_editor);

        Mt.type(editor, "Agenda");
        Mt.type(editor, " items");
        Mt.await(() -> meeting().summary != null);
        // The second edit fell within a second of the first save; pausing the editor saves it.
        edit.pause();
        Mt.await(() -> meeting().summary.contains("Agenda items"));
    }
}
