/*
 * Drives the label screens as two users of one company. seed() creates three labels with run.ann
 * in the first id list and run.bob in the second, and tags one report from run.bob with Sales. As
 * run.ann, the first test reorders labels and hands the result back to the home, opens the Sales
 * report list, renames the label, and answers the member picker with nobody. As run.bob, the
 * second finds renaming unavailable and leaves the label. Server-side checks read the Label object
 * that seed() keeps in the sales field.
 */
package com.dalvevex.briefing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrinex.app.organization.home.OrgHomeActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.briefing.home.DailyHomeActivity;
import com.dalvevex.briefing.label.LabelActivity;
import com.dalvevex.briefing.list.LabelListActivity;
import com.dalvevex.briefing.member.LabelMemberActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.server.BriefingState;

/** Labels: browse one, reorder them (kept on the device), rename, change members, leave one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN")
public class BriefingLabelTest {
    private final BriefRun run = new BriefRun();
    /**
     * Set by seed(). The tests read its title and members to see what the server stored after each
     * action.
     */
    private BriefingState.Label sales;

    @After
    public void stop() {
        run.server.stop();
    }

    private void seed() {
        BriefingState state = BriefingState.of(run.store);
        sales = state.addLabel(run.companyId, "Sales", Arrays.asList(run.ann.id), Arrays.asList(run.bob.id));
        state.addLabel(run.companyId, "Ops", Arrays.asList(run.ann.id), Arrays.asList(run.bob.id));
        state.addLabel(run.companyId, "HR", Arrays.asList(run.ann.id), Arrays.asList(run.bob.id));
        // Adding the Sales id to the report's labels is what makes it appear in the Sales list
        // opened later.
        run.report(run.bob, run.ann).labelIds.add(sales.id);
    }

    @Test
    public void browsesReordersRenamesAndKeepsTheAdminsOfALabel() {
        seed();
        run.startAs(BriefRun.ANN_PHONE);
        Activity home = run.openHome();
        TextView first = home.findViewById(R.id.tv_label_1);
        // Waits for the server's labels. Sales comes first because it was added first.
        AppRun.idleUntil(() -> "Sales".contentEquals(first.getText()), 10000);

        // Reorder: HR dragged to the front; the home shows and keeps that order.
        home.findViewById(R.id.iv_label).performClick();
        Intent reorder = AppRun.nextStarted();
        assertEquals(LabelActivity.class.getName(), reorder.getComponent().getClassName());
        Activity labels = AppRun.open(reorder);
        BriefRun.drag(BriefRun.rows(labels, R.id.recycler_view, 3), 2, 0);
        labels.finish();
        // Robolectric does not deliver the result itself, so it is handed to the home with the
        // label screen's result code. The data intent is null, so the new order does not travel in
        // the result.
        shadowOf(home).receiveResult(reorder, shadowOf(labels).getResultCode(), null);
        // Dragging position 2 to 0 turns Sales, Ops, HR into HR, Sales, Ops.
        assertEquals("HR", first.getText().toString());
        assertEquals("Sales", ((TextView) home.findViewById(R.id.tv_label_2)).getText().toString());

        // Browse Sales: its reports.
        home.findViewById(R.id.tv_label_2).performClick();
        Intent browse = AppRun.awaitStarted();
        assertEquals(LabelListActivity.class.getName(), browse.getComponent().getClassName());
        Activity list = AppRun.open(browse);
        // Waits for two rows to load before reading their text.
        RecyclerView reports = BriefRun.rows(list, R.id.recycler_view, 2);
        assertTrue(AppRun.texts(reports).toString().contains("Bob - Daily report"));

        // Members: rename (an administrator may), and the admin stays when the picker drops everyone.
        BriefRun.menu(list.findViewById(R.id.toolbar), R.id.number);
        Activity members = AppRun.open(AppRun.nextStarted());
        // run.ann's grid has three items. The third, tapped below, opens the organisation picker.
        RecyclerView grid = BriefRun.rows(members, R.id.recycler_view, 3);
        members.findViewById(R.id.ll_label_name).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The surrounding spaces are trimmed: both the result extra and the stored title read
        // Sales team.
        AppRun.find(rename.getWindow().getDecorView(), EditText.class).setText(" Sales team ");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename ends by setting a result on the member screen, so its appearance marks that
        // the server call has returned.
        AppRun.idleUntil(() -> shadowOf(members).getResultIntent() != null, 10000);
        assertEquals("Sales team", shadowOf(members).getResultIntent().getStringExtra("data"));
        assertEquals("Sales team", sales.title);

        BriefRun.tapRow(grid, 2);
        Intent org = AppRun.awaitStarted();
        assertEquals(OrgHomeActivity.class.getName(), org.getComponent().getClassName());
        // An empty list asks to drop every member, run.ann included.
        shadowOf(members).receiveResult(org, Activity.RESULT_OK, new Intent().putExtra("data", new ArrayList<UserBean>()));
        // The admin cannot be removed, which is reported with a toast.
        assertEquals(members.getString(R.string.cant_delete_manager), AppRun.awaitToast());
        AppRun.idleUntil(() -> !sales.members.contains(run.bob.id), 10000);
        // The rest still go: run.bob is removed and run.ann alone remains.
        assertEquals(Collections.singleton(run.ann.id), sales.members);
    }

    @Test
    public void aMemberCannotRenameButCanLeaveALabel() {
        seed();
        // run.bob is in the second list of each label, and here he tries the admin actions.
        run.startAs(BriefRun.BOB_PHONE);
        Activity home = run.openHome();
        TextView first = home.findViewById(R.id.tv_label_1);
        AppRun.idleUntil(() -> "Sales".contentEquals(first.getText()), 10000);
        first.performClick();
        Activity list = AppRun.open(AppRun.awaitStarted());
        BriefRun.menu(list.findViewById(R.id.toolbar), R.id.number);
        Intent open = AppRun.nextStarted();
        assertEquals(LabelMemberActivity.class.getName(), open.getComponent().getClassName());
        Activity members = AppRun.open(open);
        // Two items here, against three for run.ann. The call waits for the grid to load.
        BriefRun.rows(members, R.id.recycler_view, 2);

        members.findViewById(R.id.ll_label_name).performClick();
        // No AlertDialog appears, so run.bob is not offered the rename box.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        members.findViewById(R.id.btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> !sales.members.contains(run.bob.id), 10000);
        AppRun.idleUntil(members::isFinishing, 10000);
        // After leaving, the member screen closes and the daily home is started again.
        assertEquals(DailyHomeActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }
}
