/*
 * Checks that the Community tab lists the server's posts. The user logs in through AppRun, and the
 * main screen is opened by its router path rather than through ServicesRun. The companies list
 * comes from the EXHIBITION_TAG child, while the activities and demands lists come from the pages
 * of the COMMUNITY_TAG child, reached through list and fragment. Tapping an activity checks the
 * extras of the started detail and the like recorded on the server.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.home.CommunityDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;

/** The main screen's Community tab: its lists come from the server's posts and companies. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class CommunityTabTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsShowTheServersPostsAndAnActivityOpensItsDetail() {
        Store store = server.getStore();
        // Seeded directly in the store; the app learns of the user only through the login below.
        Store.User ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Store.User bob = store.seedUser("65", "92222222", "other1", "Bob", "Beta");
        // Type 3 posts show as activities and type 1 posts as demands; both belong to the second
        // user's company.
        Store.Post fair = store.addPost(3, bob.id, bob.currentCompanyId, "Spring fair");
        fair.startTime = "2030/05/01 09:00";
        fair.endTime = "2030/05/01 17:00";
        store.addPost(1, bob.id, bob.currentCompanyId, "Need a printer");
        AppRun.start(server.getBaseUrl());
        // Logs in with the seeded phone and password; "0000" is the result code the test expects
        // on success.
        assertEquals("0000", AppRun.login("91234567", "secret1", "+65"));
        // The main screen is reached through its route, and awaitStarted picks up the started
        // intent.
        ARouter.getInstance().build("/entry/MainEntryActivity").navigation();
        FragmentActivity main = (FragmentActivity) AppRun.open(AppRun.awaitStarted());

        ViewGroup tabs = AppRun.find(main.getWindow().getDecorView(), CommonTabLayout.class);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        AppRun.idle();
        CommunityHomeFragment home = fragment(main.getSupportFragmentManager().getFragments(),
                CommunityHomeFragment.class);
        assertTrue(home.isVisible());
        // The ecology list: every company, with the newest activity and demand of its own.
        RecyclerView companies = list(home, CommunityHomeFragment.EXHIBITION_TAG, null);
        // Two rows, one per company; the second user's company, Beta, sits at row 1.
        AppRun.idleUntil(() -> companies.getAdapter().getItemCount() == 2, 10000);
        View beta = AppRun.row(companies, 1);
        assertEquals("Beta", text(beta, R.id.tv_title));
        assertEquals("Spring fair", text(beta, R.id.tv_activity));
        assertEquals("Need a printer", text(beta, R.id.tv_demand));

        // The community pager: activities (page 0) and demands (page 1) of every poster.
        ((TabLayout) home.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppRun.idle();
        RecyclerView activities = list(home, CommunityHomeFragment.COMMUNITY_TAG, CActivityFragment.class);
        RecyclerView demands = list(home, CommunityHomeFragment.COMMUNITY_TAG, SupplyAndDemandFragment.class);
        // Both pager lists must be filled before their rows are read.
        AppRun.idleUntil(() -> activities.getAdapter().getItemCount() == 1
                && demands.getAdapter().getItemCount() == 1, 10000);
        assertEquals("Need a printer", text(AppRun.row(demands, 0), R.id.tv_title));
        assertEquals("Spring fair", text(AppRun.row(activities, 0), R.id.tv_title));

        AppRun.tapRow(activities, 0);
        Intent detail = AppRun.awaitStarted(CommunityDetailActivity.class);
        // The detail URL is the wap base plus activity/appDetails?Id= and the post id. user_id is
        // the poster's id, and id is the post id, read as a long.
        assertEquals(AppUrls.getWapUrl() + "activity/appDetails?Id=" + fair.id, detail.getStringExtra("web_url"));
        assertEquals(bob.id, detail.getIntExtra("user_id", 0));
        assertEquals(fair.id, detail.getLongExtra("id", 0));
        // Opening the detail also sends the user's like of the activity.
        AppRun.idleUntil(() -> fair.likes.contains(ann.id), 10000);
    }

    /** The list of the child under tag (of its pager page of class page, when given). */
    private static RecyclerView list(CommunityHomeFragment home, String tag, Class<? extends Fragment> page) {
        Fragment child = home.getChildFragmentManager().findFragmentByTag(tag);
        // With no page given, the tagged child is itself the list fragment.
        if (page != null) {
            child = fragment(child.getChildFragmentManager().getFragments(), page);
        }
        return ((BaseRvFragment<?, ?>) child).getRecyclerView();
    }

    /**
     * Returns the first fragment of the given type; if there is none, the test fails with the list
     * of fragments found.
     */
    private static <T> T fragment(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + fragments);
    }

    /**
     * Reads a row's view by id, which must be a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
