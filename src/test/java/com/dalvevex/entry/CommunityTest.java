/*
 * Drives the Home tab's activity and service sections through their "more" links into the
 * community list screen, taps a seeded post there and checks the detail route the app asks for,
 * with its extras. The test seeds two users and two posts, logs in through EntryRun and waits for
 * the home list before tapping. openMore finds a section's own "more" view, item waits for a row
 * and taps it. EntryRun.forget between the two checks clears the recorded routes and started
 * activities.
 */
package com.dalvevex.entry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.entry.mvp.community.CommunityEntryActivity;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;

/** The community lists behind the Home tab's "more", each item opening the community detail. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class CommunityTest {
    /**
     * Each test instance takes its own server from AppRun, and stop() shuts it after every test.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void activitiesAndServicesListsOpenTheirDetails() {
        // The logged-in user only needs to exist; the second user is the author of both posts,
        // which is why the detail's user_id is expected to be his id.
        EntryRun.seedUser(server, "Ann", "Acme");
        Store.User bob = server.getStore().seedUser("65", "92222222", "other1", "Bob", "Beta");
        // The first addPost argument matters for the URLs checked below: this post (3, no company)
        // is expected under activity/appDetails, while the one added with 2 is expected under
        // serviceDetails with category=2.
        Store.Post fair = server.getStore().addPost(3, bob.id, null, "Spring fair");
        fair.startTime = "2030/05/01 09:00";
        fair.endTime = "2030/05/01 17:00";
        Store.Post cleaning = server.getStore().addPost(2, bob.id, bob.currentCompanyId, "Window cleaning");
        MainEntryActivity main = EntryRun.openMain(server);
        RecyclerView home = main.findViewById(R.id.rv_home);
        // Waiting for a post title proves the home list has loaded before openMore looks up
        // section headers in it.
        AppRun.idleUntil(() -> EntryRun.withText(home, "Window cleaning") != null, 10000);

        Activity activities = openMore(main, R.string.community_activity);
        item(activities, "Spring fair");
        // Reads the latest request for the detail route recorded by EntryRun's route hook, waiting
        // up to 10 s for it to appear.
        Bundle detail = EntryRun.asked("/main/CommunityDetailActivity").getExtras();
        assertEquals(AppUrls.getWapUrl() + "activity/appDetails?Id=" + fair.id, detail.getString("web_url"));
        assertEquals(bob.id, detail.getInt("user_id"));
        assertEquals(fair.id, detail.getLong("id"));

        // Without this, asked() below would find the activity post's request at once and could
        // check its extras before the service tap's request arrives.
        EntryRun.forget();
        Activity services = openMore(main, R.string.company_service);
        item(services, "Window cleaning");
        detail = EntryRun.asked("/main/CommunityDetailActivity").getExtras();
        assertEquals(AppUrls.getWapUrl() + "activity/serviceDetails?category=2&Id=" + cleaning.id, detail.getString("web_url"));
        assertEquals(cleaning.id, detail.getLong("id"));
    }

    /** Taps "more" on the home section titled title and opens the list it starts. */
    private static Activity openMore(MainEntryActivity main, int title) {
        RecyclerView home = main.findViewById(R.id.rv_home);
        // The title must be on screen: withText returns null otherwise and the loop below fails on
        // it.
        View header = EntryRun.withText(home, main.getString(title));
        // Climbs until the parent is the home list itself, so header is that section's whole item
        // and tv_more is looked up only inside it, not in another section.
        while (header.getParent() != home) {
            header = (View) header.getParent();
        }
        AppRun.tap(home, header.findViewById(R.id.tv_more));
        // Waits for the intent the tap started, then creates that activity so the test can drive
        // it.
        Activity list = AppRun.open(AppRun.awaitStarted());
        assertEquals(CommunityEntryActivity.class, list.getClass());
        return list;
    }

    /** Waits for the list to show title, then taps that item. */
    private static void item(Activity list, String title) {
        RecyclerView rv = list.findViewById(R.id.mRv);
        // The list loads from the server after the screen opens, so the row is polled for up to 10
        // s.
        AppRun.idleUntil(() -> EntryRun.withText(rv, title) != null, 10000);
        AppRun.tap(rv, EntryRun.withText(rv, title));
    }
}
