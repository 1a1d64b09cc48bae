/*
 * Runs three flows from the Me tab's entries against a seeded team. The first clears the settings
 * cache, shows the installed version and signs out. The second has Bob quit the company from
 * account security. The third has Ann revoke Bob's admin role on the limits screen. meTab is the
 * shared step that opens the fourth tab and taps an entry. Assertions read the UI, the server
 * store and, after sign-out, the saved preferences.
 */
package com.jalnovia.banbanapp.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevex.app.common.cache.DalvevexPrefs;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.server.ApiServer;

/** The settings screen of the Me tab, account security, quitting a company and the admin roles. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class SettingsTest {
    /**
     * A new server for each test, stopped in stop().
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the Me tab and taps one of its entries. */
    private static void meTab(MainEntryActivity main, int entry) {
        // Child 3 is the fourth tab. The idle call lets it lay out before its entry is clicked.
        JbRun.tabs(main).getChildAt(3).performClick();
        AppRun.idle();
        AppRun.click(main, entry);
    }

    @Test
    public void settingsClearTheCacheAndSignOutKeepingPhoneAndPassword() throws IOException {
        JbRun.team(server);
        MainEntryActivity main = JbRun.main(server, JbRun.ANN);
        meTab(main, R.id.fragment_my_set);
        Activity set = AppRun.open(AppRun.awaitStarted(MenuSetActivity.class));

        // A 2048-byte file in the cache dir gives clearing something to delete. It also makes the
        // size label's change visible.
        File cached = new File(set.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        AppRun.click(set, R.id.menu_set_clear_cache);
        assertEquals(set.getString(R.string.clear_cache), AppRun.toast());
        // The file is gone as soon as the click returns, with no wait.
        assertFalse(cached.exists());
        // Once cleared, the size label shows 0.0B.
        assertTrue(AppRun.texts(set.findViewById(R.id.menu_set_clear_cache)).contains("0.0B"));

        // The upgrade check shows the installed version and asks the upgrade service (Bugly).
        String version = com.dalvevex.app.common.utils.AppUtils.getVersionName(set);
        assertTrue(AppRun.texts(set.findViewById(R.id.menu_set_check_up)).contains(version));
        // Only the tap is made here. What the check shows is not asserted.
        AppRun.click(set, R.id.menu_set_check_up);

        AppRun.click(set, R.id.menu_tv_sign_out);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the dialog signs out, which opens the login screen and finishes settings.
        AppRun.click(confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        AppRun.awaitStarted(com.dalvevex.login.login.LoginActivity.class);
        assertTrue(set.isFinishing());
        // Phone and password stay saved for the next login, while the user id is reset to 0.
        assertEquals(JbRun.ANN, DalvevexPrefs.getUserPhone());
        assertEquals(JbRun.PASSWORD, DalvevexPrefs.getUserPassword());
        assertEquals(0, DalvevexPrefs.getUserId());
    }

    @Test
    public void aMemberQuitsTheCompanyFromAccountSecurity() {
        JbRun run = JbRun.team(server);
        MainEntryActivity main = JbRun.main(server, JbRun.BOB);
        meTab(main, R.id.fragment_my_set);
        Activity set = AppRun.open(AppRun.awaitStarted(MenuSetActivity.class));
        AppRun.click(set, R.id.menu_set_account);
        Activity safe = AppRun.open(AppRun.awaitStarted(AccountSafeActivity.class));
        // The account security screen shows Bob's own number on its phone_account row.
        assertEquals(JbRun.BOB, ((TextView) safe.findViewById(R.id.phone_account)).getText().toString());

        AppRun.click(safe, R.id.logout_account);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the quit. The app then returns to login, and the store no
        // longer holds Bob's membership.
        AppRun.click(sure.getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.awaitStarted(com.dalvevex.login.login.LoginActivity.class);
        assertNull(run.store.membership(run.bob.id, run.company()));
        assertTrue(safe.isFinishing());
    }

    @Test
    public void anAdminRevokesAnotherAdmin() {
        JbRun run = JbRun.team(server);
        // Bob is made admin in the store before Ann's app starts, so the list loads two admins:
        // Ann and Bob.
        run.store.membership(run.bob.id, run.company()).admin = true;
        MainEntryActivity main = JbRun.main(server, JbRun.ANN);
        meTab(main, R.id.fragment_my_limit);
        Activity limits = AppRun.open(AppRun.awaitStarted(LimitsManagerActivity.class));
        ListView admins = limits.findViewById(R.id.limits_listview);
        AppRun.idleUntil(() -> admins.getAdapter() != null && JbRun.items(admins).getCount() == 2, 10000);

        AppRun.click(limits, R.id.title_right_tv);
        // Row 1 should be Bob, which the name check confirms before his delete control is clicked.
        android.view.View bob = JbRun.row(admins, 1);
        assertEquals("Bob", ((TextView) bob.findViewById(R.id.select_member_item_tv_name)).getText().toString());
        AppRun.click(bob.findViewById(R.id.limit_delete_item));
        // There are two waits, first for the store to drop Bob's admin flag, then for the list to
        // shrink from 2 rows to 1.
        AppRun.idleUntil(() -> !run.store.membership(run.bob.id, run.company()).admin, 10000);
        AppRun.idleUntil(() -> JbRun.items(admins).getCount() == 1, 10000);
    }
}
