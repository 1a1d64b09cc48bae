/*
 * Exercises the approval lists for one team. Applications are seeded through the API, then Ann's
 * pending list is reached from the home screen's to-do card and narrowed by a popup search and by
 * the filter screen. Her copied list is filtered by status, and its unread dots change once an
 * application has been opened. Each filter is chosen on a FilterActivity that the test runs
 * itself, then handed back to the list with receiveResult. Rows are read from the adapter's data
 * through items and names, and from laid-out row views through dots.
 */
package com.jalnovia.banbanapp.google_mvp.examine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.JbRun;
import com.jalnovia.banbanapp.bean.examine.ExamineListBean;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.examine.detail.ExamineDetailActivity;
import com.jalnovia.banbanapp.google_mvp.examine.filter.FilterActivity;
import com.jalnovia.banbanapp.google_mvp.examine.list.ExamineListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;
import standin.server.Store;

/**
 * Approvals: the pending ones from the home screen's card, searched and filtered by form; the ones
 * copied to the user filtered by status, an unread one marked read by opening it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class ApprovalListTest {
    /**
     * The server every screen and API call of a test uses; stop closes it after each test.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pendingOnesAreSearchedAndFilteredCopiedOnesMarkedRead() {
        JbRun run = JbRun.team(server);
        Store.User cat = run.store.seedUser("65", "93456789", JbRun.PASSWORD, "Cat", null);
        // Cat becomes a member of the team's company, with it as her current one, so she can be
        // the expense's approver.
        run.store.addMember(cat.id, run.company(), false);
        cat.currentCompanyId = run.company();
        Store.User[] ann = {run.ann};
        // Bob asks Ann for a leave and a laptop (copied to her too), and Cat for an expense
        // copied to Ann, which Cat approves.
        JbRun.apply(server, run.bob, "Leave", item("reason", "Reason", "Family visit"), ann);
        // The trailing run.ann is who the application is copied to, so the laptop is both pending
        // for Ann and copied to her.
        JbRun.apply(server, run.bob, "General request", item("subject", "Subject", "New laptop"), ann, run.ann);
        long expense = JbRun.apply(server, run.bob, "Expense", item("amount", "Amount", "120"), new Store.User[]{cat}, run.ann);
        // operationTypeId 1 with no content is Cat's approval, which makes the expense the only
        // decided copy.
        JbRun.call(server, cat, "secAuditTypeInfoRestful/saveAuditOperationDetial",
                "{\"applyId\":" + expense + ",\"operationTypeId\":1}");

        MainEntryActivity main = JbRun.main(server, JbRun.ANN);
        RecyclerView home = main.findViewById(com.dalvevex.entry.R.id.rv_home);
        // The home screen's to-do card tells of approvals waiting.
        AppRun.idleUntil(() -> home.findViewById(com.dalvevex.entry.R.id.tvExamineInfo) != null
                && ((android.widget.TextView) home.findViewById(com.dalvevex.entry.R.id.tvExamineInfo)).getText().toString().startsWith("您有"), 10000);
        AppRun.forgetStarted();
        AppRun.tap(home, home.findViewById(com.dalvevex.entry.R.id.ll_ex));
        ExamineListActivity pending = (ExamineListActivity) AppRun.open(AppRun.awaitStarted(ExamineListActivity.class));
        // Only the leave and the laptop wait for Ann; the expense waits for Cat, so two rows are
        // expected.
        RecyclerView list = rows(pending, R.id.fragment_examine_list_mrv, 2);
        assertEquals("[General request, Leave]", names(list).toString());

        // A search by what was asked for.
        AppRun.click(pending, R.id.activity_examine_list_iv_search);
        // The search field lives in a popup window, which is read from the application's shadow
        // because it is not part of the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText input = popup.getContentView().findViewById(R.id.popup_et_input);
        input.setText("laptop");
        // The send action from the keyboard runs the search; the popup then closes, and the
        // results fill a separate search list.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRun.idle();
        assertFalse(popup.isShowing());
        RecyclerView found = rows(pending, R.id.fragment_examine_list_search_mrv, 1);
        assertEquals("[General request]", names(found).toString());
        pending.onBackPressed();
        AppRun.idle();

        // Filtered by form: only the leave.
        AppRun.forgetStarted();
        AppRun.click(pending, R.id.activity_examine_list_iv_filter);
        Intent toFilter = AppRun.awaitStarted(FilterActivity.class);
        Activity filter = AppRun.open(toFilter);
        pick(filter, "Leave");
        AppRun.click(filter, R.id.fragment_examine_filter_btn);
        // The filter screen finishes itself when confirmed, and its result is handed back to the
        // pending list below.
        assertTrue(filter.isFinishing());
        shadowOf(pending).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        AppRun.idleUntil(() -> names(list).toString().equals("[Leave]"), 10000);

        // Copied to Ann: both unread; the decided ones are the expense only.
        Activity examine = ServicesRun.openFunction(main, com.dalvevex.entry.R.string.e_func_examine);
        Activity copied = openCopied(examine);
        RecyclerView copies = rows(copied, R.id.fragment_examine_list_mrv, 2);
        assertEquals("[Expense, General request]", names(copies).toString());
        // Both copied rows show their unread dot, since Ann has opened neither.
        assertEquals("[true, true]", dots(copies).toString());
        AppRun.forgetStarted();
        AppRun.click(copied, R.id.activity_examine_list_iv_filter);
        Intent toStatus = AppRun.awaitStarted(FilterActivity.class);
        Activity status = AppRun.open(toStatus);
        // Picks the status chip named by that text; only the expense has been decided, so only it
        // remains afterwards.
        pick(status, "审批完成");
        AppRun.click(status, R.id.fragment_examine_filter_btn);
        shadowOf(copied).receiveResult(toStatus, shadowOf(status).getResultCode(), shadowOf(status).getResultIntent());
        AppRun.idleUntil(() -> names(copies).toString().equals("[Expense]"), 10000);

        // Opening the expense marks it read: the copied list shows its dot no more.
        AppRun.forgetStarted();
        AppRun.tapRow(copies, 0);
        Intent detail = AppRun.awaitStarted(ExamineDetailActivity.class);
        // The row's Intent carries the application's id under "apply_id"; 0 is returned only when
        // the extra is missing.
        assertEquals(expense, detail.getLongExtra("apply_id", 0));
        // Opening the detail is enough to mark the expense read; it is finished at once.
        AppRun.open(detail).finish();
        // A new copied screen starts unfiltered, so both rows show again, and the expense, in row
        // 0, no longer has its dot.
        RecyclerView again = rows(openCopied(examine), R.id.fragment_examine_list_mrv, 2);
        assertEquals("[false, true]", dots(again).toString());
    }

    @Test
    public void aFilteredPendingListStaysFilteredAfterAnApplicationIsOpened() {
        JbRun run = JbRun.team(server);
        Store.User[] ann = {run.ann};
        JbRun.apply(server, run.bob, "Leave", item("reason", "Reason", "Family visit"), ann);
        JbRun.apply(server, run.bob, "General request", item("subject", "Subject", "New laptop"), ann);
        // The returned screen is not used; the pending list is built directly below.
        JbRun.main(server, JbRun.ANN);
        // Type 2 selects the list waiting for the user, the same number the status queries use.
        ActivityController<ExamineListActivity> pending = Robolectric.buildActivity(ExamineListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamineListActivity.class).putExtra("type", 2)).setup();
        RecyclerView list = rows(pending.get(), R.id.fragment_examine_list_mrv, 2);
        AppRun.forgetStarted();
        AppRun.click(pending.get(), R.id.activity_examine_list_iv_filter);
        Intent toFilter = AppRun.awaitStarted(FilterActivity.class);
        Activity filter = AppRun.open(toFilter);
        pick(filter, "Leave");
        AppRun.click(filter, R.id.fragment_examine_filter_btn);
        shadowOf(pending.get()).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        AppRun.idleUntil(() -> names(list).toString().equals("[Leave]"), 10000);

        // The leave is opened and left undecided: back on the list, the filter still holds.
        AppRun.forgetStarted();
        AppRun.tapRow(list, 0);
        // The detail is only started, never run, so the list is left as if the user had gone
        // there.
        AppRun.awaitStarted(ExamineDetailActivity.class);
        // The current data list is kept, so the reload after resume can be detected by its
        // reference changing.
        List<ExamineListBean.InfoBean> shown = items(list);
        // Pausing and resuming makes the list load again, as on returning from the detail.
        pending.pause().resume();
        AppRun.idleUntil(() -> items(list) != shown, 10000);
        assertEquals("[Leave]", names(list).toString());
    }

    private static String item(String id, String label, String value) {
        // For example, item("reason", "Reason", "Family visit") gives one TextField with id
        // reason, label ["Reason"] and values ["Family visit"].
        return "{\"componentName\":\"TextField\",\"props\":{\"id\":\"" + id + "\",\"label\":[\"" + label
                + "\"],\"values\":[\"" + value + "\"]}}";
    }

    private static Activity openCopied(Activity examine) {
        AppRun.forgetStarted();
        // Forgotten first, so the copied list this tab starts is the one returned.
        AppRun.click(examine, R.id.activity_examine_home_tv_copy);
        return AppRun.open(AppRun.awaitStarted(ExamineListActivity.class));
    }

    /** The list of the screen, once it has count rows. */
    private static RecyclerView rows(Activity screen, int id, int count) {
        RecyclerView list = screen.findViewById(id);
        // Waits on the adapter's data, then lays the list out so its rows exist as views for later
        // reads.
        AppRun.idleUntil(() -> names(list).size() == count, 10000);
        AppRun.layout(list);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<ExamineListBean.InfoBean> items(RecyclerView list) {
        // Reads the items straight from the adapter, so names sees loaded data before any layout.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<ExamineListBean.InfoBean, ?>) list.getAdapter()).getData();
    }

    private static List<String> names(RecyclerView list) {
        // Names come in the adapter's order, so the string checks above also check the order of
        // rows.
        List<String> names = new ArrayList<>();
        for (ExamineListBean.InfoBean i : items(list)) {
            names.add(i.getAuditName());
        }
        return names;
    }

    /** Whether each shown row has its unread dot. */
    private static List<Boolean> dots(RecyclerView list) {
        // Laid out first so each row's view, and its unread dot, exists; the loop reads one row
        // per loaded item.
        AppRun.layout(list);
        List<Boolean> dots = new ArrayList<>();
        for (int i = 0; i < items(list).size(); i++) {
            dots.add(AppRun.row(list, i).findViewById(R.id.item_examine_list_view_point).getVisibility() == View.VISIBLE);
        }
        return dots;
    }

    /** Taps the filter screen's chip named name. */
    private static void pick(Activity filter, String name) {
        RecyclerView grid = filter.findViewById(R.id.fragment_examine_filter_mrv);
        // Layout runs inside the wait, so chips loaded later become views the text search can
        // find.
        AppRun.idleUntil(() -> { AppRun.layout(grid); return ServicesRun.withText(grid, name) != null; }, 10000);
        View chip = ServicesRun.withText(grid, name);
        // Climbs from the text view to the grid's direct child, the item view the grid handles
        // taps on.
        while (chip.getParent() != grid) {
            chip = (View) chip.getParent();
        }
        AppRun.tap(grid, chip);
    }
}
