/*
 * A Robolectric test of the Me tab's "my demands" entry. It seeds posts for a team of users, opens
 * MyPublishActivity from the tab, and checks the pager opens on page 1. The demands page must show
 * only Ann's demand, and page 0 must show her activity. page() finds each page's fragment by the
 * tag FragmentPagerAdapter gives it and lays out its list before the text is searched.
 */
package com.jalnovia.banbanapp.google_mvp.my.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.JbRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;

/** The Me tab's "my demands" opens the user's own posts, on the page asked for. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class MyPostsTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void myDemandsShowOnlyTheUsersOwnDemands() {
        // JbRun.team seeds a company with users, including Ann and Bob, whose posts are added
        // below.
        JbRun run = JbRun.team(server);
        // Type 1 posts show on the demands page and type 3 on the activities page, as the
        // assertions below check.
        run.store.addPost(1, run.ann.id, run.company(), "Need chairs");
        run.store.addPost(1, run.bob.id, run.company(), "Need a desk");
        standin.server.Store.Post fair = run.store.addPost(3, run.ann.id, run.company(), "Ann's fair");
        fair.startTime = "2030/05/01 09:00";
        fair.endTime = "2030/05/01 17:00";
        MainEntryActivity main = JbRun.main(server, JbRun.ANN);
        JbRun.tabs(main).getChildAt(3).performClick();
        AppRun.idle();
        AppRun.click(main, R.id.fragment_my_demand);
        FragmentActivity posts = (FragmentActivity) AppRun.open(AppRun.awaitStarted(MyPublishActivity.class));
        ViewPager pager = posts.findViewById(R.id.view_pager);
        // The screen opens on page 1, the demands, rather than on page 0.
        assertEquals(1, pager.getCurrentItem());

        RecyclerView demands = page(posts, pager, 1);
        AppRun.idleUntil(() -> demands.getAdapter() != null && demands.getAdapter().getItemCount() >= 1
                && JbRun.withText(demands, "Need chairs") != null, 10000);
        // Bob's demand is in the same company but is missing from Ann's own list.
        assertNull(JbRun.withText(demands, "Need a desk"));
        RecyclerView activities = page(posts, pager, 0);
        AppRun.idleUntil(() -> activities.getAdapter() != null && JbRun.withText(activities, "Ann's fair") != null, 10000);
        assertNotNull(JbRun.withText(activities, "Ann's fair"));
    }

    /** The list of the pager's page at position. */
    private static RecyclerView page(FragmentActivity screen, ViewPager pager, int position) {
        // This tag is how FragmentPagerAdapter names its fragments. With the pager on page 1,
        // pages 0 and 1 have both been created, so the lookup finds them.
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        RecyclerView list = ((BaseRvFragment<?, ?>) f).getRecyclerView();
        // Laying out the list binds its rows, so text searches on it find them.
        AppRun.layout(list);
        return list;
    }
}
