/*
 * Checks the reports home against server data. The two labels seeded for the company appear as the
 * first two label captions. The six tiles fill in once the report from run.bob to run.ann arrives.
 * A tile dragged to the front keeps its place after the screen is closed and opened again, and
 * tapping it starts the list screen with that tile's type. Each test gets a fresh BriefRun, and
 * its server is stopped afterwards.
 */
package com.dalvevex.briefing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvevex.briefing.bean.HomeItemBean;
import com.dalvevex.briefing.list.ListAndDetailActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.Collections;

import standin.server.BriefingState;

/** The reports home: its tiles and labels come from the server, and a dragged tile order is kept. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN")
public class BriefingHomeTest {
    /**
     * JUnit builds a new instance for each test, so each test has its own BriefRun, store and
     * server.
     */
    private final BriefRun run = new BriefRun();

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void showsTilesAndLabelsFromTheServerAndKeepsTheTileOrder() {
        run.report(run.bob, run.ann);
        // Sales is added before Ops, and the home shows them in that order as label 1 and label 2.
        BriefingState.of(run.store).addLabel(run.companyId, "Sales", Arrays.asList(run.ann.id), Arrays.asList(run.bob.id));
        BriefingState.of(run.store).addLabel(run.companyId, "Ops", Arrays.asList(run.ann.id), Collections.<Integer>emptyList());
        run.startAs(BriefRun.ANN_PHONE);

        Activity home = run.openHome();
        TextView label1 = home.findViewById(R.id.tv_label_1);
        AppRun.idleUntil(() -> label1.getText().length() > 0, 10000);
        assertEquals("Sales", label1.getText().toString());
        assertEquals("Ops", ((TextView) home.findViewById(R.id.tv_label_2)).getText().toString());
        RecyclerView tiles = BriefRun.rows(home, R.id.recycler_view, 6);
        // Position 1 is the received-reports tile. It shows run.bob's name only after the server
        // answers, so this wait keeps the drag below from acting on an unfilled list.
        AppRun.idleUntil(() -> tileText(tiles, 1).contains("Bob"), 10000);

        // Drafts dragged to the top: the order is saved and the next visit keeps it, with the counts.
        BriefRun.drag(tiles, 5, 0);
        // The drag must be done before finishing, since the next visit is checked for the saved
        // order.
        home.finish();
        Activity again = run.openHome();
        RecyclerView tiles2 = BriefRun.rows(again, R.id.recycler_view, 6);
        // Dragging position 5 to 0 shifts positions 0 to 4 down by one, so the tile that showed
        // run.bob at position 1 is now at position 2.
        AppRun.idleUntil(() -> tileText(tiles2, 2).contains("Bob"), 10000);
        // The dragged drafts tile carries id 6, the same number the list screen later receives as
        // its type extra.
        assertEquals(6, ((HomeItemBean) ((com.chad.library.adapter.base.BaseQuickAdapter) tiles2.getAdapter()).getData().get(0)).getId());

        BriefRun.tapRow(tiles2, 0);
        Intent list = AppRun.nextStarted();
        assertEquals(ListAndDetailActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(6, list.getIntExtra("type", 0));
    }

    private static String tileText(RecyclerView tiles, int position) {
        RecyclerView.ViewHolder vh = tiles.findViewHolderForAdapterPosition(position);
        return vh == null ? "" : AppRun.texts(vh.itemView).toString();
    }
}
