/*
 * Runs the leave-approval flow end to end under Robolectric, against the ApiServer the test
 * builds. The test seeds a pending leave for the member, with the admin as its approver, and a
 * type-3 notice for the admin. It then logs in as the admin and follows that notice into
 * ApprovalNoticeActivity2, where it filters to leave requests, opens the detail screen and
 * approves. The result is checked in three places: the absence record on the server, the detail
 * screen's status views, and a new notice stored for the applicant.
 */
package com.jalnovia.banbanapp.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.JbRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.AttendanceState;
import standin.server.Store;

/** The approval inbox a notice opens, and deciding a leave request in its detail. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class ApprovalInboxTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, which
     * stop() shuts afterwards.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anApproverAgreesToALeaveFromTheInboxAndTheApplicantIsTold() {
        JbRun run = JbRun.team(server);
        // The absence is held by reference, so the later wait can read its process field straight
        // from server state.
        AttendanceState.Absence leave = AttendanceState.of(run.store).addAbsence(run.bob.id, run.company(), AttendanceState.LEAVE);
        // The row and detail assertions below expect the text Sick leave for this leaveType value.
        leave.leaveType = 2;
        leave.start = "2030-03-04 09:00";
        leave.end = "2030-03-04 18:00";
        leave.content = "Flu";
        // The admin must be among the approvers, because the admin is the user who logs in and
        // decides.
        leave.approvers.add(run.ann.id);
        // The notice's content is the exact text clicked below to reach the inbox, so the two
        // strings must match.
        run.store.addNotice(run.ann.id, run.company(), 3, "Leave request", "Bob asks for time off");

        Activity main = JbRun.main(server, JbRun.ANN);
        Activity notices = JbRun.openNoticeType((com.dalvevex.entry.mvp.main.MainEntryActivity) main, main.getString(R.string.sp_tongzhi));
        JbRun.clickText(notices.getWindow().getDecorView(), "Bob asks for time off");
        Activity inbox = AppRun.open(AppRun.awaitStarted(ApprovalNoticeActivity2.class));

        // The side waiting for me, then the leave tab of the filter popup.
        AppRun.click(inbox, R.id.approval_my_receive);
        // The filter popup opened by the click is taken as the application's latest popup window.
        // It stays referenced for the second filter tap at the end.
        PopupWindow filter = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.click(filter.getContentView().findViewById(R.id.itemrigth_travelauthorization_linear));
        ListView list = inbox.findViewById(R.id.frame_message_listview);
        // The list loads from the server asynchronously and its adapter is null until then, so the
        // test idles up to 10000 ms for exactly one item.
        AppRun.idleUntil(() -> list.getAdapter() != null && JbRun.items(list).getCount() == 1, 10000);
        View row = JbRun.row(list, 0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.name_name)).getText().toString());
        assertEquals("Sick leave", ((TextView) row.findViewById(R.id.approval_type_text)).getText().toString());

        AppRun.click(row.findViewById(R.id.Linear_sp_xq));
        Activity detail = AppRun.open(AppRun.awaitStarted(ApprovalDetailedActivity.class));
        assertEquals("Bob", text(detail, R.id.approval_detail_name));
        // The title wraps the leave type text from the record.
        assertEquals("#Sick leave申请#", text(detail, R.id.approval_detail_title));
        assertEquals("Flu", text(detail, R.id.approval_detail_context));
        // The decision button bar shows only while the request is undecided.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.approval_detail_sp_bnt).getVisibility());

        AppRun.click(detail, R.id.approval_detail_bnt_tongguo);
        // The server record must flip to APPROVED before the button bar is hidden. Asserting the
        // status text before both waits would race the response.
        AppRun.idleUntil(() -> leave.process == AttendanceState.APPROVED, 10000);
        AppRun.idleUntil(() -> detail.findViewById(R.id.approval_detail_sp_bnt).getVisibility() == View.GONE, 10000);
        assertEquals(detail.getString(R.string.pass), text(detail, R.id.approval_sp_stuta));
        assertEquals("审批人：Ann", text(detail, R.id.approval_detail_text_name));
        // get(0) relies on the applicant having no earlier notices. The seeded notice went to the
        // approver, so this one is the decision message.
        Store.Notice told = run.store.notices(run.bob.id, run.company()).get(0);
        assertEquals(3, told.typeId);
        assertTrue(told.content.contains("approved"));

        // Decided, it is no longer among those waiting: the filter's waiting status shows none.
        AppRun.click(filter.getContentView().findViewById(R.id.itemleft_unapprove_btn));
        // The count drops to zero, and the adapter stays set rather than being cleared.
        AppRun.idleUntil(() -> JbRun.items(list).getCount() == 0, 10000);
        assertNotNull(list.getAdapter());
    }

    /**
     * Reads the text of the view with this id, which must be a TextView or the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
