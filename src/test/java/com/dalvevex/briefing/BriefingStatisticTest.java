/*
 * Opens the statistics screen as run.ann after run.bob has sent her one report. It checks that his
 * row shows him as sent, with a follow action. Tapping follow records the follow on the server,
 * and the row's text then offers unfollow.
 */
package com.dalvevex.briefing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalvevex.briefing.statistic.StatisticActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.BriefingState;

/** Statistics: who sent today's report, and following a colleague from there. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN")
public class BriefingStatisticTest {
    private final BriefRun run = new BriefRun();

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void showsWhoSentTodaysReportAndFollowsAColleague() {
        run.report(run.bob, run.ann);
        run.startAs(BriefRun.ANN_PHONE);
        Activity home = run.openHome();

        home.findViewById(R.id.ll_like).performClick();
        Intent open = AppRun.nextStarted();
        assertEquals(StatisticActivity.class.getName(), open.getComponent().getClassName());
        Activity statistic = AppRun.open(open);
        RecyclerView rows = BriefRun.rows(statistic, R.id.recycler_view, 1);
        // The row's texts in order are name, sent status and follow button. Both labels come from
        // the zh-rCN resources, so they are compared through getString.
        assertEquals("[Bob, " + statistic.getString(R.string.sended) + ", " + statistic.getString(R.string.follow) + "]",
                AppRun.texts(rows.getChildAt(0)).toString());

        BriefRun.tapChild(rows, 0, R.id.tv_follow);
        // The test waits on the server's state, not the view, so the follow is known to be stored
        // before the row text is read.
        AppRun.idleUntil(() -> BriefingState.of(run.store).follows(run.ann.id, run.bob.id), 10000);
        assertTrue(AppRun.texts(rows.getChildAt(0)).contains(statistic.getString(R.string.unfollow)));
    }
}
