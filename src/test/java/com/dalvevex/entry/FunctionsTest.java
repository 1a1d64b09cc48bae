/*
 * Exercises the function grid reached from home's "More" cell: each entry's route, the
 * Chinese-only entries under a zh-rCN configuration, and editing the home favourites. Grid taps
 * are checked through the route requests EntryRun records. Only the function list and the
 * favourites editor are opened, with AppRun.open. tapHomeCell taps the card holding a title and
 * returns the intent started for /entry/FunctionActivity. The favourites test hands results back
 * by hand from the editor to the function list to the main screen, then logs in as a second user
 * and back to check each login keeps its own favourites.
 */
package com.dalvevex.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.entry.mvp.favorite.FavoriteActivity;
import com.dalvevex.entry.mvp.func.FunctionActivity;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;

/** The function grid (home's favourites and the full list) and editing the favourites. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class FunctionsTest {
    /**
     * A fresh server per test instance, shut in stop() after each test.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eachFunctionOpensItsRoute() {
        EntryRun.seedUser(server, "Ann", "Acme");
        MainEntryActivity main = EntryRun.openMain(server);
        Activity funcs = openAllFunctions(main);
        RecyclerView grid = funcs.findViewById(R.id.recycler_view);

        // Each row pairs a function's title string resource with the route its tap is expected to
        // ask for.
        Object[][] routes = {
                {R.string.e_func_open_door, "/blue/OpendoorActivity"},
                {R.string.e_func_scan, "/main/ScanQrActivity"},
                {R.string.e_func_cabinet, "/blue/LockerSplashActivity"},
                {R.string.e_func_print, "/main/CompanyPrintingActivity"},
                {R.string.e_func_video_meeting, "/video/JoinMeetingActivity"},
                {R.string.e_func_meetingroom, "/meetingroom/ChooseMeetingRoomActivity"},
                {R.string.e_func_station, "/main/SubscribeActivity"},
                {R.string.space_overview, "/app/SpaceListActivity"}};
        for (Object[] route : routes) {
            // Cleared before each tap so each request is checked on its own, and a failure's
            // message from asked() lists only this tap's requests.
            EntryRun.forget();
            AppRun.tap(grid, EntryRun.withText(grid, funcs.getString((Integer) route[0])));
            Postcard asked = EntryRun.asked((String) route[1]);
            if (route[1].equals("/main/ScanQrActivity")) {
                // The scan entry is the only one whose extras are checked; it must pass 201 under
                // select_Member_type.
                assertEquals(201, asked.getExtras().getInt("select_Member_type"));
            }
        }
        // Outside Chinese the grid offers none of the Chinese-only functions.
        for (int title : new int[]{R.string.e_func_attence, R.string.e_func_examine, R.string.e_func_briefing, R.string.e_func_schedule}) {
            // withText skips views that are not visible, so null means the title is not shown
            // anywhere in the grid.
            assertNull(EntryRun.withText(grid, funcs.getString(title)));
        }
    }

    /**
     * The zh-rCN qualifier switches the locale, which is what makes the grid offer the
     * Chinese-only functions.
     */
    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h1600dp")
    public void chineseOnlyFunctionsOpenTheirRoutesInChinese() {
        EntryRun.seedUser(server, "Ann", "Acme");
        Activity funcs = openAllFunctions(EntryRun.openMain(server));
        RecyclerView grid = funcs.findViewById(R.id.recycler_view);

        Object[][] routes = {
                {R.string.e_func_attence, "/main/KaoqinHOmeActivity"},
                {R.string.e_func_examine, "/main/ExamineHomeActivity"},
                {R.string.e_func_briefing, "/briefing/DailyHomeActivity"},
                {R.string.e_func_schedule, "/main/MyWebActivity"}};
        // No forget here: the four paths differ, so each asked() can only match its own tap's
        // request.
        for (Object[] route : routes) {
            AppRun.tap(grid, EntryRun.withText(grid, funcs.getString((Integer) route[0])));
            assertNotNull(EntryRun.asked((String) route[1]));
        }
        // Read after the loop: the schedule entry's request carries the H5 URL from AppUrls as
        // web_url.
        assertEquals(AppUrls.getSmrbH5Url(), EntryRun.asked("/main/MyWebActivity").getExtras().getString("web_url"));
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h1600dp")
    public void favouritesAreAddedUpToElevenWithoutDuplicatesAndKeptPerUser() {
        EntryRun.seedUser(server, "Ann", "Acme");
        // The second user shares EntryRun.PASSWORD because EntryRun.login always logs in with that
        // password.
        server.getStore().seedUser("65", "93333333", EntryRun.PASSWORD, "Carl", "Cargo");
        MainEntryActivity main = EntryRun.openMain(server);
        RecyclerView home = main.findViewById(R.id.rv_home);
        AppRun.idleUntil(() -> EntryRun.withText(home, main.getString(R.string.gengduo)) != null, 10000);
        // Door opening is not among the default home favourites; it is added below and must appear
        // on home afterwards.
        assertNull(EntryRun.withText(home, main.getString(R.string.e_func_open_door)));
        Intent toFuncs = tapHomeCell(main, main.getString(R.string.gengduo));
        Activity funcs = AppRun.open(toFuncs);
        // The function list's edit button starts the favourites editor, whose intent is opened
        // next.
        EntryRun.clickText(funcs, funcs.getString(R.string.edit));
        Intent toFavourites = AppRun.nextStarted();
        Activity fav = AppRun.open(toFavourites);
        assertEquals(FavoriteActivity.class, fav.getClass());
        RecyclerView all = fav.findViewById(R.id.rv_func);
        RecyclerView mine = fav.findViewById(R.id.rv_favorite);
        // The user starts with nine favourites. Adding two reaches eleven, and a twelfth is
        // refused.
        assertEquals(9, mine.getAdapter().getItemCount());

        // Meeting room is already a favourite, so its tap only toasts; the count reaching 11 after
        // exactly two more taps (9 + 2) shows it was not added again.
        AppRun.tap(all, EntryRun.withText(all, fav.getString(R.string.e_func_meetingroom)));
        assertEquals(fav.getString(R.string.e_already_exit), AppRun.toast());
        AppRun.tap(all, EntryRun.withText(all, fav.getString(R.string.e_func_open_door)));
        AppRun.tap(all, EntryRun.withText(all, fav.getString(R.string.e_func_scan)));
        assertEquals(11, mine.getAdapter().getItemCount());
        // A twelfth favourite is refused with the e_four_at_most toast and the count stays at 11.
        AppRun.tap(all, EntryRun.withText(all, fav.getString(R.string.e_func_schedule)));
        assertEquals(fav.getString(R.string.e_four_at_most), AppRun.toast());
        assertEquals(11, mine.getAdapter().getItemCount());

        EntryRun.clickText(fav, fav.getString(R.string.done));
        assertEquals(fav.getString(R.string.modify_successfully), AppRun.toast());
        // Results are passed up by hand because Robolectric does not deliver them: the editor's
        // result code goes to the function list, then back is pressed there and the list's result
        // code goes to the main screen.
        Shadows.shadowOf(funcs).receiveResult(toFavourites, Shadows.shadowOf(fav).getResultCode(), null);
        funcs.onBackPressed();
        Shadows.shadowOf(main).receiveResult(toFuncs, Shadows.shadowOf(funcs).getResultCode(), null);
        // Idling lets home reload its grid after the result, before the new favourite is looked
        // for.
        AppRun.idle();
        // The added favourite is now on home, and the refused one is not.
        assertNotNull(EntryRun.withText(home, main.getString(R.string.e_func_open_door)));
        assertNull(EntryRun.withText(home, main.getString(R.string.e_func_schedule)));

        // Another user on this phone has his own favourites; Ann's come back with her.
        EntryRun.login("93333333");
        // After the second user logs in, a new main screen is opened; his home lacks the added
        // favourite, so favourites are not shared between logins on one device.
        MainEntryActivity carls = EntryRun.openMain();
        RecyclerView carlsHome = carls.findViewById(R.id.rv_home);
        AppRun.idleUntil(() -> EntryRun.withText(carlsHome, carls.getString(R.string.gengduo)) != null, 10000);
        assertNull(EntryRun.withText(carlsHome, carls.getString(R.string.e_func_open_door)));
        // Logging back in as the first user brings his added favourite back on a fresh main
        // screen.
        EntryRun.login(EntryRun.PHONE);
        MainEntryActivity anns = EntryRun.openMain();
        RecyclerView annsHome = anns.findViewById(R.id.rv_home);
        AppRun.idleUntil(() -> EntryRun.withText(annsHome, anns.getString(R.string.gengduo)) != null, 10000);
        assertNotNull(EntryRun.withText(annsHome, anns.getString(R.string.e_func_open_door)));
    }

    /** Taps home's "More" and opens the full function list it asks for. */
    private static Activity openAllFunctions(MainEntryActivity main) {
        RecyclerView home = main.findViewById(R.id.rv_home);
        // The "More" cell appears only after home has loaded, so it is polled for up to 10 s.
        AppRun.idleUntil(() -> EntryRun.withText(home, main.getString(R.string.gengduo)) != null, 10000);
        Activity funcs = AppRun.open(tapHomeCell(main, main.getString(R.string.gengduo)));
        assertEquals(FunctionActivity.class, funcs.getClass());
        return funcs;
    }

    /** Taps the home grid's cell titled title; returns what it starts (asked for as a route). */
    private static Intent tapHomeCell(MainEntryActivity main, String title) {
        RecyclerView home = main.findViewById(R.id.rv_home);
        View cell = EntryRun.withText(home, title);
        // Climbs from the title to the cv_item card so the tap lands on the cell's card rather
        // than its label.
        while (cell.getId() != R.id.cv_item) {
            cell = (View) cell.getParent();
        }
        AppRun.tap(home, cell);
        // The tap must ask for the function list's route before the started intent is taken.
        Postcard asked = EntryRun.asked("/entry/FunctionActivity");
        assertNotNull(asked);
        return AppRun.awaitStarted();
    }
}
