/*
 * Drives the feedback flow end to end against the test server. Each test seeds a team through
 * JbRun and opens Ann's main screen. From there the fourth tab's feedback entry leads to the
 * complaints screen, and that screen leads to the send form. The tests check the order of the
 * form's checks, what reaches the server store (text and photo count), that one unreadable photo
 * still lets the complaint through, and how many list requests the own list makes. form() does the
 * shared navigation and stores the complaints screen in the complain field, so a test must call
 * form() before it reads that field.
 */
package com.jalnovia.banbanapp.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.JbRun;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;
import standin.server.AttendanceState;
import standin.server.ComplaintEndpoints;

/** Feedback from the Me tab: sending one about a project with photos, the list, its progress. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class FeedbackTest {
    /**
     * JUnit 4 builds a new instance for each test method, so every test gets its own server, and
     * stop() shuts it down after the test.
     */
    private final ApiServer server = AppRun.server();
    /** The complaints screen that form() went through. */
    private Activity complain;

    @After
    public void stop() {
        // Because this runs in @After, the server is stopped even when an assertion in the test
        // fails.
        server.stop();
    }

    @Test
    public void feedbackWithAProjectAndPhotosIsListedAndItsProgressFollowed() throws IOException {
        // The seeded team lives in run.store, which the test later reads to see what the app sent
        // for run.ann.
        JbRun run = JbRun.team(server);
        // The project is added before the main screen starts, so the project popup later loads
        // exactly one row.
        AttendanceState.of(run.store).addProject(run.company(), "Tower A", "1 Main Street", 1.3, 103.8);
        MainEntryActivity main = JbRun.main(server, JbRun.ANN);
        // Child 3 is the fourth tab. The idle call lets that tab's fragment lay out before its
        // feedback entry is clicked.
        JbRun.tabs(main).getChildAt(3).performClick();
        AppRun.idle();
        AppRun.click(main, R.id.fragment_my_feedback);
        Activity complain = AppRun.open(AppRun.awaitStarted(ComplainActivity.class));
        AppRun.click(complain, R.id.clientserver_fl);
        HelpAndFanKuiActivity send = (HelpAndFanKuiActivity) AppRun.open(AppRun.awaitStarted(HelpAndFanKuiActivity.class));

        // The text is required, then the project.
        AppRun.click(send, R.id.help_fankui_tv_ok);
        // With nothing typed, the text check fails first. The project check is only reached once
        // text is set.
        assertEquals(send.getString(R.string.info74), AppRun.toast());
        ((EditText) send.findViewById(R.id.help_fankui_et_input)).setText("The lift is stuck");
        AppRun.click(send, R.id.help_fankui_tv_ok);
        assertEquals(send.getString(R.string.Please_select_project), AppRun.toast());

        AppRun.click(send, R.id.help_fankui_ll);
        // The project list is a popup window, not an activity, so it is found through the
        // application shadow's latest popup.
        PopupWindow projects = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView projectList = projects.getContentView().findViewById(R.id.fankui_layout_rv);
        // The rows load from the server asynchronously. Waiting for a count of 1 matches the
        // single project seeded above, with a limit of 10000 ms.
        AppRun.idleUntil(() -> projectList.getAdapter().getItemCount() == 1, 10000);
        AppRun.tapRow(projectList, 0);
        assertEquals("Tower A", ((TextView) send.findViewById(R.id.help_fankui_project_tv)).getText().toString());

        // Two photos from the picker (the last cell of the strip opens it).
        RecyclerView photos = send.findViewById(R.id.help_mrv);
        // Count minus one is the index of the strip's last cell.
        AppRun.tapRow(photos, photos.getAdapter().getItemCount() - 1);
        AppRun.awaitStarted(ImageGridActivity.class);
        // The picker's own screen is never used. pick() hands the form the picker's result
        // directly.
        pick(send, photo(send, "lift1.png"), photo(send, "lift2.png"));

        AppRun.click(send, R.id.help_fankui_tv_ok);
        // Sending is asynchronous, so the test waits until the store holds a complaint for Ann
        // before reading it.
        AppRun.idleUntil(() -> !ComplaintEndpoints.State.of(run.store).complaints(run.ann.id).isEmpty(), 10000);
        ComplaintEndpoints.Complaint sent = ComplaintEndpoints.State.of(run.store).complaints(run.ann.id).get(0);
        assertEquals("The lift is stuck", sent.content);
        // Both files arrive as pictures on the complaint's first step.
        assertEquals(2, sent.steps.get(0).pictures.size());
        // The dialog's confirm button is polled until shown. Confirming it is what finishes the
        // form, which the next assertion checks.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).isShown(), 10000);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertTrue(send.isFinishing());

        // Back on the complaints screen, the own list shows it; its progress follows the staff.
        ComplaintEndpoints.State.of(run.store).advance(sent.id, ComplaintEndpoints.IN_HAND, "A technician is on the way");
        // complain_right_tv switches the complaints screen to the user's own list.
        AppRun.click(complain, R.id.complain_right_tv);
        RecyclerView mine = complain.findViewById(R.id.complain_fragment_rv);
        AppRun.idleUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() >= 1
                && JbRun.withText(AppRun.row(mine, 0), "The lift is stuck") != null, 10000);
        AppRun.tapRow(mine, 0);
        Activity progress = AppRun.open(AppRun.awaitStarted(ComplainProgressActivity.class));
        RecyclerView steps = progress.findViewById(R.id.progress_mrv);
        // Two steps are expected: the submitted one and the IN_HAND step added above.
        AppRun.idleUntil(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 2, 10000);
        // The steps list is laid out first so its rows exist when their texts are collected.
        AppRun.layout(steps);
        List<String> shown = AppRun.texts(steps);
        // The failure message prints every shown text, so a missing step is easy to read.
        assertTrue(shown.toString(), shown.contains("A technician is on the way"));
    }

    /** A small picture file written in the app's cache. */
    private static File photo(Activity send, String name) throws IOException {
        // The file sits in the activity's cache dir, and the form later reads it by path. An
        // existing file of the same name is overwritten.
        File file = new File(send.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file;
    }

    /** The picker's answer with these files picked. */
    private static void pick(Activity send, File... files) {
        // Each ImageItem gets only a path. Its other fields keep their defaults.
        ArrayList<ImageItem> picked = new ArrayList<>();
        for (File file : files) {
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            picked.add(item);
        }
        // receiveResult matches the request intent against the activities the form started. It
        // hands the result back with 1004 as the result code and the items under
        // extra_result_items.
        Shadows.shadowOf(send).receiveResult(new Intent(send, ImageGridActivity.class), 1004,
                new Intent().putExtra("extra_result_items", picked));
        // Idling lets the form take in the returned photos before the caller taps anything else.
        AppRun.idle();
    }

    /** The feedback form opened from the Me tab, with its text written and project Tower A chosen. */
    private HelpAndFanKuiActivity form(JbRun run) {
        // These are the same steps as the first test's opening: one project is seeded, then the Me
        // tab, the feedback entry and the send form.
        AttendanceState.of(run.store).addProject(run.company(), "Tower A", "1 Main Street", 1.3, 103.8);
        MainEntryActivity main = JbRun.main(server, JbRun.ANN);
        JbRun.tabs(main).getChildAt(3).performClick();
        AppRun.idle();
        AppRun.click(main, R.id.fragment_my_feedback);
        // Kept in the field, so a test can go back to the complaints screen after sending.
        complain = AppRun.open(AppRun.awaitStarted(ComplainActivity.class));
        AppRun.click(complain, R.id.clientserver_fl);
        HelpAndFanKuiActivity send = (HelpAndFanKuiActivity) AppRun.open(AppRun.awaitStarted(HelpAndFanKuiActivity.class));
        ((EditText) send.findViewById(R.id.help_fankui_et_input)).setText("The lift is stuck");
        AppRun.click(send, R.id.help_fankui_ll);
        RecyclerView projectList = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.fankui_layout_rv);
        // This waits for the single seeded project before its row is tapped, so the form holds
        // Tower A.
        AppRun.idleUntil(() -> projectList.getAdapter().getItemCount() == 1, 10000);
        AppRun.tapRow(projectList, 0);
        // The form comes back with text and project set but not sent. The caller adds photos or
        // taps OK itself.
        return send;
    }

    @Test
    public void feedbackIsSentWhenOneOfItsPhotosFailsToUpload() throws IOException {
        JbRun run = JbRun.team(server);
        HelpAndFanKuiActivity send = form(run);
        RecyclerView photos = send.findViewById(R.id.help_mrv);
        AppRun.tapRow(photos, photos.getAdapter().getItemCount() - 1);
        AppRun.awaitStarted(ImageGridActivity.class);
        // The second photo is no longer on the phone, so its upload fails.
        pick(send, photo(send, "lift1.png"), new File(send.getCacheDir(), "lift2.png"));

        // The send goes ahead with one file that cannot be read.
        AppRun.click(send, R.id.help_fankui_tv_ok);
        AppRun.idleUntil(() -> !ComplaintEndpoints.State.of(run.store).complaints(run.ann.id).isEmpty(), 10000);
        // Only the written photo arrives (1 picture), yet the complaint itself was still stored.
        assertEquals(1, ComplaintEndpoints.State.of(run.store).complaints(run.ann.id).get(0).steps.get(0).pictures.size());
    }

    @Test
    public void aShortListOfOwnFeedbackStopsAskingForMorePages() throws InterruptedException {
        JbRun run = JbRun.team(server);
        HelpAndFanKuiActivity send = form(run);
        // No photos are picked here, so the complaint holds only text and project.
        AppRun.click(send, R.id.help_fankui_tv_ok);
        AppRun.idleUntil(() -> !ComplaintEndpoints.State.of(run.store).complaints(run.ann.id).isEmpty(), 10000);

        // Requests are matched below by their path, so the earlier send is not counted as a list
        // request.
        try (AppRun.ServerCalls calls = new AppRun.ServerCalls()) {
            AppRun.click(complain, R.id.complain_right_tv);
            RecyclerView mine = complain.findViewById(R.id.complain_fragment_rv);
            AppRun.idleUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() >= 1, 10000);
            // 100 layout passes, 20 ms apart (about 2 s), give any load-more trigger tied to
            // layout many chances to fire.
            for (int i = 0; i < 100; i++) {
                AppRun.layout(mine);
                Thread.sleep(20);
            }
            int asked = calls.count("complainInfo/listComplainInfos");
            // With one complaint, at most 3 list requests pass. The message shows the real count
            // when the check fails.
            assertTrue("asked " + asked, asked <= 3);
        }
    }
}
