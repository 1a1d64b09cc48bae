/*
 * Tests the account-safety screens that open after a normal password login. loginAsAnn seeds Ann,
 * logs her in, waits for the main screen and installs AppRun.LostRoutes, then returns the login
 * activity as the context for router calls. The password tests fill all three fields through
 * change(). A wrong old password and a mismatched confirmation must each be refused with a toast,
 * and changeAndConfirm performs a change the server accepts. The second test checks that the next
 * change takes the new password as the old one. The phone test checks that the revise screen shows
 * the stored phone and that continuing sends it a code.
 */
package com.dalvevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.login.old.ChangeOldPassActivity;
import com.dalvevex.login.old.ReviseAccountActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ApiServer;
import standin.server.Store;

/** Account safety: change the password (/login/ChangeOldPassActivity), start a phone change (/login/ReviseAccountActivity). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class PasswordChangeTest {
    private final ApiServer server = AppRun.server();
    private final Store store = server.getStore();
    /**
     * Set by loginAsAnn. The test reads ann.password to see changes made on the server side.
     */
    private Store.User ann;

    @After
    public void stop() {
        server.stop();
    }

    private Activity loginAsAnn() {
        ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Activity login = PasswordLoginTest.openLoginScreen(server);
        PasswordLoginTest.enter(login, "91234567", "secret1");
        AppRun.awaitStarted(MainEntryActivity.class);
        // Installed once login has reached the main screen, before any screen under test is
        // opened.
        AppRun.LostRoutes.install();
        return login;
    }

    /**
     * Types the old, new and repeated password and taps ok. Passing a different value for again
     * provokes the mismatch toast.
     */
    private static void change(Activity screen, String old, String fresh, String again) {
        Ui.type(screen, R.id.old_pass_et_input, old);
        Ui.type(screen, R.id.new_pass_et_input, fresh);
        Ui.type(screen, R.id.new_pass_et_input_two, again);
        AppRun.click(screen, R.id.tv_ok_change);
    }

    /** A change the server takes: the new password is stored and the success dialog confirmed. */
    private void changeAndConfirm(Activity change, String old, String fresh) {
        change(change, old, fresh, fresh);
        // Polls until the server's record holds the new password before it looks for the success
        // dialog.
        AppRun.idleUntil(() -> fresh.equals(ann.password), 10000);
        // Takes the most recently shown dialog, so no other dialog may appear between the server
        // reply and this line.
        Dialog done = ShadowDialog.getLatestDialog();
        AppRun.idleUntil(() -> change.getString(R.string.lg_passchangesuccess).contentEquals(
                ((TextView) done.findViewById(R.id.content_text)).getText()), 10000);
        // Once this is confirmed, the first test finds the change screen finishing and
        // AccountSafeActivity started.
        AppRun.click(done.findViewById(R.id.confirm_button));
    }

    @Test
    public void theOldPasswordMustMatchAndTheNewOneBeConfirmed() {
        RouteNavigator.LoginRouter.openChangeOldPass(loginAsAnn());
        Activity change = AppRun.open(AppRun.awaitStarted(ChangeOldPassActivity.class));

        change(change, "secret9", "next1234", "next1234");
        assertEquals(change.getString(R.string.input_oldpassword_error), AppRun.toast());
        change(change, "secret1", "next1234", "next4321");
        assertEquals(change.getString(R.string.lg_newpassword_notconsistent), AppRun.toast());
        // Neither refused attempt changed the password held on the server.
        assertEquals("secret1", ann.password);

        changeAndConfirm(change, "secret1", "next1234");
        assertTrue(change.isFinishing());
        AppRun.awaitStarted(com.jalnovia.banbanapp.activity.menu.AccountSafeActivity.class);
    }

    @Test
    public void aSecondChangeTakesTheNewPasswordAsTheOldOne() {
        RouteNavigator.LoginRouter.openChangeOldPass(loginAsAnn());
        Activity change = AppRun.open(AppRun.awaitStarted(ChangeOldPassActivity.class));
        changeAndConfirm(change, "secret1", "next1234");
        // The second change screen is opened from the account-safety menu item, not through the
        // router.
        Activity safe = AppRun.open(AppRun.awaitStarted(com.jalnovia.banbanapp.activity.menu.AccountSafeActivity.class));

        AppRun.click(safe, R.id.xiugai_password);
        Activity again = AppRun.open(AppRun.awaitStarted(ChangeOldPassActivity.class));
        change(again, "next1234", "last5678", "last5678");
        // Checks only that the old-password error is absent. Success is then shown by the server
        // record taking last5678.
        assertNotEquals(again.getString(R.string.input_oldpassword_error), AppRun.toast());
        AppRun.idleUntil(() -> "last5678".equals(ann.password), 10000);
    }

    @Test
    public void aPhoneChangeStartsWithACodeSentToTheStoredPhone() {
        // The phone stored at login is passed to the revise screen, which shows it in its phone
        // field.
        RouteNavigator.LoginRouter.openReviseAccount(loginAsAnn(), DalvevexPrefs.getUserPhone());
        Activity revise = AppRun.open(AppRun.awaitStarted(ReviseAccountActivity.class));
        assertEquals("91234567", ((TextView) revise.findViewById(R.id.fragment_login_et_phone)).getText().toString());

        AppRun.click(revise, R.id.change_phone_number);

        AppRun.awaitStarted(com.jalnovia.banbanapp.activity.menu.WriteCodeActivity.class);
        // A code recorded for country 65 and this phone shows that the request used the stored
        // number.
        assertNotNull(store.lastSmsCode("65", "91234567"));
    }
}
