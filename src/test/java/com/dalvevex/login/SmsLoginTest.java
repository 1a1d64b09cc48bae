/*
 * Tests logging in with an SMS code: each test seeds users into the Store of the ApiServer that
 * AppRun hands out, then drives the login screen through askCode. After that it checks, on the
 * server, the session for the token the app saved in DalvevexPrefs. The first test covers a user
 * with a password, who is logged in straight away. The second covers a user who must set a
 * password before reaching the main screen.
 */
package com.dalvevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.login.create.SetPassWordActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;

/** Logging in with an SMS code on the login screen's second tab, and the password a user without one sets. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class SmsLoginTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and store.
     */
    private final ApiServer server = AppRun.server();
    private final Store store = server.getStore();

    /**
     * Stops this test's server once the test ends, whatever its outcome.
     */
    @After
    public void stop() {
        server.stop();
    }

    /** Switches to the SMS tab, asks for a code and returns it. */
    private Activity askCode(String phone) {
        // Tab index 1 is the second tab, the SMS-code one. The phone must be typed before Get is
        // tapped.
        Activity login = PasswordLoginTest.openLoginScreen(server);
        ((TabLayout) login.findViewById(R.id.lg_tb)).getTabAt(1).select();
        Ui.type(login, R.id.fragment_login_et_phone, phone);
        AppRun.click(login, R.id.tv_get);
        TextView getCode = login.findViewById(R.id.tv_get);
        // The countdown reading "59s" shows that the code request went through and the countdown
        // started. The test fails if that takes more than 10000 ms.
        AppRun.idleUntil(() -> "59s".contentEquals(getCode.getText()), 10000);
        assertFalse(getCode.isEnabled());
        return login;
    }

    @Test
    public void getsACodeRefusesAShortOneAndLogsInWithIt() {
        // Ann is seeded with a password, so after the code she goes straight to the main screen.
        Store.User ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        // Only calls made inside this block are counted. The single login call asserted below
        // therefore proves that the refused short code reached no server.
        try (AppRun.ServerCalls calls = new AppRun.ServerCalls()) {
            Activity login = askCode("91234567");
            String code = store.lastSmsCode("65", "91234567");
            assertNotNull(code);

            // A three-digit code is refused on the phone with the "input right code" toast.
            Ui.type(login, R.id.fragment_login_et_password, "123");
            AppRun.click(login, R.id.fragment_login_tv_login);
            assertEquals(login.getString(R.string.lg_input_right_yzm), AppRun.toast());

            Ui.type(login, R.id.fragment_login_et_password, code);
            AppRun.click(login, R.id.fragment_login_tv_login);
            AppRun.awaitStarted(MainEntryActivity.class);
            assertEquals(1, calls.count("ofclogin/userGlobalLogin"));
        }
        // The token the app stored must map, on the server, to Ann's session.
        assertEquals(ann.id, store.session(DalvevexPrefs.getToken()).userId);
        // An SMS login leaves the saved password empty, unlike the set-password path below.
        assertEquals("", DalvevexPrefs.getUserPassword());
    }

    @Test
    public void aUserWithoutPasswordSetsOneAfterCode1444AndIsLoggedIn() {
        // Ann only supplies a company. Cat, created with a null last argument and added as a
        // member of it, is the user who must set a password.
        Store.User boss = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Store.User cat = store.createUser("65", "93456789", "Cat", null);
        store.addMember(cat.id, boss.currentCompanyId, false);
        Activity login = askCode("93456789");
        Ui.type(login, R.id.fragment_login_et_password, store.lastSmsCode("65", "93456789"));
        AppRun.click(login, R.id.fragment_login_tv_login);

        Activity setPassword = AppRun.open(AppRun.awaitStarted(SetPassWordActivity.class));
        // Five characters get the password-length toast. The eight-character "newpass1" is then
        // accepted.
        Ui.type(setPassword, R.id.fragment_login_et_password, "abc12");
        AppRun.click(setPassword, R.id.tv_ok);
        assertEquals(setPassword.getString(R.string.lg_input_password_length), AppRun.toast());
        Ui.type(setPassword, R.id.fragment_login_et_password, "newpass1");
        AppRun.click(setPassword, R.id.tv_ok);

        AppRun.awaitStarted(MainEntryActivity.class);
        // The new password is both stored on the server's user and saved on the phone.
        assertEquals("newpass1", cat.password);
        assertEquals("newpass1", DalvevexPrefs.getUserPassword());
        assertEquals(cat.id, store.session(DalvevexPrefs.getToken()).userId);
    }
}
