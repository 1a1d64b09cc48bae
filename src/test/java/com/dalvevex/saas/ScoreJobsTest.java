/*
 * Exercises the monthly score screens reached through ARouter routes, with BriefRun holding the
 * server, store, company and the users Ann and Bob. seed records for today an attendance score of
 * 4, an approval score of 5.0 for apply id 77, and a report scored 3.0, then returns the report's
 * id. The tests follow rows from the score card and the overview to their detail screens, page the
 * all-staff list by month, and check that weights not summing to 100 are refused.
 */
package com.dalvevex.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.briefing.BriefRun;
import com.dalvevex.briefing.detail.DailyDetailActivity;
import com.dalvevex.saas.detail.ScoreDetailActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.activity.kaoqin.calender.CalenderActivity;
import com.jalnovia.banbanapp.google_mvp.examine.detail.ExamineDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import standin.server.BriefingState;
import standin.server.ScoreState;

/** Monthly scores: the score card and its details, the company overview, all staff, the weights. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN")
public class ScoreJobsTest {
    private final BriefRun run = new BriefRun();
    /**
     * today is in yyyy-MM-dd form, so its first seven characters give the yyyy-MM month that the
     * screens show and pass as the date extra.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    private final String month = today.substring(0, 7);

    @After
    public void stop() {
        run.server.stop();
    }

    private long seed() {
        ScoreState scores = ScoreState.of(run.store);
        scores.addSignScore(run.ann.id, run.companyId, today, 4, "On time", "Left early");
        scores.addAuditScore(run.ann.id, run.companyId, today, 77, "Leave request", 5.0);
        // run.report returns a briefing built from Ann and Bob; its score string, 3.0, is the
        // value that the card shows.
        BriefingState.Briefing scored = run.report(run.ann, run.bob);
        scored.score = "3.0";
        return scored.id;
    }

    @Test
    public void theScoreCardAndEachKindsDetailOpenTheirRows() {
        long reportId = seed();
        run.startAs(BriefRun.ANN_PHONE);

        // The reports home's card (reports, type 2): its detail lists the scored report.
        Activity home = run.openHome();
        TextView card = home.findViewById(R.id.score_block).findViewById(R.id.tv_score);
        // The card loads its score asynchronously, so the wait compares the text against the fen
        // string formatted with 3.0.
        AppRun.idleUntil(() -> card.getText().toString().equals(home.getString(R.string.fen, "3.0")), 10000);
        home.findViewById(R.id.score_block).performClick();
        // The detail opens with type 2. The first row of its list opens DailyDetailActivity with
        // the seeded report's id as a long extra.
        Intent open = AppRun.awaitStarted();
        assertEquals(ScoreDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("type", 0));
        RecyclerView rows = rowsOf(AppRun.open(open));
        BriefRun.tapRow(rows, 0);
        Intent report = AppRun.awaitStarted();
        assertEquals(DailyDetailActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(reportId, report.getLongExtra("id", 0));

        // The company overview's attendance and approval rows open their details for the month.
        Activity overview = AppRun.openRoute("/saas/ScoreStatisticActivitya");
        overview.findViewById(R.id.rl_attendance).performClick();
        Intent attendance = AppRun.awaitStarted();
        assertEquals(1, attendance.getIntExtra("type", 0));
        assertEquals(month, attendance.getStringExtra("date"));
        RecyclerView days = rowsOf(AppRun.open(attendance));
        // A day row's texts are the date, the two sign remarks joined, and the score with its
        // unit.
        assertEquals("[" + today + ", On time Left early, 4分]", AppRun.texts(days.getChildAt(0)).toString());
        BriefRun.tapRow(days, 0);
        assertEquals(CalenderActivity.class.getName(), AppRun.awaitStarted().getComponent().getClassName());

        // The approval row's detail lists the audit score, and its row opens ExamineDetailActivity
        // with 77 as the long apply_id extra.
        overview.findViewById(R.id.rl_examine).performClick();
        RecyclerView approvals = rowsOf(AppRun.open(AppRun.awaitStarted()));
        BriefRun.tapRow(approvals, 0);
        Intent approval = AppRun.awaitStarted();
        assertEquals(ExamineDetailActivity.class.getName(), approval.getComponent().getClassName());
        assertEquals(77, approval.getLongExtra("apply_id", 0));
    }

    @Test
    public void theCompanyOverviewAndAllStaffByMonth() {
        seed();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy-MM", Locale.US).format(last.getTime());
        // Bob gets a score of 2 on the tenth of last month, so paging the staff list back shows
        // him first with 2.0.
        ScoreState.of(run.store).addSignScore(run.bob.id, run.companyId, lastMonth + "-10", 2, "Late", "On time");
        run.startAs(BriefRun.ANN_PHONE);

        // Weighted 40/20/40 over attendance 4, approvals 5, reports 3: 3.8.
        Activity overview = AppRun.openRoute("/saas/ScoreStatisticActivitya");
        TextView total = overview.findViewById(R.id.tv_score);
        AppRun.idleUntil(() -> total.getText().toString().equals(overview.getString(R.string.fen, "3.8")), 10000);

        ARouter.getInstance().build("/saas/AllMemberScoreActivity").navigation();
        Activity staff = AppRun.open(AppRun.awaitStarted());
        TextView date = staff.findViewById(R.id.tv_date);
        assertEquals(month, date.getText().toString());
        RecyclerView list = rowsOf(staff);
        // This month's staff list must have two items with both rows laid out before the first row
        // is read.
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2, 10000);
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(staff.getString(R.string.fen, "3.8"), ((TextView) list.getChildAt(0).findViewById(R.id.tv_score)).getText().toString());

        // iv_left steps the month back and iv_right steps it forward. The date text changes at
        // once while the rows reload, which is why the name checks wait.
        staff.findViewById(R.id.iv_left).performClick();
        assertEquals(lastMonth, date.getText().toString());
        AppRun.idleUntil(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString().equals("Bob"), 10000);
        assertEquals(staff.getString(R.string.fen, "2.0"), ((TextView) list.getChildAt(0).findViewById(R.id.tv_score)).getText().toString());
        staff.findViewById(R.id.iv_right).performClick();
        assertEquals(month, date.getText().toString());
        AppRun.idleUntil(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString().equals("Ann"), 10000);
    }

    @Test
    public void theThreeWeightsMustAddUpToAHundred() {
        run.startAs(BriefRun.ANN_PHONE);
        ARouter.getInstance().build("/saas/WeightSettingActivity").navigation();
        Activity weights = AppRun.open(AppRun.awaitStarted());
        SeekBar attendance = weights.findViewById(R.id.seek_attendance);
        SeekBar briefing = weights.findViewById(R.id.seek_briefing);
        AppRun.idle();
        // The defaults are 40, 20 and 40 for attendance, approvals and reports.
        assertEquals(Arrays.asList(40, 20, 40), Arrays.asList(attendance.getProgress(),
                ((SeekBar) weights.findViewById(R.id.seek_examine)).getProgress(), briefing.getProgress()));

        // 30 + 20 + 40 is 90, so OK shows the wrong-sum toast and the screen stays open.
        attendance.setProgress(30);
        weights.findViewById(R.id.btn_ok).performClick();
        assertEquals(weights.getString(R.string.set_score_weight_wrong), AppRun.awaitToast());
        assertFalse(weights.isFinishing());

        // Asked for 60, the reports bar settles at 50, which brings the sum to 100. OK then saves
        // [30, 20, 50] for the company and finishes with the success toast.
        briefing.setProgress(60);
        assertEquals(50, briefing.getProgress());
        weights.findViewById(R.id.btn_ok).performClick();
        AppRun.idleUntil(weights::isFinishing, 10000);
        assertEquals("[30, 20, 50]", Arrays.toString(ScoreState.of(run.store).weights(run.companyId)));
        assertTrue(AppRun.toast().equals(weights.getString(R.string.set_score_weight_success)));
    }

    /**
     * Finds the first RecyclerView in the screen's view tree and waits until its adapter has items
     * and at least one child is laid out, so that row 0 can be read or tapped.
     */
    private static RecyclerView rowsOf(Activity screen) {
        RecyclerView[] rv = new RecyclerView[1];
        AppRun.idleUntil(() -> {
            rv[0] = AppRun.find(screen.getWindow().getDecorView(), RecyclerView.class);
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() > 0 && rv[0].getChildCount() > 0;
        }, 10000);
        return rv[0];
    }
}
