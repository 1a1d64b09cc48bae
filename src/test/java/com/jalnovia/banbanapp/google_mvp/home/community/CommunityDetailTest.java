/*
 * Drives the app under Robolectric against an API server whose store each test seeds, then checks
 * both the screens and the store. A post's detail is reached through open, which goes from the
 * main screen's Community tab, through the activities page of its community pager, to a tapped
 * row. The toolbar menu on the detail decides sharing and deletion. The company and user profiles
 * are reached from the My tab and from the detail page's script bridge. Tests wait for server
 * replies with idle or idleUntil, and the server is stopped after each test.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.home.CommunityDetailActivity;
import com.jalnovia.banbanapp.google_mvp.home.company_detail.CompanyDetailActivity;
import com.jalnovia.banbanapp.google_mvp.my.user.UserCenterActivity;
import com.jalnovia.banbanapp.google_mvp.web.SonicJavaScriptInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ApiServer;
import standin.server.Store;

/** A post's detail (share, delete by its owner), a company's profile and a user's profile. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class CommunityDetailTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        // Runs after every test, failing ones included.
        server.stop();
    }

    @Test
    public void theOwnerSharesAndDeletesHisPostButNotAnothers() {
        // The store is read again at the end to check which posts remain.
        Store store = server.getStore();
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        // A second user with a company of his own, whose post the owner must not be able to
        // delete.
        Store.User bob = store.seedUser("65", "92222222", "other1", "Bob", "Beta");
        Store.Post mine = activity(ann, "Desk cleaning");
        Store.Post his = activity(bob, "Coffee tasting");
        MainEntryActivity main = ServicesRun.openMain(server);

        // The delete item is hidden on the other user's post and shown on the user's own. Only the
        // toolbar menu is checked here, not the server.
        CommunityDetailActivity other = open(main, "Coffee tasting");
        assertFalse(toolbar(other).getMenu().findItem(R.id.delete).isVisible());

        CommunityDetailActivity detail = open(main, "Desk cleaning");
        assertTrue(toolbar(detail).getMenu().findItem(R.id.delete).isVisible());
        // Share opens a dialog; idle lets it show before getLatestDialog reads it.
        toolbar(detail).getMenu().performIdentifierAction(R.id.share, 0);
        AppRun.idle();
        Dialog share = ShadowDialog.getLatestDialog();
        // The test expects a tap on ll_fx_weixin to end in the wx_not_installed toast, so it
        // checks the message rather than a share.
        AppRun.click(share.findViewById(R.id.ll_fx_weixin));
        assertEquals(detail.getString(R.string.wx_not_installed), AppRun.toast());

        // Deleting finishes the detail screen, and the wait allows up to 10000 ms for the server
        // round trip. Afterwards the store must have lost the owner's post and kept the other one.
        toolbar(detail).getMenu().performIdentifierAction(R.id.delete, 0);
        AppRun.idleUntil(detail::isFinishing, 10000);
        assertNull(store.post(mine.id));
        assertNotNull(store.post(his.id));
    }

    @Test
    public void myCompanysProfileCallsAndOpensItsWebsite() {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        Store.Company acme = server.getStore().company(ann.currentCompanyId);
        // Phone and site are set on the stored company before the main screen opens, so the
        // profile reads them from the server.
        acme.phone = "021-5555 0100";
        acme.url = "www.acme.example";
        MainEntryActivity main = ServicesRun.openMain(server);
        // Granted before the phone tap, so that the call at the end can be started with
        // ACTION_CALL.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Selects the tab with index 3, where fragment_my_company is found.
        ServicesRun.tab(main, 3);
        // Earlier starts are dropped, so awaitStarted returns the profile that the next click
        // opens.
        AppRun.forgetStarted();
        AppRun.click(main, R.id.fragment_my_company);
        Activity profile = AppRun.open(AppRun.awaitStarted(CompanyDetailActivity.class));
        TextView phone = profile.findViewById(R.id.tv_telephone);
        // The phone text fills in only once the company arrives, which also shows that the profile
        // has loaded.
        AppRun.idleUntil(() -> "021-5555 0100".equals(phone.getText().toString()), 10000);
        assertNotNull(ServicesRun.withText(profile.getWindow().getDecorView(), "Acme"));

        AppRun.click(profile, R.id.tv_url);
        assertEquals("http://www.acme.example", AppRun.nextStarted().getDataString());
        AppRun.click(phone);
        // The phone tap asks first; the positive button confirms.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        AppRun.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent call = AppRun.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number drops the dash and the space: 021-5555 0100 becomes tel:02155550100.
        assertEquals("tel:02155550100", call.getDataString());
    }

    @Test
    public void aPosterOfAnotherCompanyShowsHisNameAndStartsAPhoneOrVideoMeetingWithHim() {
        ServicesRun.seed(server, "Ann", "Acme");
        Store.User bob = server.getStore().seedUser("65", "92222222", "other1", "Bob", "Beta");
        activity(bob, "Coffee tasting");
        MainEntryActivity main = ServicesRun.openMain(server);
        // Installed before any navigation, so that a lost route for the video screen can be read
        // back at the end.
        AppRun.LostRoutes.install();
        CommunityDetailActivity detail = open(main, "Coffee tasting");

        // The page's script calls the app's bridge when the poster's name is tapped.
        SonicJavaScriptInterface bridge = (SonicJavaScriptInterface) Shadows.shadowOf(AppRun.find(detail.getWindow().getDecorView(), WebView.class))
                .getJavascriptInterface("nativeMethod");
        // Called directly with the poster's id and company id, as the page's script would call it.
        bridge.jumpToUserDetail(bob.id, bob.currentCompanyId);
        Activity user = AppRun.open(AppRun.awaitStarted(UserCenterActivity.class));
        TextView name = user.findViewById(R.id.fragmnt_user_center_tv_name);
        // The name is set once the user's profile has loaded.
        AppRun.idleUntil(() -> "Bob".equals(name.getText().toString()), 10000);

        // A one-element array, because the lambda below may capture only effectively final locals
        // but must keep the started intent.
        Intent[] video = new Intent[1];
        AppRun.click(user, R.id.fragment_user_phone);
        // The phone button opens the meeting entry screen, checked by its class name.
        assertEquals("com.jalnovia.banbanapp.google_mvp.meeting.EntracemeetingActivity", AppRun.awaitStarted().getComponent().getClassName());
        AppRun.click(user, R.id.fragment_user_video);
        // The video screens may be out of the build: then ARouter reports the route lost.
        AppRun.idleUntil(() -> AppRun.LostRoutes.last("/video/JoinMeetingActivity") != null
                || (video[0] = AppRun.nextStarted()) != null, 10000);
        // Passes when the route was reported lost, leaving video[0] null, or when the started
        // screen's class ends in JoinMeetingActivity.
        assertTrue(video[0] == null || video[0].getComponent().getClassName().endsWith("JoinMeetingActivity"));
    }

    /**
     * Adds a post of type 3, the type the activities list shows, with a start and an end on the
     * same day.
     */
    private Store.Post activity(Store.User poster, String title) {
        Store.Post p = server.getStore().addPost(3, poster.id, poster.currentCompanyId, title);
        p.startTime = "2030/05/01 09:00";
        p.endTime = "2030/05/01 17:00";
        return p;
    }

    /** Opens the activity titled title from the Community tab's list of activities. */
    private static CommunityDetailActivity open(MainEntryActivity main, String title) {
        ServicesRun.tab(main, 1);
        CommunityHomeFragment home = null;
        // The last CommunityHomeFragment found wins; if none is found, home stays null and the
        // lookup below throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityHomeFragment) {
                home = (CommunityHomeFragment) f;
            }
        }
        ((android.support.design.widget.TabLayout) home.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppRun.idle();
        android.support.v4.app.Fragment community = home.getChildFragmentManager().findFragmentByTag(CommunityHomeFragment.COMMUNITY_TAG);
        android.support.v7.widget.RecyclerView list = null;
        for (android.support.v4.app.Fragment f : community.getChildFragmentManager().getFragments()) {
            if (f instanceof CActivityFragment) {
                list = ((CActivityFragment) f).getRecyclerView();
            }
        }
        // Copied into an effectively final local so the lambda can use it.
        android.support.v7.widget.RecyclerView activities = list;
        // Waits up to 10000 ms for the server's list to show a row with the title.
        AppRun.idleUntil(() -> ServicesRun.withText(activities, title) != null, 10000);
        AppRun.forgetStarted();
        // The tap goes to the row view, not to the text inside it.
        AppRun.tap(activities, rowOf(activities, title));
        return (CommunityDetailActivity) AppRun.open(AppRun.awaitStarted(CommunityDetailActivity.class));
    }

    /**
     * Climbs from the view that holds the title up to the list's direct child, which is the row.
     * Precondition: withText finds the title inside list.
     */
    private static android.view.View rowOf(android.support.v7.widget.RecyclerView list, String title) {
        android.view.View v = ServicesRun.withText(list, title);
        while (v.getParent() != list) {
            v = (android.view.View) v.getParent();
        }
        return v;
    }

    private static Toolbar toolbar(Activity screen) {
        // The first Toolbar in the decor view is taken as the screen's toolbar.
        return AppRun.find(screen.getWindow().getDecorView(), Toolbar.class);
    }
}
