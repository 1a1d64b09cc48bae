/*
 * Drives a team join request from its notice to a decision against a local ApiServer. The test
 * seeds an admin with two applicants, an audit for each and a notice, then opens that notice from
 * the main screen and lands in TeamActivity. It agrees to one request and rejects the other with
 * the list's row buttons. Each step waits first on the store (audit state, membership) and then on
 * the row labels, so both the server record and the screen are checked. stop() shuts the server
 * down after the test.
 */
package com.jalnovia.banbanapp.google_mvp.home.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;

/** Join requests, from their notice: the admin agrees to one and rejects another. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class TeamTest {
    /**
     * Initialized each time JUnit builds an instance for a test, and stopped in stop() afterwards.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void adminAgreesToOneRequestAndRejectsAnother() {
        Store store = server.getStore();
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        Store.User bob = store.createUser("65", "92222222", "Bob", "other1");
        Store.User carl = store.createUser("65", "93333333", "Carl", "other1");
        Store.Audit bobAsks = store.addAudit(bob.id, ann.currentCompanyId);
        Store.Audit carlAsks = store.addAudit(carl.id, ann.currentCompanyId);
        // The title and text are what openNotice matches on. skipType is set on the returned
        // notice after creation, before the app is opened and loads it.
        store.addNotice(ann.id, ann.currentCompanyId, 22, "Join requests", "Bob and Carl ask to join").skipType = 2202;

        Activity team = ServicesRun.openNotice(ServicesRun.openMain(server), R.string.team_tongzhi, "Bob and Carl ask to join");
        assertEquals(TeamActivity.class, team.getClass());
        RecyclerView list = team.findViewById(R.id.recycler_view);
        // Loading goes through the server, so the test polls for up to 10000 ms until the adapter
        // holds both requests.
        AppRun.idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2, 10000);
        // Newest first: Carl, then Bob.
        View carlRow = AppRun.row(list, 0);
        // Carl's audit was added after Bob's, so with newest first Bob is at index 1.
        View bobRow = AppRun.row(list, 1);
        assertNotNull(ServicesRun.withText(carlRow, "Carl"));

        AppRun.tap(list, bobRow.findViewById(R.id.item_team_agree));
        // Agreeing moves Bob's audit to state 1 and creates his membership. Rejecting, below,
        // moves Carl's to state 2 with no membership.
        AppRun.idleUntil(() -> bobAsks.state == 1, 10000);
        assertNotNull(store.membership(bob.id, ann.currentCompanyId));
        // Row 0 is looked up again rather than reusing carlRow, because the list may have redrawn
        // after the agree step.
        AppRun.tap(list, AppRun.row(list, 0).findViewById(R.id.item_team_tv_jujue));
        AppRun.idleUntil(() -> carlAsks.state == 2, 10000);
        assertNull(store.membership(carl.id, ann.currentCompanyId));
        // Waiting on Carl's label first means that once it shows, Bob's row can be checked
        // directly.
        AppRun.idleUntil(() -> ServicesRun.withText(AppRun.row(list, 0), team.getString(R.string.yijujue)) != null, 10000);
        assertNotNull(ServicesRun.withText(AppRun.row(list, 1), team.getString(R.string.yitongyi)));
    }
}
