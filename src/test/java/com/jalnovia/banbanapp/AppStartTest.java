package com.jalnovia.banbanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dalvevex.app.common.base.delegate.RealApplication;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.login.R;
import com.dalvevex.login.login.LoginActivity;
import com.jalnovia.banbanapp.google_mvp.splash.NewSplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;

/**
 * The app's start (also the README's start command, which hands in the server's URL as the system
 * property standin.url): the manifest's Application, then the launcher, each screen printed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class AppStartTest {
    /**
     * Stays null when the first test runs against the outside server from standin.url; the other
     * tests always set it.
     */
    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startsFromTheLauncherToTheLoginScreen() {
        // An unset or empty property means no outside server, so the test starts and owns one, and
        // stopServer stops it afterwards.
        String url = System.getProperty("standin.url");
        if (url == null || url.isEmpty()) {
            server = AppRun.server();
            url = server.getBaseUrl();
        }
        Application app = AppRun.start(url);
        // Compares exact classes, so a subclass of RealApplication would fail this check.
        assertEquals(RealApplication.class, app.getClass());

        Activity splash = AppRun.launch();
        assertEquals(NewSplashActivity.class, splash.getClass());
        System.out.println("SCREEN " + AppRun.describe(splash));

        Activity screen = splash;
        Intent next;
        // Opens each started intent in turn until none is left, so screen ends as the last
        // activity in the chain.
        while ((next = AppRun.nextStarted()) != null) {
            screen = AppRun.open(next);
            System.out.println("SCREEN " + AppRun.describe(screen));
        }
        assertEquals(LoginActivity.class, screen.getClass());
        // The first run shows the service agreement over the form; agreeing shows the form.
        screen.findViewById(R.id.btn_server_ok).performClick();
        AppRun.idle();
        System.out.println("SCREEN " + AppRun.describe(screen));
        EditText phone = screen.findViewById(R.id.fragment_login_et_phone);
        EditText password = screen.findViewById(R.id.fragment_login_et_password);
        assertNotNull(phone);
        assertNotNull(password);
        // isShown is false if either field or any ancestor is hidden, so this checks that the form
        // is visible after agreeing.
        assertTrue(phone.isShown() && password.isShown());
    }

    @Test
    public void aStoredValidTokenOpensTheMainScreen() {
        server = AppRun.server();
        server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        AppRun.start(server.getBaseUrl());
        AppRun.login("91234567", "secret1", "65");

        AppRun.launch();
        // Only the started intent's target class is compared; the main screen itself is not
        // opened.
        assertEquals(MainEntryActivity.class.getName(), AppRun.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void anExpiredTokenIsRenewedSilentlyWithTheStoredPhoneAndPassword() {
        server = AppRun.server();
        server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        AppRun.start(server.getBaseUrl());
        AppRun.login("91234567", "secret1", "65");
        DalvevexPrefs.setToken("expired");

        AppRun.launch();
        assertEquals(MainEntryActivity.class.getName(), AppRun.awaitStarted().getComponent().getClassName());
        // The token now in prefs must name a live server session, showing the stored phone and
        // password obtained a new one.
        assertNotNull(server.getStore().session(DalvevexPrefs.getToken()));
    }
}
