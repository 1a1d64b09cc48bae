/*
 * Tests password login from the first screen. It also provides openLoginScreen and enter, which
 * the other login tests reuse to reach a logged-in state. The main test walks through the checks
 * in order. An empty phone, a four-digit phone and a five-character password are each refused with
 * a toast. A wrong password shows the server's message and stays on the screen, and the right one
 * opens the main screen. Call counts on the login endpoint prove which attempts reached the
 * server. Afterwards the preferences and the server session must both name Ann. The second test
 * shows that a user without a company is sent to choose one.
 */
package com.dalvevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.login.create.ChooseActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;

/** Logging in with phone and password on the login screen the app starts with. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class PasswordLoginTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    /** The first run's agreement panel, accepted. */
    static Activity openLoginScreen(ApiServer server) {
        // Points the app at this test's server before it launches.
        AppRun.start(server.getBaseUrl());
        // With no stored login, the activity the launch leads to is the login screen.
        Activity login = AppRun.launchAndFollow();
        AppRun.click(login, R.id.btn_server_ok);
        return login;
    }

    /**
     * Types the phone and password and taps login. It neither waits nor checks the outcome, so
     * callers await the next screen or toast themselves.
     */
    static void enter(Activity login, String phone, String password) {
        Ui.type(login, R.id.fragment_login_et_phone, phone);
        Ui.type(login, R.id.fragment_login_et_password, password);
        AppRun.click(login, R.id.fragment_login_tv_login);
    }

    @Test
    public void badInputIsRefusedLocallyWrongPasswordShowsTheServersMessageRightOneOpensMain() {
        Store.User ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        // The counter is closed by try-with-resources when the block ends. The checks after it
        // read only preferences and the store.
        try (AppRun.ServerCalls calls = new AppRun.ServerCalls()) {
            Activity login = openLoginScreen(server);

            enter(login, "", "secret1");
            assertEquals(login.getString(R.string.input_phone_number), AppRun.toast());
            enter(login, "1234", "secret1");
            assertEquals(login.getString(R.string.input_right_phonenumber), AppRun.toast());
            enter(login, "91234567", "12345");
            assertEquals(login.getString(R.string.lg_inut_pwd), AppRun.toast());

            enter(login, "91234567", "secret9");
            // This text comes from the server, not from a string resource, and it is awaited
            // because it shows only after the reply.
            assertEquals("Wrong phone number or password", AppRun.awaitToast());
            assertNull(AppRun.nextStarted());
            // One request after four attempts: the three earlier attempts were stopped in the app
            // before any call.
            assertEquals(1, calls.count("ofclogin/userGlobalLogin"));

            enter(login, "91234567", "secret1");
            AppRun.awaitStarted(MainEntryActivity.class);
            assertTrue(login.isFinishing());
            // The correct password makes the second and last request to the login endpoint.
            assertEquals(2, calls.count("ofclogin/userGlobalLogin"));
        }
        Store.Session session = server.getStore().session(DalvevexPrefs.getToken());
        assertEquals(ann.id, session.userId);
        assertEquals(ann.id, DalvevexPrefs.getUserId());
        assertEquals("Ann", DalvevexPrefs.getUserName());
        assertEquals("Acme", DalvevexPrefs.getCompanyName());
        assertEquals("91234567", DalvevexPrefs.getUserPhone());
        // The password itself is kept in preferences, and SilentReloginTest logs in again with it.
        assertEquals("secret1", DalvevexPrefs.getUserPassword());
        assertTrue(DalvevexPrefs.isLoggedIn());
    }

    @Test
    public void aUserWithoutACompanyIsSentToChooseOne() {
        Store.User bob = server.getStore().seedUser("65", "92345678", "secret2", "Bob", null);
        Activity login = openLoginScreen(server);

        enter(login, "92345678", "secret2");

        AppRun.awaitStarted(ChooseActivity.class);
        assertEquals(bob.id, server.getStore().session(DalvevexPrefs.getToken()).userId);
    }
}
