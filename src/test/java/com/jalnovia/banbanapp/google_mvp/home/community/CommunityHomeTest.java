/*
 * Checks the Community tab's company list, topped by a banner, together with its label filter,
 * then the interest button on a demand. Each test seeds users, posts, labels and banners into the
 * server store, opens the main screen, and reaches the lists through the tab's child fragments by
 * tag. Screens started for a result are opened by hand, and their result is passed back to the
 * caller with receiveResult. Waits for server data go through idleUntil with a 10000 ms limit.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.home.filter.FilterActivity;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import standin.server.ApiServer;
import standin.server.CommunityEndpoints;
import standin.server.Store;

/** The Community tab's banners, its filter by label, and the interest a user shows in a demand. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class CommunityHomeTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    /** The banners are shown to Chinese users only. */
    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h1600dp")
    public void bannersOpenTheirLinkAndALabelFiltersTheCompanies() {
        Store store = server.getStore();
        ServicesRun.seed(server, "Ann", "Acme");
        Store.User bob = store.seedUser("65", "92222222", "other1", "Bob", "Beta");
        Store.User carl = store.seedUser("65", "93333333", "other1", "Carl", "Gamma");
        // The label has a Chinese and an English name; under the zh-rCN qualifier the filter lists
        // it as 金融.
        CommunityEndpoints.Label finance = CommunityEndpoints.addLabel(store, "industryTag", "金融", "Finance");
        // Only the Beta demand carries the label, so filtering by it keeps one company.
        store.addPost(1, bob.id, bob.currentCompanyId, "Need an accountant").labels.add(finance.id);
        store.addPost(1, carl.id, carl.currentCompanyId, "Need a courier");
        // Two banners, each with an image served by the test server and a link; the first one
        // added is the first page.
        store.addBanner(1, server.getBaseUrl() + "files/fair.png", "http://fair.example/spring");
        store.addBanner(1, server.getBaseUrl() + "files/talk.png", "http://fair.example/talk");
        MainEntryActivity main = ServicesRun.openMain(server);
        CommunityHomeFragment home = openCommunity(main);

        ExhibitionFragment exhibition = (ExhibitionFragment) home.getChildFragmentManager().findFragmentByTag(CommunityHomeFragment.EXHIBITION_TAG);
        RecyclerView companies = exhibition.getRecyclerView();
        // Three companies: the seeded one plus the two posters. data counts the adapter's data
        // list, which does not include the banner row.
        AppRun.idleUntil(() -> data(companies) == 3, 10000);
        // Laid out so that the banner view exists among the list's children before find searches
        // them.
        AppRun.layout(companies);
        Banner banner = AppRun.find(companies, Banner.class);
        ViewPager pages = AppRun.find(banner, ViewPager.class);
        // The pager adapter is set once the banners arrive, with two pages for two banners.
        AppRun.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2, 10000);
        AppRun.forgetStarted();
        AppRun.layout(banner);
        // The first ImageView in the pager belongs to the first banner, so that banner's link
        // reaches BrowserActivity as web_url.
        AppRun.find(pages, ImageView.class).performClick();
        assertEquals("http://fair.example/spring", AppRun.awaitStarted(BrowserActivity.class).getStringExtra("web_url"));

        AppRun.click(home.getView().findViewById(R.id.iv_filter));
        // The filter is started for a result on main; Robolectric only records it, and the test
        // opens it itself.
        Intent asked = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        Activity filter = AppRun.open(asked);
        assertEquals(FilterActivity.class, filter.getClass());
        RecyclerView labels = filter.findViewById(R.id.recycler_view);
        AppRun.idleUntil(() -> ServicesRun.withText(labels, "金融") != null, 10000);
        AppRun.layout(labels);
        AppRun.tap(labels, ServicesRun.withText(labels, "金融"));
        AppRun.click(filter, R.id.btn_ok);
        ShadowActivity shadow = Shadows.shadowOf(filter);
        // The filter's result is handed back to main by hand, and main then reloads the list.
        Shadows.shadowOf(main).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
        AppRun.idleUntil(() -> data(companies) == 1, 10000);
        // With the banner row first, the one remaining company, Beta, sits at row 1.
        assertTrue(ServicesRun.withText(AppRun.row(companies, 1), "Beta") != null);
    }

    @Test
    public void aLoggedInUserShowsInterestInADemandOnce() {
        Store store = server.getStore();
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        Store.User bob = store.seedUser("65", "92222222", "other1", "Bob", "Beta");
        Store.Post demand = store.addPost(1, bob.id, bob.currentCompanyId, "Need an accountant");
        MainEntryActivity main = ServicesRun.openMain(server);
        CommunityHomeFragment home = openCommunity(main);

        ((TabLayout) home.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppRun.idle();
        Fragment community = home.getChildFragmentManager().findFragmentByTag(CommunityHomeFragment.COMMUNITY_TAG);
        SupplyAndDemandFragment demands = null;
        // The last match wins; if there is none, demands stays null and the cast below throws.
        for (Fragment f : community.getChildFragmentManager().getFragments()) {
            if (f instanceof SupplyAndDemandFragment) {
                demands = (SupplyAndDemandFragment) f;
            }
        }
        RecyclerView list = ((BaseRvFragment<?, ?>) demands).getRecyclerView();
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000);
        // The tap targets the tv_interesting view of the first row.
        AppRun.tap(list, AppRun.row(list, 0).findViewById(R.id.tv_interesting));
        // Waits until the server records the logged-in user's interest in the demand.
        AppRun.idleUntil(() -> demand.interested.contains(ann.id), 10000);
        // Once shown, the interest is not sent again.
        AppRun.tap(list, AppRun.row(list, 0).findViewById(R.id.tv_interesting));
        AppRun.idle();
        // The second tap adds nothing, so exactly one interested user remains.
        assertEquals(1, demand.interested.size());
    }

    /**
     * BaseQuickAdapter's getData holds only the data items, so header rows such as the banner are
     * not counted, unlike in getItemCount.
     */
    private static int data(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Switches to tab index 1 and returns the first CommunityHomeFragment attached, failing the
     * test if there is none.
     */
    private static CommunityHomeFragment openCommunity(MainEntryActivity main) {
        ServicesRun.tab(main, 1);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityHomeFragment) {
                return (CommunityHomeFragment) f;
            }
        }
        throw new AssertionError("no community tab");
    }
}
