/*
 * Seeds reports in several lists and reads them as run.ann: eleven daily reports from run.bob, a
 * weekly one to her, a weekly one copied to her, a monthly one she sent, and her own draft. The
 * received list is read a page at a time, then narrowed through the filter screen, whose result is
 * passed back by hand. Other tiles are checked by report name, and the unread list opened from the
 * main screen is paged by id. The reports() helper keeps only adapter entries whose t field is
 * set, which leaves out day headers.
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

import com.dalvevex.briefing.bean.BriefingSection;
import com.dalvevex.briefing.filter.DailyFilterActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.server.BriefingState;

/** The report lists (to me, copied to me, sent, drafts, unread), ten a page, and their filter. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN")
public class BriefingListTest {
    private final BriefRun run = new BriefRun();

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void readsEachListTenAPageAndFiltersByTypeAndDates() {
        // Eleven reports from run.bob to run.ann, one more than a page of ten.
        for (int i = 0; i < 11; i++) {
            run.report(run.bob, run.ann);
        }
        // Template 1 is read below as Weekly report and template 2 as Monthly report.
        run.report(1, run.bob, run.ann);
        BriefingState.Briefing copied = run.report(1, run.bob);
        copied.copyTo.add(run.ann.id);
        // deliver is called after copyTo is set, so run.ann is among the copied report's
        // recipients.
        BriefingState.of(run.store).deliver(copied);
        run.report(2, run.ann, run.bob);
        // The draft is built directly in the server state with the company's first template, so no
        // editor is involved.
        BriefingState.Briefing draft = BriefingState.of(run.store).newBriefing(run.companyId, run.ann.id);
        draft.formId = BriefingState.of(run.store).templates(run.companyId).get(0).id;
        draft.name = "Half-written";
        draft.status = BriefingState.STATUS_DRAFT;
        run.startAs(BriefRun.ANN_PHONE);
        Activity home = run.openHome();

        // To me: a header and ten reports, the other two on the next page.
        Activity toMe = BriefRun.openTile(home, 1);
        // Eleven rows: one day header and the first ten reports.
        RecyclerView list = BriefRun.rows(toMe, R.id.recycler_view, 11);
        assertEquals(10, reports(list).size());
        // Scrolling to the last item asks for the next page, which brings the other two: 10 + 2 =
        // 12.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.idleUntil(() -> reports(list).size() == 12, 10000);

        // Filter: an end before the start is refused; weekly reports only are shown.
        BriefRun.menu(toMe.findViewById(R.id.toolbar), R.id.filter);
        Intent filterIntent = AppRun.awaitStarted();
        assertEquals(DailyFilterActivity.class.getName(), filterIntent.getComponent().getClassName());
        Activity filter = AppRun.open(filterIntent);
        AppRun.idleUntil(() -> filter.findViewById(R.id.rl_root).isShown(), 10000);
        filter.findViewById(R.id.rb_date_diy).performClick();
        // Day 2 as the start and day 1 as the end of the current month, so the end falls one day
        // before the start.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 2);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_MONTH, 1);
        filter.findViewById(R.id.tv_diy_start).performClick();
        BriefRun.pickDate(start);
        filter.findViewById(R.id.tv_diy_end).performClick();
        BriefRun.pickDate(end);
        filter.findViewById(R.id.btn_ok).performClick();
        AppRun.idle();
        // The toast shows that the range was refused, and the screen stays open.
        assertEquals(filter.getString(R.string.alert_time_error), AppRun.toast());
        assertFalse(filter.isFinishing());
        filter.findViewById(R.id.rb_date_all).performClick();
        filter.findViewById(R.id.rb_type_week).performClick();
        filter.findViewById(R.id.btn_ok).performClick();
        assertTrue(filter.isFinishing());
        // The filter's result code and intent are passed to the list by hand.
        shadowOf(toMe).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Of the twelve received reports, only the weekly one remains.
        AppRun.idleUntil(() -> reports(list).size() == 1, 10000);
        assertEquals("Weekly report", reports(list).get(0).t.getBriefName());

        // Position 2 lists the copied weekly report, 4 the monthly one run.ann sent, and 5 her
        // draft.
        assertEquals("[Weekly report]", names(BriefRun.openTile(home, 2)).toString());
        assertEquals("[Monthly report]", names(BriefRun.openTile(home, 4)).toString());
        assertEquals("[Half-written]", names(BriefRun.openTile(home, 5)).toString());
        // Unread, from the main screen's report card: ten a page, without day headers.
        Activity unread = run.openFromMain(com.dalvevex.entry.R.id.ll_br);
        // The main screen's report card opens the list with type 7.
        assertEquals(7, unread.getIntent().getIntExtra("type", 0));
        RecyclerView unreadList = BriefRun.rows(unread, R.id.recycler_view, 10);
        assertEquals(10, reports(unreadList).size());
        // The adapter has just one item beyond the ten reports, so no day header is among them.
        assertEquals(10, unreadList.getAdapter().getItemCount() - 1);
        // Its next page follows the last one shown (by id): the other three, none twice.
        unreadList.scrollToPosition(unreadList.getAdapter().getItemCount() - 1);
        // Thirteen is 11 daily reports, plus the weekly one to run.ann and the copied one.
        AppRun.idleUntil(() -> reports(unreadList).size() == 13, 10000);
        Set<Long> ids = new HashSet<>();
        for (BriefingSection s : reports(unreadList)) {
            ids.add(s.t.getBriefId());
        }
        // Thirteen distinct ids for thirteen entries means no report came twice across the page
        // boundary.
        assertEquals(13, ids.size());
    }

    private static List<BriefingSection> reports(RecyclerView list) {
        List<BriefingSection> reports = new ArrayList<>();
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData()) {
            if (((BriefingSection) o).t != null) {
                reports.add((BriefingSection) o);
            }
        }
        return reports;
    }

    private static List<String> names(Activity listScreen) {
        RecyclerView list = BriefRun.rows(listScreen, R.id.recycler_view, 1);
        // The list loads from the server, so the names are read only once a report is present.
        AppRun.idleUntil(() -> !reports(list).isEmpty(), 10000);
        List<String> names = new ArrayList<>();
        for (BriefingSection s : reports(list)) {
            names.add(s.t.getBriefName());
        }
        return names;
    }
}
