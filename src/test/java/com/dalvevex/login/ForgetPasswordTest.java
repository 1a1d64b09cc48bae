/*
 * Drives the forgotten-password flow end to end against a seeded test server. A user is stored,
 * the login screen opened, and the reset screen reached from its link. An SMS code is requested
 * there, read back from the server's store and submitted with a new password. The checks then
 * require three places to agree on the new password: the server's user record, the app's
 * preferences, and the session that the app's stored token maps to on the server.
 */
package com.dalvevex.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.login.forget.ForgetActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;

/** Resetting a forgotten password from the login screen; the app then logs in with the new one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class ForgetPasswordTest {
    /**
     * JUnit builds a new instance for each test method, so this field is initialised once per
     * test; stop() then stops the server after that test.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void resetsThePasswordWithAnSmsCodeAndLogsInWithTheNewOne() {
        Store store = server.getStore();
        Store.User ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Activity login = PasswordLoginTest.openLoginScreen(server);
        AppRun.click(login, R.id.fragment_login_tv_wangjimima);
        Activity forget = AppRun.open(AppRun.awaitStarted(ForgetActivity.class));

        Ui.type(forget, R.id.fragment_login_et_phone, "91234567");
        AppRun.click(forget, R.id.fragment_register_tv_yzm);
        // The success toast is awaited before the code is read from the store, so the code request
        // has had its reply by then.
        assertEquals(forget.getString(R.string.yzm_success), AppRun.awaitToast());
        Ui.type(forget, R.id.fragment_register_et_code, store.lastSmsCode("65", "91234567"));
        Ui.type(forget, R.id.fragment_login_et_password, "fresh123");
        AppRun.click(forget, R.id.fragment_forget_tv_ok);

        // Reaching the main screen shows that the reset ends in a login. The checks that follow
        // compare the server's user, the stored preference and the owner of the token's session.
        AppRun.awaitStarted(MainEntryActivity.class);
        assertEquals("fresh123", ann.password);
        assertEquals("fresh123", DalvevexPrefs.getUserPassword());
        assertEquals(ann.id, store.session(DalvevexPrefs.getToken()).userId);
    }
}
