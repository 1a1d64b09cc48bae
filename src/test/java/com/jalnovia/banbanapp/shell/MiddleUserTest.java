/*
 * Verifies that opening the main entry route with no stored middle user id makes exactly one
 * findLinkUserInfo call and stores the id the server returns, here the seeded user's id.
 */
package com.jalnovia.banbanapp.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;

/** The home screen looks up the user's middle id at the gateway (the MiddleID domain) when none is stored. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class MiddleUserTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theHomeScreenStoresTheMiddleUserIdTheGatewayLinks() {
        Store.User ann = Shell.seedUser(server);
        AppRun.start(server.getBaseUrl());
        AppRun.login(Shell.PHONE, Shell.PASSWORD, "+65");
        // A login of an older version stored none.
        DalvevexPrefs.setMiddleUserId(0);
        // ServerCalls counts the requests made while it is open; try-with-resources closes it at
        // the end.
        try (AppRun.ServerCalls calls = new AppRun.ServerCalls()) {
            AppRun.openRoute("/entry/MainEntryActivity");
            AppRun.idleUntil(() -> DalvevexPrefs.getMiddleUserId() != 0, 10000);
            assertEquals(ann.id, DalvevexPrefs.getMiddleUserId());
            // One lookup only: a second would mean the screen asked again after storing the id.
            assertEquals(1, calls.count("userbusiness/business/findLinkUserInfo"));
        }
    }
}
