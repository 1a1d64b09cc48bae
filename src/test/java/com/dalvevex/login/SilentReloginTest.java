/*
 * Tests the re-login the splash would make when its token is refused, by calling the same login
 * service directly. Ann logs in through the login screen, which stores her phone, password and
 * country code. The stored token is then overwritten, so checkToken returns a different status.
 * Logging in again through LoginService with the stored values must store a token the server
 * accepts and whose session is Ann's, while the stored password stays unchanged.
 */
package com.dalvevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.login.api.LoginApi;
import com.ixvevik.android.commonservice.login.service.LoginService;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;

/**
 * The splash's silent re-login (the splash is not in the scratch build): when the stored token is
 * refused, the login service logs in again with the phone and password the login screen stored.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class SilentReloginTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Wraps the stored token in a RequestBean and calls the check endpoint, blocking on the first
     * reply, and returns only its status.
     */
    private static String checkToken() {
        RequestBean<String> request = new RequestBean<>();
        request.setObject(DalvevexPrefs.getToken());
        return ServiceLocator.getInstance().getBean(LoginApi.class).checkToken(request).blockingFirst().status;
    }

    @Test
    public void anExpiredTokenIsRenewedWithTheStoredPhoneAndPassword() {
        Store.User ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Activity login = PasswordLoginTest.openLoginScreen(server);
        PasswordLoginTest.enter(login, "91234567", "secret1");
        AppRun.awaitStarted(MainEntryActivity.class);
        // The server never issued this token, so the next check answers with a status other than
        // the one a valid token gets below.
        DalvevexPrefs.setToken("expired-token");
        assertEquals("8001", checkToken());

        // NewSplashActivity.login(): stored phone, password and country code (without "+")
        assertNotEquals(0, DalvevexPrefs.getUserId());
        // Obtained through the router with the login activity as context, then cast to
        // LoginService.
        LoginService service = (LoginService) RouteNavigator.LoginRouter.createLoginService(login);
        // The stored country code carries a leading "+", which is stripped before sending, so
        // "+65" goes out as "65".
        BaseData<?> reply = service.userLogin(DalvevexPrefs.getUserPhone(), DalvevexPrefs.getUserPassword(), "1",
                DalvevexPrefs.getCountryCode().replace("+", "")).blockingFirst();

        assertEquals("0000", reply.status);
        // checkToken reads the token from preferences, so its success shows that userLogin stored
        // a fresh token there.
        assertEquals("0000", checkToken());
        assertEquals(ann.id, server.getStore().session(DalvevexPrefs.getToken()).userId);
        assertEquals("secret1", DalvevexPrefs.getUserPassword());
    }
}
