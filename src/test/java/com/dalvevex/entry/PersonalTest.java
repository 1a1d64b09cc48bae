/*
 * Checks the Me tab of the main activity, under a 360dp by 1600dp screen configuration, for a
 * seeded user who has a photo. It reads the name, company and head views, then taps each entry in
 * turn and expects a route request to the path paired with it, clearing the recorded requests with
 * EntryRun.forget before each tap. The points entry opens nothing and is expected to show a toast
 * instead.
 */
package com.dalvevex.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

/** The Me tab: the user's name, photo and company, and the page's entries. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class PersonalTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheUserAndOpensEachEntry() {
        Store.User ann = EntryRun.seedUser(server, "Ann", "Acme");
        // The photo URL points at the server's own files path, so the head has a picture to show.
        ann.photoUrl = server.getBaseUrl() + "files/ann.png";
        MainEntryActivity main = EntryRun.openMain(server);
        EntryRun.tabs(main).getChildAt(3).performClick();
        AppRun.idle();

        assertEquals("Ann", text(main, R.id.fragment_my_name));
        assertEquals("Acme", text(main, R.id.fragment_my_company_name));
        // fragment_log is expected to be gone on this page.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_log).getVisibility());
        // With a photo the head shows the picture, not the name's text avatar.
        View head = main.findViewById(R.id.fragment_my_head);
        assertNull(EntryRun.withText(head, "Ann"));
        // shownImage only returns an ImageView whose ancestors inside head are all visible.
        assertNotNull(shownImage(head));

        // Each pair holds a clickable view id and the route path its click must request; the ids
        // are boxed in an Object array and cast back to Integer below.
        Object[][] entries = {
                {R.id.fragment_my_set, "/main/MenuSetActivity"},
                {R.id.fragment_my_edit, "/main/PersonalDetailActivity"},
                {R.id.fragment_my_company, "/main/CompanyDetailActivity"},
                {R.id.fragment_my_vip, "/main/VipCenterActivity"},
                {R.id.fragment_my_scan, "/main/ScanQrActivity"},
                {R.id.fragment_my_limit, "/main/LimitsManagerActivity"},
                {R.id.fragment_my_order, "/meetingroom/OrderActivity"},
                {R.id.fragment_my_activity, "/main/MyPublishActivity"},
                {R.id.fragment_my_coupon, "/main/CouPonActivity"},
                {R.id.fragment_my_feedback, "/main/ComplainActivity"},
                {R.id.fragment_my_org, "/main/OrganizationActivity"},
                {R.id.tv_bill, "/main/BillActivity"}};
        for (Object[] entry : entries) {
            // Clearing the recorded requests first makes asked prove that this click, not an
            // earlier one, asked for the path.
            EntryRun.forget();
            main.findViewById((Integer) entry[0]).performClick();
            AppRun.idle();
            assertNotNull(EntryRun.asked((String) entry[1]));
        }
        // Instead of a route, the points entry is expected to toast please_look_forward.
        main.findViewById(R.id.fragment_my_jifen).performClick();
        AppRun.idle();
        assertEquals(main.getString(R.string.please_look_forward), AppRun.toast());
    }

    private static String text(MainEntryActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, pruning invisible branches: a view that is not VISIBLE returns null without its
     * children being looked at, an ImageView returns itself, and a group returns the first match
     * among its children in order.
     */
    private static ImageView shownImage(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof ImageView) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = shownImage(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
