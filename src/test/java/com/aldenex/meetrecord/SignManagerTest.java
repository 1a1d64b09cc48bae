/*
 * Tests the tag manager opened from the meeting calendar's toolbar against the app's test server.
 * Each test seeds tags through the meeting service's own save call and then drives the real
 * screens. The tests check the grid against the server's stored tags: edit mode with its "+" cell,
 * deleting and adding a tag, and the limit of six. `cells` reads the grid the same way in every
 * step, so each assertion compares plain name lists.
 */
package com.aldenex.meetrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.aldenex.meetrecord.signmanager.AddSignActivity;
import com.aldenex.meetrecord.signmanager.SignManagerActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.ApiServer;
import standin.server.MeetRecordEndpoints;
import standin.server.Store;

/** Managing one's personal tags from the meeting calendar's toolbar. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class SignManagerTest {
    /**
     * Each test gets its own server, which the app is pointed at by `Mt.startLoggedIn`.
     */
    private final ApiServer server = AppRun.server();

    /**
     * Stops this test's server so the next test can start a fresh one.
     */
    @After
    public void stop() {
        server.stop();
    }

    private static List<String> cells(Activity manager) {
        RecyclerView grid = AppRun.view(manager, R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            TextView sign = AppRun.row(grid, i).findViewById(R.id.txt_sign);
            names.add(sign == null ? "+" : sign.getText().toString());
        }
        return names;
    }

    /**
     * The server keeps the three seeded tags in save order, all with colour F5A623, before the app
     * is even started.
     */
    @Test
    public void tagsAreListedDeletedAndAddedWithAFilteredNameAfterConfirmingUpToSix() {
        Store.User ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        String token = Mt.mtLogin(server, ann).get("token").getAsString();
        for (String name : new String[]{"Risk", "Todo", "Idea"}) {
            Mt.call(server, "POST", "gra/gpUserTag/save", token, Map.of("tagType", "text_sign", "tagName", name, "tagColor", "F5A623"));
        }
        Mt.startLoggedIn(server, ann);
        Activity dates = AppRun.openRoute("/meetrecord/MeetingDateActivity");
        AppRun.click(dates, R.id.fl_right);
        Activity manager = Mt.openNext(SignManagerActivity.class);
        Mt.await(() -> cells(manager).equals(List.of("Risk", "Todo", "Idea")));

        // The toolbar's right button puts the manager in edit mode, which appends the add cell.
        AppRun.click(manager, R.id.fl_right);
        assertEquals(List.of("Risk", "Todo", "Idea", "+"), cells(manager));
        RecyclerView grid = AppRun.view(manager, R.id.recycler_view);
        AppRun.click(AppRun.row(grid, 1).findViewById(R.id.img_delete));
        Mt.await(() -> cells(manager).equals(List.of("Risk", "Idea", "+")));

        // After the delete, row 2 is the "+" cell, which opens the add screen.
        AppRun.click(AppRun.row(grid, 2));
        Activity add = Mt.openNext(AddSignActivity.class);
        EditText name = AppRun.view(add, R.id.edit_input);
        RecyclerView colours = AppRun.view(add, R.id.recycler_view);
        // With only a blank name, tapping a colour must open no new dialog, so the latest dialog
        // stays the same object.
        Mt.type(name, " ");
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(AppRun.row(colours, 0));
        assertSame(before, ShadowDialog.getLatestDialog());
        // Each chunk passes through the field's input filters. Neither the leading space nor the
        // "Now!" chunk survives, and "Urgent" is cut to "Urgen".
        Mt.type(name, "Now!", "Urgent");
        assertEquals("Urgen", name.getText().toString());
        // A colour tap with a valid name asks for confirmation. Only confirming saves the tag and
        // finishes the add screen.
        AppRun.click(AppRun.row(colours, 4));
        assertEquals("是否选中此颜色？", Mt.dialogText());
        Mt.confirmDialog();
        Mt.await(add::isFinishing);

        List<String> saved = new ArrayList<>();
        for (MeetRecordEndpoints.UserTag t : MeetRecordEndpoints.state(server.getStore()).user(ann.currentCompanyId, ann.id).tags) {
            saved.add(t.name + "#" + t.color);
        }
        assertEquals(List.of("Risk#F5A623", "Idea#F5A623", "Urgen#7ED321"), saved);

        // Three more tags bring the count to six: Risk, Idea, Urgen plus these three.
        for (String more : new String[]{"Next", "Ask", "Done"}) {
            Mt.call(server, "POST", "gra/gpUserTag/save", token, Map.of("tagType", "text_sign", "tagName", more, "tagColor", "417505"));
        }
        AppRun.click(dates, R.id.fl_right);
        Activity full = Mt.openNext(SignManagerActivity.class);
        Mt.await(() -> cells(full).size() == 6);
        AppRun.click(full, R.id.fl_right);
        // With six tags, edit mode must not offer the add cell.
        assertTrue(cells(full).toString(), !cells(full).contains("+"));
    }

    /**
     * Checks that the toolbar button is wired again after the activity is destroyed and rebuilt.
     */
    @Test
    public void theEditButtonStillWorksAfterAndroidRecreatesTheScreen() {
        Store.User ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        String token = Mt.mtLogin(server, ann).get("token").getAsString();
        Mt.call(server, "POST", "gra/gpUserTag/save", token, Map.of("tagType", "text_sign", "tagName", "Risk", "tagColor", "F5A623"));
        Mt.startLoggedIn(server, ann);
        AppRun.click(AppRun.openRoute("/meetrecord/MeetingDateActivity"), R.id.fl_right);
        // The started intent is built through a controller so the test can call `recreate` on it.
        ActivityController<SignManagerActivity> manager = Robolectric.buildActivity(
                SignManagerActivity.class, AppRun.awaitStarted(SignManagerActivity.class)).setup();

        // After recreation the tags load again, and the right button must still add the "+" cell.
        manager.recreate();
        Mt.await(() -> cells(manager.get()).equals(List.of("Risk")));
        AppRun.click(manager.get(), R.id.fl_right);
        assertEquals(List.of("Risk", "+"), cells(manager.get()));
    }
}
