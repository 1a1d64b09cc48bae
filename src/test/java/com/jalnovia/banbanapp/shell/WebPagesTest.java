package com.jalnovia.banbanapp.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.google_mvp.home.company_detail.CompanyDetailActivity;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.jalnovia.banbanapp.google_mvp.web.SonicJavaScriptInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;

import standin.server.ApiServer;
import standin.server.Store;

/** Web pages: a scanned link opens in the browser screen, whose JavaScript bridge serves the page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class WebPagesTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aScannedLinkOpensTheServersPageAndItsBridgeKnowsTheUserAndCompany() throws Exception {
        Store.User ann = Shell.seedUser(server);
        com.dalvevex.entry.mvp.main.MainEntryActivity main = Shell.openMain(server);
        String page = server.getBaseUrl() + "mobile-wap/filter/news?token=" + DalvevexPrefs.getToken();
        Shell.showToCamera(Shell.openScanFromGrid(main), page);

        BrowserActivity browser = (BrowserActivity) AppRun.open(AppRun.awaitStarted(BrowserActivity.class));
        WebView web = AppRun.find(browser.getWindow().getDecorView(), WebView.class);
        assertEquals(page, Shadows.shadowOf(web).getLastLoadedUrl());
        assertTrue(Shell.fetch(page).contains("<p>Ann</p>"));

        SonicJavaScriptInterface bridge = (SonicJavaScriptInterface) Shadows.shadowOf(web).getJavascriptInterface("nativeMethod");
        assertEquals("Ann", bridge.getUserName());
        assertEquals(ann.id, bridge.getUserId());
        assertEquals(Shell.PHONE, bridge.getUserPhone());
        assertEquals(ann.currentCompanyId, bridge.getCompanyId());
        assertEquals("Acme", bridge.getCompanyName());
        assertEquals(DalvevexPrefs.getToken(), bridge.getToken());

        bridge.startMeeting("Talk", "Ann", ann.id, "", Shell.PHONE);
        Intent meeting = AppRun.awaitStarted();
        assertEquals("Talk", meeting.getStringExtra("title"));
        assertEquals(Shell.PHONE, ((UserBean) ((ArrayList<?>) meeting.getSerializableExtra("data")).get(0)).getUserPhone());

        bridge.jumpToCompanyDetail(ann.currentCompanyId);
        AppRun.awaitStarted(CompanyDetailActivity.class);
        assertTrue(browser.isFinishing());
    }
}
