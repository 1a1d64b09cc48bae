/*
 * Seeds two notices addressed to run.ann from run.bob: a comment on her own report and a mention
 * on his report to her. For each case, the test opens the matching home tile, checks its type
 * extra and the first two rows, then taps the header and the message. It then waits until the
 * server marks that message read.
 */
package com.dalvevex.briefing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalvevex.briefing.detail.DailyDetailActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.BriefingState;

/**
 * Mentions (type 1) and comments and likes (type 4) received: a tap marks read and opens the
 * report; a tap on a day header does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN")
public class BriefingMessageTest {
    private final BriefRun run = new BriefRun();

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void aTapOnAMessageMarksItReadAndOpensTheReportAndOneOnItsDayHeaderNothing() {
        BriefingState state = BriefingState.of(run.store);
        BriefingState.Briefing mine = run.report(run.ann, run.bob);
        state.addComment(mine, run.bob.id, 0, "Nice work");
        state.notify(run.ann.id, run.bob.id, BriefingState.OP_COMMENT, mine);
        BriefingState.Briefing his = run.report(run.bob, run.ann);
        state.notify(run.ann.id, run.bob.id, BriefingState.OP_MENTION, his);
        run.startAs(BriefRun.ANN_PHONE);
        Activity home = run.openHome();

        // Tiles 4 (position 3) and 1 (position 0): one message each, under a "today" header.
        long[][] cases = {{3, 4, mine.id}, {0, 1, his.id}};
        for (long[] c : cases) {
            Activity messages = BriefRun.openTile(home, (int) c[0]);
            assertEquals((int) c[1], messages.getIntent().getIntExtra("type", 0));
            RecyclerView rows = BriefRun.rows(messages, R.id.recycler_view, 2);
            // The day header reads 今天 because the class config sets the zh-rCN qualifier.
            assertEquals("[今天, Bob]", AppRun.texts(rows).subList(0, 2).toString());
            // A tap on the day header does nothing (it once crashed the list).
            BriefRun.tapRow(rows, 0);
            // A null intent means the header tap started no screen.
            assertNull(AppRun.nextStarted());
            BriefRun.tapRow(rows, 1);
            Intent detail = AppRun.nextStarted();
            assertEquals(DailyDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(c[2], detail.getLongExtra("id", 0));
            // The first message of this type for run.ann in the company turns read only after the
            // server call returns, hence the wait.
            AppRun.idleUntil(() -> state.messages(run.ann.id, run.companyId, (int) c[1]).get(0).read, 10000);
        }
    }
}
