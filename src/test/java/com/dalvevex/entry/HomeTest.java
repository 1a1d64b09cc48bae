/*
 * Checks the Home tab against seeded data: two companies with unread notices, posts in the feed,
 * the launcher badge and the Messages tab badge. It also switches company from the title's popup,
 * once normally and once after the server is stopped. seedTwoCompanies fills the server's store
 * and keeps both users in fields for the assertions. The tests start the app and log in, then poll
 * views, recorded badge broadcasts and DalvevexPrefs until the app's asynchronous loads land.
 * openCompanies and row find the title popup and a company's row in its list.
 */
package com.dalvevex.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevex.app.common.cache.DalvevexPrefs;

import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.ApiServer;
import standin.server.Store;

/**
 * The Home tab: the user's companies with their unread counts, the newest notice, the launcher
 * badge, the feed; switching company from the title's popup.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeTest {
    /**
     * A fresh server per test instance, shut in stop() after each test.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsCompaniesWithUnreadCountsNewestNoticeBadgeAndFeed() {
        seedTwoCompanies();
        EntryRun.start(server);
        // Installed before login and opening home, so the badge broadcasts sent while home loads
        // go to a launcher that takes them and badgeCounts can read them.
        EntryRun.installBadgingLauncher();
        EntryRun.login(EntryRun.PHONE);
        MainEntryActivity main = EntryRun.openMain();

        // The feed's posts load asynchronously; one is polled for, then the other two are checked.
        AppRun.idleUntil(() -> EntryRun.withText(main, "Need a printer") != null, 10000);
        assertNotNull(EntryRun.withText(main, "Spring fair"));
        assertNotNull(EntryRun.withText(main, "Window cleaning"));
        // This notice was added after the maintenance notice, so as the newest it is the one home
        // shows.
        AppRun.idleUntil(() -> EntryRun.withText(main, "Room 3 is booked") != null, 10000);
        // Acme's two unread notices: the launcher badge and the Messages tab's badge.
        AppRun.idleUntil(() -> EntryRun.badgeCounts().contains(2), 10000);
        // Waiting for any 2 and then checking the last broadcast ensures no later count replaced
        // it; 2 is the logged-in company's two notices.
        List<Integer> counts = EntryRun.badgeCounts();
        assertEquals(Integer.valueOf(2), counts.get(counts.size() - 1));
        // The Messages tab shows the same count of 2 as its badge.
        assertNotNull(EntryRun.withText(EntryRun.tabs(main), "2"));
        // Unread in any company marks the title.
        AppRun.idleUntil(() -> main.findViewById(R.id.fl_icon).getVisibility() == View.VISIBLE, 10000);

        PopupWindow popup = openCompanies(main);
        // The other company's row shows its three unread notices.
        View beta = row(popup, "Beta");
        assertEquals("3", ((TextView) beta.findViewById(R.id.tv_unread)).getText().toString());
        View acmeRow = row(popup, "Acme");
        // The current company's row is ticked and hides its unread count.
        assertEquals(View.VISIBLE, acmeRow.findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.GONE, acmeRow.findViewById(R.id.tv_unread).getVisibility());
    }

    /**
     * Set by seedTwoCompanies; the tests use their company ids to check the switch.
     */
    private Store.User ann;
    private Store.User bob;

    /** Ann works in Acme (2 unread notices) and is a member of Bob's Beta (3 unread); three posts. */
    private void seedTwoCompanies() {
        Store store = server.getStore();
        ann = EntryRun.seedUser(server, "Ann", "Acme");
        String acme = ann.currentCompanyId;
        bob = store.seedUser("65", "92222222", "other1", "Bob", "Beta");
        // The logged-in user joins the second user's company, so the title popup lists two
        // companies.
        store.addMember(ann.id, bob.currentCompanyId, false);
        // Two notices for the user's own company give the expected count of 2. The three below for
        // the other company give 3 and end with "Beta news 2", its newest.
        store.addNotice(ann.id, acme, 10, "System", "Maintenance tonight");
        store.addNotice(ann.id, acme, 26, "Order", "Room 3 is booked");
        for (int i = 0; i < 3; i++) {
            store.addNotice(ann.id, bob.currentCompanyId, 10, "System", "Beta news " + i);
        }
        // Three posts from the second user fill the feed; only one is tied to a company.
        Store.Post fair = store.addPost(3, bob.id, null, "Spring fair");
        fair.startTime = "2030/05/01 09:00";
        fair.endTime = "2030/05/01 17:00";
        store.addPost(2, bob.id, bob.currentCompanyId, "Window cleaning");
        store.addPost(1, bob.id, null, "Need a printer");

    }

    @Test
    public void switchesCompanyFromTheTitlesPopupAndReloadsHome() {
        seedTwoCompanies();
        EntryRun.start(server);
        EntryRun.installBadgingLauncher();
        EntryRun.login(EntryRun.PHONE);
        MainEntryActivity main = EntryRun.openMain();
        AppRun.idleUntil(() -> EntryRun.withText(main, "Room 3 is booked") != null, 10000);
        // Kept to show the switch issues a new token.
        String oldToken = DalvevexPrefs.getToken();

        PopupWindow popup = openCompanies(main);
        row(popup, "Beta").performClick();
        // The switch is done when the stored company id becomes the other company's.
        AppRun.idleUntil(() -> bob.currentCompanyId.equals(DalvevexPrefs.getCompanyId()), 10000);
        // A new token is issued, and the server's session for it is bound to the new company.
        assertNotEquals(oldToken, DalvevexPrefs.getToken());
        assertEquals(bob.currentCompanyId, server.getStore().session(DalvevexPrefs.getToken()).companyId);
        assertEquals("Beta", DalvevexPrefs.getCompanyName());
        // Home now shows Beta: its name, its newest notice, its unread count.
        AppRun.idleUntil(() -> EntryRun.withText(main, "Beta news 2") != null, 10000);
        // Home reloads for the new company: its title, its newest notice and its unread count of 3
        // on the tab and the launcher badge.
        assertEquals("Beta", ((TextView) main.findViewById(R.id.tv_company)).getText().toString());
        assertNotNull(EntryRun.withText(EntryRun.tabs(main), "3"));
        List<Integer> counts = EntryRun.badgeCounts();
        assertEquals(Integer.valueOf(3), counts.get(counts.size() - 1));
    }

    /** A switch that can't reach the server tells the user and keeps the stored company and token. */
    @Test
    public void failedSwitchKeepsTheCompany() {
        seedTwoCompanies();
        // openMain(server) starts, logs in and opens home in one call; no badge launcher is needed
        // here.
        MainEntryActivity main = EntryRun.openMain(server);
        String token = DalvevexPrefs.getToken();
        PopupWindow popup = openCompanies(main);
        // Stopped only after the popup has listed the companies, so the popup itself still loads
        // and only the switch fails.
        server.stop();
        row(popup, "Beta").performClick();
        // (Other home requests failing at the same time may put their own dialog over it.)
        AppRun.idleUntil(() -> told("Switching failed"), 10000);
        // After the failure, the stored company, token and title all stay on the original company.
        assertEquals(ann.currentCompanyId, DalvevexPrefs.getCompanyId());
        assertEquals(token, DalvevexPrefs.getToken());
        assertEquals("Acme", ((TextView) main.findViewById(R.id.tv_company)).getText().toString());
    }

    /** Whether a dialog shown so far says text. */
    private static boolean told(String text) {
        // All dialogs shown so far are searched, so the message is found even if other failing
        // requests put dialogs over it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (EntryRun.withText(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Taps the title and waits for the popup to list the companies. */
    private static PopupWindow openCompanies(MainEntryActivity main) {
        main.findViewById(R.id.tv_company).performClick();
        // Taken as the latest popup window Robolectric recorded, then polled until the company
        // rows have loaded.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.idleUntil(() -> EntryRun.withText(popup.getContentView(), "Beta") != null, 10000);
        return popup;
    }

    /** The popup's row that names the company. */
    static View row(PopupWindow popup, String company) {
        // If the company's name is not shown, withText returns null and the loop fails on it.
        View name = EntryRun.withText(popup.getContentView(), company);
        View row = name;
        // Climbs until the parent is the ll_list ViewGroup, so the returned view is the company's
        // whole row, which takes the click and holds tv_unread and iv_check.
        while (!(row.getParent() instanceof ViewGroup) || ((View) row.getParent()).getId() != R.id.ll_list) {
            row = (View) row.getParent();
        }
        return row;
    }
}
