/*
 * Drives the main entry activity under Robolectric against the test API server: with a seeded user
 * the four tabs are clicked in turn, while for a guest a tap on the first tab starts the login
 * screen instead. Each tab click is followed by AppRun.idle so the fragment transaction finishes
 * before shown reads the fragment manager, which picks out the single unhidden fragment in the tab
 * container. Each test instance gets its own server, stopped after every test.
 */
package com.dalvevex.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.dalvevex.entry.mvp.home.HomeFragment;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.entry.mvp.message.MessageFragment;
import com.dalvevex.entry.mvp.personal.PersonalFragment;
import com.dalvevex.login.login.LoginActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.google_mvp.home.community.CommunityHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;

/**
 * The main screen's four tabs. The Community tab's fragment (/community/HomeFragment) belongs to
 * the app module: only the switch to it is checked here, not its content.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class MainScreenTest {
    /**
     * Built per test instance, so no server state carries from one test to the next; stop() shuts
     * it down whether the test passed or failed.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsFourTabsAndSwitchesBetweenThem() {
        // A user is seeded and main is opened with the server, so the Home tab shows its fragment
        // directly, unlike the guest test below.
        EntryRun.seedUser(server, "Ann", "Acme");
        MainEntryActivity main = EntryRun.openMain(server);
        ViewGroup tabs = EntryRun.tabs(main);
        assertEquals(4, tabs.getChildCount());
        for (String title : new String[]{"Home", "Community", "Messages", "Me"}) {
            assertTrue(title, EntryRun.withText(tabs, title) != null);
        }
        assertEquals(HomeFragment.class, shown(main).getClass());

        // The clicks go 2, 3, 1, 0 so each one switches away from a different fragment, and the
        // last one returns to Home after it had been hidden.
        tabs.getChildAt(2).performClick();
        AppRun.idle();
        assertEquals(MessageFragment.class, shown(main).getClass());
        tabs.getChildAt(3).performClick();
        AppRun.idle();
        assertEquals(PersonalFragment.class, shown(main).getClass());
        tabs.getChildAt(1).performClick();
        AppRun.idle();
        assertEquals(CommunityHomeFragment.class, shown(main).getClass());
        tabs.getChildAt(0).performClick();
        AppRun.idle();
        assertEquals(HomeFragment.class, shown(main).getClass());
    }

    @Test
    public void homeTabAsksAGuestToLogIn() {
        // Only the server is started and no user is seeded, so main opens with nobody logged in.
        EntryRun.start(server);
        MainEntryActivity main = EntryRun.openMain();
        ViewGroup tabs = EntryRun.tabs(main);
        tabs.getChildAt(3).performClick();
        AppRun.idle();
        assertEquals(PersonalFragment.class, shown(main).getClass());

        tabs.getChildAt(0).performClick();
        // No idle comes first: awaitStarted waits for the started intent itself, and the check
        // after it shows the tab selection did not move.
        assertEquals(LoginActivity.class.getName(), AppRun.awaitStarted().getComponent().getClassName());
        // The guest stays where he was.
        assertEquals(PersonalFragment.class, shown(main).getClass());
    }

    /** The one tab fragment (in the tabs' container) not hidden. */
    private static Fragment shown(MainEntryActivity main) {
        // Walks every fragment the manager holds, so the container id filters out fragments
        // outside the tab area; a second visible one fails with "two tabs shown", and none found
        // returns null.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_container && !f.isHidden()) {
                assertTrue("two tabs shown", shown == null);
                shown = f;
            }
        }
        return shown;
    }
}
