/*
 * Sends applications through SubmitActivity, the form the approvals home opens for a chosen form
 * name. Each test pulls the form's field views out of its container by position and fills them one
 * by one. Submit is pressed after each step, and the toast shows which rule still fails. Pickers
 * such as the organisation screen and the image grid are never run: their Intent is caught, and a
 * result is handed straight to the form. Finished applications are checked through the API, in the
 * approver's waiting list and in the stored formData.
 */
package com.jalnovia.banbanapp.google_mvp.examine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.briefing.BriefRun;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.google.gson.JsonElement;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.JbRun;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.examine.list.ExamineListActivity;
import com.jalnovia.banbanapp.google_mvp.examine.submit.SubmitActivity;
import com.cyrinex.app.organization.home.OrgHomeActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import standin.server.ApiServer;
import standin.server.Store;

/**
 * Sending an application from a form of the approvals home: each field's rules are checked before
 * anything is sent, and the sent one waits for its approver.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class SubmitApplicationTest {
    /**
     * The server every form and API call of a test uses; stop closes it after each test.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aLeaveNeedsItsTypeDatesInOrderAReasonAndAnApprover() {
        JbRun run = JbRun.team(server);
        MainEntryActivity main = JbRun.main(server, JbRun.ANN);
        SubmitActivity form = openForm(main, "Leave");
        // In the leave form, child 0 holds the type and dates, child 1 the reason and child 3 the
        // approvers.
        ViewGroup fields = form.findViewById(R.id.ll_container);

        // Each press reports the first rule still failing, so the messages follow field order:
        // type, start, the date order, reason, then approver.
        assertEquals("Leave type为必填项！请输入后再次提交", submit(form));
        // The type: annual leave, taken in half days.
        fields.getChildAt(0).findViewById(R.id.ll_root).performClick();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // The first entry of the type dialog is chosen.
        shadowOf(types).clickOnItem(0);
        AppRun.idle();
        assertEquals("Start为必填项！请输入后再次提交", submit(form));
        // The end before the start is refused.
        fields.getChildAt(0).findViewById(R.id.ll_start).performClick();
        BriefRun.pickDate(day(10));
        fields.getChildAt(0).findViewById(R.id.ll_end).performClick();
        // The end is set to the 8th, before the start on the 10th, which the next submit refuses.
        BriefRun.pickDate(day(8));
        assertEquals(form.getString(R.string.select_time_again), submit(form));
        fields.getChildAt(0).findViewById(R.id.ll_end).performClick();
        // The end is moved to the 12th, after the start, so the dates pass and the reason is
        // checked next.
        BriefRun.pickDate(day(12));
        assertEquals("Reason为必填项！请输入后再次提交", submit(form));
        // A reason of at most 2000 characters.
        EditText reason = fields.getChildAt(1).findViewById(R.id.et);
        // Cleared so the toast read below comes from the long text and not from the earlier
        // submits.
        ShadowToast.reset();
        // 2100 copies of one character, 100 over the limit, so the field keeps 2000 and warns with
        // the limit formatted into maxt_input_xxx.
        reason.setText(new String(new char[2100]).replace('\0', '假'));
        assertEquals(String.format(form.getString(R.string.maxt_input_xxx), 2000), AppRun.toast());
        assertEquals(2000, reason.length());
        reason.setText("Family visit");
        assertEquals("审批人不能为空！", submit(form));

        // Bob, picked in the organisation screen, approves it.
        RecyclerView approvers = fields.getChildAt(3).findViewById(R.id.rv);
        AppRun.layout(approvers);
        AppRun.forgetStarted();
        // Tapping the approver slot of the first row starts the organisation screen, whose Intent
        // is caught.
        AppRun.tap(approvers, AppRun.row(approvers, 0).findViewById(R.id.ll));
        Intent org = AppRun.awaitStarted(OrgHomeActivity.class);
        ArrayList<UserBean> picked = new ArrayList<>();
        picked.add(new UserBean("", run.bob.name, (long) run.bob.id, null));
        // Bob comes back as the only pick under "data", as the organisation screen would return
        // him.
        shadowOf(form).receiveResult(org, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        AppRun.idle();
        AppRun.forgetStarted();
        AppRun.click(form, R.id.btn_submit);
        Intent mine = AppRun.awaitStarted(ExamineListActivity.class);
        // A successful submit opens the applicant's own list, type 1, and closes the form.
        assertEquals(1, mine.getIntExtra("type", 0));
        assertTrue(form.isFinishing());

        // List 2 is the one waiting for the user, so Bob now has exactly the leave to decide.
        JsonElement bobsTurn = JbRun.call(server, run.bob, "secAuditTypeInfoRestful/queryAuditListByStatus", "{\"typeId\":2}");
        assertEquals(1, bobsTurn.getAsJsonObject().getAsJsonArray("info").size());
        assertEquals("Leave", bobsTurn.getAsJsonObject().getAsJsonArray("info").get(0).getAsJsonObject().get("auditName").getAsString());
    }

    @Test
    public void aPickedStartOpenedAgainAndConfirmedStays() {
        JbRun.team(server);
        ViewGroup fields = openForm(JbRun.main(server, JbRun.ANN), "Leave").findViewById(R.id.ll_container);
        View dates = fields.getChildAt(0);
        dates.findViewById(R.id.ll_root).performClick();
        // A type is chosen first, since the date fields are used only after it, as in the test
        // above.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRun.idle();
        dates.findViewById(R.id.ll_start).performClick();
        BriefRun.pickDate(day(10));
        // The start text shown after the first pick is kept, to compare after the picker is
        // reopened.
        String start = ((TextView) dates.findViewById(R.id.tv_text_start)).getText().toString();
        dates.findViewById(R.id.ll_end).performClick();
        BriefRun.pickDate(day(12));
        dates.findViewById(R.id.ll_start).performClick();
        // The start picker is reopened and confirmed with its OK button without changing the date.
        ShadowDialog.getLatestDialog().findViewById(com.dalvevex.app.common.R.id.btn_ok).performClick();
        assertEquals(start, ((TextView) dates.findViewById(R.id.tv_text_start)).getText().toString());
    }

    @Test
    public void anExpenseGoesToTheAdminWithItsReceipts() throws Exception {
        JbRun run = JbRun.team(server);
        MainEntryActivity main = JbRun.main(server, JbRun.BOB);
        SubmitActivity form = openForm(main, "Expense");
        ViewGroup fields = form.findViewById(R.id.ll_container);
        // The company's admin is its preset approver.
        RecyclerView approvers = fields.getChildAt(4).findViewById(R.id.rv);
        assertTrue(AppRun.texts(approvers).contains("Ann"));

        assertEquals("Amount为必填项！请输入后再次提交", submit(form));
        ((EditText) fields.getChildAt(0).findViewById(R.id.et)).setText("120");
        fields.getChildAt(1).findViewById(R.id.ll_root).performClick();
        // The choice at index 1, which the formData check at the end expects to read Meals.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppRun.idle();
        assertEquals("Receipts为必填项！请选择图片后再次提交", submit(form));

        // A receipt from the picker, uploaded with the application.
        fields.getChildAt(3).findViewById(R.id.ll_root).performClick();
        Intent picker = AppRun.awaitStarted(ImageGridActivity.class);
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(BriefRun.picture());
        // One picture is returned, with no as-is flag, unlike the comment photos.
        shadowOf(form).receiveResult(picker, 1004, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        AppRun.idle();
        AppRun.forgetStarted();
        AppRun.click(form, R.id.btn_submit);
        AppRun.awaitStarted(ExamineListActivity.class);

        JsonElement annsTurn = JbRun.call(server, run.ann, "secAuditTypeInfoRestful/queryAuditListByStatus", "{\"typeId\":2}");
        assertEquals(1, annsTurn.getAsJsonObject().getAsJsonArray("info").size());
        String formData = JbRun.call(server, run.ann, "secAuditTypeInfoRestful/queryAuditDetail", "{\"applyId\":"
                + annsTurn.getAsJsonObject().getAsJsonArray("info").get(0).getAsJsonObject().get("applyId").getAsLong() + "}")
                .getAsJsonObject().getAsJsonArray("auditInfos").get(0).getAsJsonObject().get("formData").getAsString();
        // formData must hold the amount as a string, the chosen option and an uploaded file path;
        // the message argument prints formData when it fails.
        assertTrue(formData, formData.contains("\"120\"") && formData.contains("Meals") && formData.contains("/files/"));
    }

    @Test
    public void theFormIsStillCheckedAfterAndroidRecreatesItsScreen() {
        JbRun.team(server);
        Intent started = openForm(JbRun.main(server, JbRun.ANN), "Leave").getIntent();
        // A second form is built from the same Intent, so the test controls its lifecycle.
        ActivityController<SubmitActivity> form = Robolectric.buildActivity(SubmitActivity.class, started).setup();

        // After the recreation the fields are rebuilt asynchronously; the wait below lasts until
        // they are back.
        form.recreate();
        ViewGroup fields = form.get().findViewById(R.id.ll_container);
        AppRun.idleUntil(() -> fields.getChildCount() > 0, 10000);
        // The rebuilt form still checks its rules, refusing the empty type first.
        assertEquals("Leave type为必填项！请输入后再次提交", submit(form.get()));
    }

    @Test
    public void textFromTheScreenKeyboardAsksBeforeLeaving() {
        JbRun.team(server);
        SubmitActivity form = openForm(JbRun.main(server, JbRun.ANN), "Leave");
        EditText reason = ((ViewGroup) form.findViewById(R.id.ll_container)).getChildAt(1).findViewById(R.id.et);
        reason.requestFocus();
        // Text is committed through an input connection, as the screen keyboard sends it, not by
        // setText.
        reason.onCreateInputConnection(new EditorInfo()).commitText("Family visit", 1);
        form.onBackPressed();
        // Back with typed text stays on the form and asks for confirmation, with that text as the
        // dialog's message.
        assertFalse(form.isFinishing());
        assertEquals("是否确认退出？已填数据将会清空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The approvals home from the function grid, then the form named name. */
    private static SubmitActivity openForm(MainEntryActivity main, String name) {
        Activity examine = ServicesRun.openFunction(main, com.dalvevex.entry.R.string.e_func_examine);
        RecyclerView forms = examine.findViewById(R.id.activity_examine_home_rv);
        // Layout runs inside the wait, so form rows loaded later become views the text search can
        // find.
        AppRun.idleUntil(() -> { AppRun.layout(forms); return ServicesRun.withText(forms, name) != null; }, 10000);
        View row = ServicesRun.withText(forms, name);
        // Climbs from the matching text view to the list's direct child, the row the tap is aimed
        // at.
        while (row.getParent() != forms) {
            row = (View) row.getParent();
        }
        AppRun.forgetStarted();
        AppRun.tap(forms, row);
        SubmitActivity form = (SubmitActivity) AppRun.open(AppRun.awaitStarted(SubmitActivity.class));
        ViewGroup fields = form.findViewById(R.id.ll_container);
        // The form builds its fields after loading, so the test waits until the container has
        // children, then lays the window out.
        AppRun.idleUntil(() -> fields.getChildCount() > 0, 10000);
        AppRun.layout(form.getWindow().getDecorView());
        return form;
    }

    /** Presses submit and returns what the screen says. */
    private static String submit(Activity form) {
        ShadowToast.reset();
        AppRun.click(form, R.id.btn_submit);
        // Waits for the toast this press raises, since the reset before the click clears any
        // earlier one.
        return AppRun.awaitToast();
    }

    /** The day of next month. */
    private static Calendar day(int day) {
        Calendar c = Calendar.getInstance();
        // The month is advanced first, then the day is set. For example, on 31 January add gives
        // the end of February, and set(DAY_OF_MONTH, 10) gives 10 February, with the time of day
        // kept.
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        return c;
    }
}
