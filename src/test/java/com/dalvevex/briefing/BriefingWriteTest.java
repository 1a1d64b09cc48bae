/*
 * Exercises the report editor as run.ann against the server state. One test fills the three rows
 * of the default template, meets the must-fill and recipient checks, adds a picture and submits.
 * Others push the editor's limits on rows, date, pictures and row length. A draft saved on back
 * press is reopened from the drafts tile and submitted, and a report the server refuses stays in
 * the editor. The reportTo helper answers the organisation picker and is used before each submit.
 */
package com.dalvevex.briefing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cyrinex.app.organization.home.OrgHomeActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.briefing.widget.DailyView;
import com.jalnovia.banbanapp.AppRun;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.server.BriefingState;
import standin.server.Store;

/**
 * Writing and submitting a report: template, three rows, a recipient, a picture, then submit; the
 * editor's limits; a draft saved on the way back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN")
public class BriefingWriteTest {
    private final BriefRun run = new BriefRun();

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void writesAndSubmitsAReportToAColleague() throws Exception {
        run.startAs(BriefRun.ANN_PHONE);
        Activity create = run.openCreate();
        List<DailyView> rows = BriefRun.rowsOfTable(create, 0);
        // The default template's first table has three rows, and the editor shows the text Work
        // done today.
        assertEquals(3, rows.size());
        assertTrue(AppRun.texts(create.getWindow().getDecorView()).contains("Work done today"));

        rows.get(0).getEditText().setText("Fixed the pump");
        rows.get(1).getEditText().setText("Met the client");
        create.findViewById(R.id.activity_daily_list_tv_send).performClick();
        // With two of three rows filled, the must-fill toast comes before any recipient check.
        AppRun.idle();
        assertEquals(create.getString(R.string.must_input), AppRun.toast());

        rows.get(2).getEditText().setText("Wrote the plan");
        create.findViewById(R.id.activity_daily_list_tv_send).performClick();
        AppRun.idle();
        // All rows are now filled, so the next refusal is for the missing recipient.
        assertEquals(create.getString(R.string.Please_select_consignee), AppRun.toast());

        reportTo(create, run.bob);

        // One picture from the picker: compressed and uploaded to the server.
        RecyclerView pictures = create.findViewById(R.id.create_daily_mrv);
        BriefRun.tapRow(pictures, 0);
        Intent picker = AppRun.awaitStarted();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(BriefRun.picture());
        // The editor reads the picker's items from a result with code 1004. This list holds one
        // picture.
        shadowOf(create).receiveResult(picker, 1004, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));

        create.findViewById(R.id.activity_daily_list_tv_send).performClick();
        // Waits for the submit to reach the server before reading the stored report.
        AppRun.idleUntil(() -> !BriefingState.of(run.store).briefings(run.companyId).isEmpty(), 10000);
        BriefingState.Briefing sent = BriefingState.of(run.store).briefings(run.companyId).get(0);
        assertEquals(BriefingState.STATUS_SUBMITTED, sent.status);
        assertEquals("[" + run.bob.id + "]", sent.reportTo.toString());
        assertEquals(3, sent.tables.get(0).rows.size());
        assertEquals(1, sent.pictures.size());
        // The file name after the last slash of the stored path must exist as an upload. For
        // a/b/c.jpg that is c.jpg.
        assertTrue(run.store.upload(sent.pictures.get(0).substring(sent.pictures.get(0).lastIndexOf('/') + 1)) != null);
        // The success dialog is confirmed before the editor is checked as finishing.
        BriefRun.confirmSweetDialog(SweetAlertDialog.SUCCESS_TYPE);
        assertTrue(create.isFinishing());
    }

    @Test
    public void keepsFifteenRowsATableThreeInTheFirstATodayOrEarlierDateAndNinePictures() throws Exception {
        run.startAs(BriefRun.ANN_PHONE);
        Activity create = run.openCreate();
        View second = ((ViewGroup) create.findViewById(R.id.fragment_create_daily_content)).getChildAt(1);
        // Fifteen taps on the second table's add button. The count stays at 15 and the refusal
        // toast shows, so at least one tap went past the limit.
        for (int i = 0; i < 15; i++) {
            second.findViewById(R.id.fragment_create_daily_add).performClick();
        }
        assertEquals(15, BriefRun.rowsOfTable(create, 1).size());
        assertEquals(create.getString(R.string.bf_fifteenitem), AppRun.toast());

        // Deleting from the three-row first table is refused after the warning is confirmed, with
        // a toast.
        BriefRun.rowsOfTable(create, 0).get(0).findViewById(R.id.iv_delete).performClick();
        BriefRun.confirmSweetDialog(SweetAlertDialog.WARNING_TYPE);
        assertEquals(3, BriefRun.rowsOfTable(create, 0).size());
        assertEquals(create.getString(R.string.no_less_work), AppRun.toast());

        TextView date = create.findViewById(R.id.fragment_create_daily_tv_time);
        String today = date.getText().toString();
        Calendar day = Calendar.getInstance();
        // Tomorrow is refused, and the date stays at today's value.
        day.add(Calendar.DAY_OF_MONTH, 1);
        create.findViewById(R.id.create_select_time).performClick();
        BriefRun.pickDate(day);
        assertEquals(today, date.getText().toString());
        // Adding 1 then -2 days gives yesterday, which is accepted and shown as yyyy-MM-dd.
        day.add(Calendar.DAY_OF_MONTH, -2);
        create.findViewById(R.id.create_select_time).performClick();
        BriefRun.pickDate(day);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), date.getText().toString());

        RecyclerView pictures = create.findViewById(R.id.create_daily_mrv);
        ArrayList<ImageItem> nine = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            nine.add(BriefRun.picture());
        }
        BriefRun.tapRow(pictures, 0);
        shadowOf(create).receiveResult(AppRun.awaitStarted(), 1004, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, nine));
        // Nine pictures give ten adapter items. The item at position 0 still opens the picker.
        assertEquals(10, pictures.getAdapter().getItemCount());
        ArrayList<ImageItem> tenth = new ArrayList<>();
        tenth.add(BriefRun.picture());
        BriefRun.tapRow(pictures, 0);
        shadowOf(create).receiveResult(AppRun.awaitStarted(), 1004, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, tenth));
        // The tenth picture is refused: the count stays at 10 and the limit toast shows.
        assertEquals(10, pictures.getAdapter().getItemCount());
        assertEquals(create.getString(R.string.bf_up_pic), AppRun.toast());
    }

    @Test
    public void aFullRowKeepsItsTextWhenATypedCharacterIsRefused() {
        run.startAs(BriefRun.ANN_PHONE);
        Activity create = run.openCreate();
        EditText row = BriefRun.rowsOfTable(create, 0).get(0).getEditText();
        // 279 letters a plus a final z make 280 characters. Inserting b at index 10 would make
        // 281.
        String full = "a".repeat(279) + "z";
        row.setText(full);
        row.setSelection(10);
        row.getText().insert(10, "b");
        AppRun.idle();
        // The whole text must equal the original, so the refusal must not cut the end or move
        // characters.
        assertEquals(full, row.getText().toString());
    }

    @Test
    public void backWithContentSavesADraftThatIsSubmittedLater() {
        run.startAs(BriefRun.ANN_PHONE);
        // The home's reminder for the weekly report links to its editor.
        Activity home = run.openHome();
        ViewGroup tips = home.findViewById(R.id.view_flipper);
        // The flipper holds three reminders once loaded. The one at index 1 is for the weekly
        // report.
        AppRun.idleUntil(() -> tips.getChildCount() == 3, 10000);
        TextView weekly = (TextView) tips.getChildAt(1);
        assertTrue(weekly.getText().toString().contains("Weekly report"));
        ((Spanned) weekly.getText()).getSpans(0, weekly.length(), ClickableSpan.class)[0].onClick(weekly);
        Activity create = AppRun.open(AppRun.nextStarted());
        AppRun.idleUntil(() -> BriefRun.rowsOfTable(create, 0).size() == 3, 10000);
        assertEquals("Weekly report", ((TextView) create.findViewById(R.id.activity_daily_list_tv_title)).getText().toString());
        BriefRun.rowsOfTable(create, 0).get(0).getEditText().setText("Fixed the pump");
        create.onBackPressed();
        // Confirming the warning on back saves the typed content as a draft.
        BriefRun.confirmSweetDialog(SweetAlertDialog.WARNING_TYPE);
        BriefingState state = BriefingState.of(run.store);
        AppRun.idleUntil(() -> !state.briefings(run.companyId).isEmpty(), 10000);
        BriefingState.Briefing draft = state.briefings(run.companyId).get(0);
        assertEquals(BriefingState.STATUS_DRAFT, draft.status);
        // No recipient was chosen, yet the draft is stored.
        assertTrue(draft.reportTo.isEmpty());
        BriefRun.confirmSweetDialog(SweetAlertDialog.SUCCESS_TYPE);
        assertTrue(create.isFinishing());

        // From the drafts list the editor opens with it; submitted, the draft becomes the report.
        Activity drafts = BriefRun.openTile(home, 5);
        // Row 0 is a header, and row 1 is the draft.
        BriefRun.tapRow(BriefRun.rows(drafts, R.id.recycler_view, 2), 1);
        Activity again = AppRun.open(AppRun.awaitStarted());
        AppRun.idleUntil(() -> BriefRun.rowsOfTable(again, 0).size() == 3, 10000);
        List<DailyView> rows = BriefRun.rowsOfTable(again, 0);
        // The reopened editor holds the text saved in the draft.
        assertEquals("Fixed the pump", rows.get(0).getTextValue());
        rows.get(1).getEditText().setText("Met the client");
        rows.get(2).getEditText().setText("Wrote the plan");
        reportTo(again, run.bob);
        again.findViewById(R.id.activity_daily_list_tv_send).performClick();
        // The draft object read earlier is the one that turns submitted.
        AppRun.idleUntil(() -> draft.status == BriefingState.STATUS_SUBMITTED, 10000);
        // The company still has one report, so submitting did not create a second.
        assertEquals(1, state.briefings(run.companyId).size());
        assertEquals("[Fixed the pump, Met the client, Wrote the plan]", draft.tables.get(0).rows.toString());
    }

    @Test
    public void aReportTheServerRefusesForAnEmojiStaysInTheEditor() {
        run.startAs(BriefRun.ANN_PHONE);
        Activity create = run.openCreate();
        List<DailyView> rows = BriefRun.rowsOfTable(create, 0);
        // The escape pair is one emoji.
        rows.get(0).getEditText().setText("Fixed the pump \uD83D\uDE00");
        rows.get(1).getEditText().setText("Met the client");
        rows.get(2).getEditText().setText("Wrote the plan");
        reportTo(create, run.bob);
        create.findViewById(R.id.activity_daily_list_tv_send).performClick();
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.ERROR_TYPE, 10000);
        // The server's refusal text is shown in an error-type SweetAlertDialog.
        assertEquals("内容中包含特殊字符或表情,请删除后重新提交!", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        // Nothing is stored and the editor stays open, so the typed report is kept.
        assertTrue(BriefingState.of(run.store).briefings(run.companyId).isEmpty());
        assertFalse(create.isFinishing());
    }

    /** Report to: the organisation picker is asked for and answers with the user. */
    private static void reportTo(Activity create, Store.User user) {
        create.findViewById(R.id.create_select_hbll).performClick();
        Intent org = AppRun.awaitStarted();
        assertEquals(OrgHomeActivity.class.getName(), org.getComponent().getClassName());
        // The picker is opened with the approver title.
        assertEquals(create.getString(R.string.selectTheApprover2), org.getStringExtra("title"));
        ArrayList<UserBean> picked = new ArrayList<>();
        // Only the user's name and id are filled; the first field is an empty string.
        picked.add(new UserBean("", user.name, (long) user.id, null));
        shadowOf(create).receiveResult(org, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        // Lets the editor handle the result before the caller goes on.
        AppRun.idle();
    }
}
