/*
 * Drives the attendance home as member Bob, through Robolectric, and checks three request forms:
 * leave, a trip, and the appeal of a late clock-in. Each form must refuse to submit until its
 * required fields are filled. Once it submits, the request is recorded in the company's attendance
 * state with Ann as approver, and Ann gets a notice. Each test opens the home at the office
 * coordinates. request() and AppRun's started-activity tracking move it from screen to screen, and
 * the results are read back from c.state() and the store's notices.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.List;

import standin.server.AttendanceState;
import standin.server.Store;

/** Requests from the attendance home: leave, a trip, and the appeal of a clock record; each goes to its approver. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(shadows = Kq.Places.class, qualifiers = "zh-rCN-w360dp-h1600dp")
public class RequestsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own company with its
     * server, its users bob and ann, and its id.
     */
    private final Kq.Company c = Kq.company();

    @After
    public void stop() {
        // Shuts the company down after each test so that nothing it started carries into the next
        // test.
        Kq.stop(c);
    }

    private KaoqinHomeActivity home() {
        // Opens the home as Bob, standing at the office latitude and longitude.
        return Kq.openHome(c, c.bob, Kq.OFFICE_LAT, Kq.OFFICE_LNG);
    }

    /** Taps the requests button and picks its entry at index (leave, outing, trip). */
    private Activity request(KaoqinHomeActivity home, int index, Class<? extends Activity> screen) {
        // Clears the record of started activities first, so the awaitStarted call below sees only
        // the screen this tap opens and not one from an earlier step.
        AppRun.forgetStarted();
        AppRun.click(home, R.id.kaoqin_gelei_shenqin_ll);
        // Chooses an entry by its position in the chooser and confirms it with the OK text. The
        // callers pass 0 for leave and 2 for a trip.
        Kq.pick(index, home.getString(R.string.ok));
        Activity form = AppRun.open(AppRun.awaitStarted(screen));
        // Lets pending work finish so the form has loaded before the caller taps on it.
        Kq.settle();
        return form;
    }

    private List<Store.Notice> noticesOf(Store.User user) {
        // Reads the user's notices within this company directly from the server store. The tests
        // check only the first entry, since each test sends one request.
        return c.server.getStore().notices(user.id, c.id);
    }

    @Test
    public void leaveNeedsAnApproverAndItsReasonAndGoesToTheApprover() {
        KaoqinHomeActivity home = home();
        Activity leave = request(home, 0, OffWorkActivity.class);
        assertTrue(AppRun.texts(leave.getWindow().getDecorView()).contains("请假申请"));

        // With no approver chosen, submitting is refused with the approver_empty toast, even
        // before the reason is checked.
        AppRun.click(leave, R.id.title_right);
        assertEquals(leave.getString(R.string.approver_empty), AppRun.toast());
        FieldWorkTest.pickApprover(leave, R.id.off_work_add_iv, c.ann);

        // The reason is typed on its own InputActivity screen, and pressing OK while it is empty
        // is refused with a toast.
        AppRun.forgetStarted();
        AppRun.click(leave, R.id.off_work_tv_case);
        Intent toInput = AppRun.awaitStarted(InputActivity.class);
        Activity input = AppRun.open(toInput);
        AppRun.click(input, R.id.new_guize_btn_ok);
        assertEquals("请输入请假事由", AppRun.toast());
        ((EditText) input.findViewById(R.id.new_guize_et_input)).setText("Dentist");
        AppRun.click(input, R.id.new_guize_btn_ok);
        // Robolectric does not pass a finished activity's result back to its caller on its own.
        // The test therefore takes the result code and intent from the input screen's shadow and
        // hands them to the leave form, which then shows "Dentist".
        ShadowActivity done = shadowOf(input);
        assertTrue(input.isFinishing());
        shadowOf(leave).receiveResult(toInput, done.getResultCode(), done.getResultIntent());
        assertEquals("Dentist", ((TextView) leave.findViewById(R.id.off_work_tv_case)).getText().toString());

        // With an approver and a reason set, the submit succeeds, and the request_success dialog
        // confirms it.
        AppRun.click(leave, R.id.title_right);
        Kq.awaitDialog(leave.getString(R.string.request_success));
        // Exactly one absence is stored: of kind LEAVE, with the typed reason and Ann as its only
        // approver. Ann's first notice carries the leave title.
        List<AttendanceState.Absence> asked = c.state().absences(c.id);
        assertEquals(1, asked.size());
        assertEquals(AttendanceState.LEAVE, asked.get(0).kind);
        assertEquals("Dentist", asked.get(0).content);
        assertEquals(List.of(c.ann.id), asked.get(0).approvers);
        assertEquals("Leave request", noticesOf(c.ann).get(0).title);
    }

    @Test
    public void aTripNeedsItsReasonAndAddressAndGoesToTheApprover() {
        KaoqinHomeActivity home = home();
        Activity trip = request(home, 2, ChuChaiActivity.class);
        assertTrue(AppRun.texts(trip.getWindow().getDecorView()).contains(trip.getString(R.string.chucai_sq)));

        // Submitting an empty trip form is refused for the missing reason.
        AppRun.click(trip, R.id.title_right);
        assertEquals(trip.getString(R.string.Reason_is_empty), AppRun.toast());
        ((EditText) trip.findViewById(R.id.chu_chai_et_input)).setText("Customer visit");
        // Once a reason is typed, the form is still refused with the same Reason_is_empty toast,
        // this time because the address is empty.
        AppRun.click(trip, R.id.title_right);
        assertEquals(trip.getString(R.string.Reason_is_empty), AppRun.toast());
        ((EditText) trip.findViewById(R.id.chu_chai_tv_location)).setText("Kuala Lumpur");
        FieldWorkTest.pickApprover(trip, R.id.chu_chai_ll_select, c.ann);

        AppRun.click(trip, R.id.title_right);
        Kq.awaitDialog(trip.getString(R.string.request_success));
        // The stored trip carries kind TRIP and the address typed into the location field.
        AttendanceState.Absence asked = c.state().absences(c.id).get(0);
        assertEquals(AttendanceState.TRIP, asked.kind);
        assertEquals("Kuala Lumpur", asked.address);
        assertEquals("Trip request", noticesOf(c.ann).get(0).title);
    }

    @Test
    public void aLateClockInIsAppealedWithItsReasonToTheApprover() {
        // Office hours starts at 09:00 and covers Bob, so a sign-in at 10:00 is an hour past the
        // start.
        AttendanceState.Rule office = c.rule("Office hours", "09:00", "18:00", 300, c.bob);
        // Builds today at 10:00 local time. Seconds and milliseconds stay as they are at the
        // moment the test runs.
        Calendar ten = Calendar.getInstance();
        ten.set(Calendar.HOUR_OF_DAY, 10);
        ten.set(Calendar.MINUTE, 0);
        long at = ten.getTimeInMillis();
        // Fixes the state's clock at that instant, so its idea of "now" agrees with the time of
        // the sign-in.
        c.state().setClock(() -> at);
        c.state().sign(c.bob.id, c.id, office.id, AttendanceState.SIGN_IN, Kq.OFFICE_LAT, Kq.OFFICE_LNG, at);
        KaoqinHomeActivity home = home();
        // The home's first record row offers the complain action for this late sign-in.
        RecyclerView records = AppRun.view(home, R.id.kaoqin_fragment_recycler_view);
        TextView appeal = AppRun.row(records, 0).findViewById(R.id.kaoqin_item_ss_tv);
        assertEquals(home.getString(R.string.complain), appeal.getText().toString());

        AppRun.forgetStarted();
        AppRun.click(appeal);
        Activity form = AppRun.open(AppRun.awaitStarted(ApplyActivity.class));
        // The appeal form checks the reason before the approver: an empty reason is refused first,
        // then a missing approver.
        AppRun.click(form, R.id.title_right_tv);
        assertEquals("申诉理由为空!", AppRun.toast());
        ((EditText) form.findViewById(R.id.apply_edit_case)).setText("The door was broken");
        AppRun.click(form, R.id.title_right_tv);
        assertEquals("请选择审批人", AppRun.toast());
        FieldWorkTest.pickApprover(form, R.id.apply_ll_sp, c.ann);

        AppRun.click(form, R.id.title_right_tv);
        Kq.awaitDialog(form.getString(R.string.The_appeal_success));
        // Finds Bob's sign-in record for that day under this rule. It now carries the complaint,
        // with the typed reason and Ann as approver.
        AttendanceState.Record in = c.state().dayRecord(c.bob.id, c.id, office.id, AttendanceState.SIGN_IN, AttendanceState.day(at));
        assertEquals("The door was broken", in.complaint.content);
        assertEquals(c.ann.id, in.complaint.approverId);
        assertEquals("Attendance appeal", noticesOf(c.ann).get(0).title);
        // The home hears the appeal and shows the record as appealed.
        AppRun.idleUntil(() -> {
            AppRun.layout(records);
            android.view.View row = records.getLayoutManager().findViewByPosition(0);
            return row != null && home.getString(R.string.In_the_complaint).equals(
                    ((TextView) row.findViewById(R.id.kaoqin_item_ss_tv)).getText().toString());
        }, 10000);
    }
}
