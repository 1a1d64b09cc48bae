package com.jalnovia.banbanapp.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.google_mvp.home.company_detail.CompanyDetailActivity;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.jalnovia.banbanapp.google_mvp.web.MyWebActivity;
import com.jalnovia.banbanapp.google_mvp.web.MyWebJavaScriptInterface;
import com.jalnovia.banbanapp.google_mvp.web.SonicJavaScriptInterface;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.delegate.AppUrls;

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
    public void aScannedLinkOpensTheServersPageAndItsBridgeKnowsTheUserAndOpensANamedCompany() throws Exception {
        Store.User ann = Shell.seedUser(server);
        com.dalvevex.entry.mvp.main.MainEntryActivity main = Shell.openMain(server);
        // The token saved by the login is put in the link, and the fetch below checks that the
        // server's page then shows the user's name.
        String page = server.getBaseUrl() + "mobile-wap/filter/news?token=" + DalvevexPrefs.getToken();
        Shell.showToCamera(Shell.openScanFromGrid(main), page);

        BrowserActivity browser = (BrowserActivity) AppRun.open(AppRun.awaitStarted(BrowserActivity.class));
        WebView web = AppRun.find(browser.getWindow().getDecorView(), WebView.class);
        assertEquals(page, Shadows.shadowOf(web).getLastLoadedUrl());
        // Fetched over plain HTTP, because Robolectric's WebView only records the loaded URL and
        // renders nothing.
        assertTrue(Shell.fetch(page).contains("<p>Ann</p>"));

        // Calling the bridge's methods directly stands in for the page's JavaScript calling them.
        SonicJavaScriptInterface bridge = (SonicJavaScriptInterface) Shadows.shadowOf(web).getJavascriptInterface("nativeMethod");
        assertEquals("Ann", bridge.getUserName());
        assertEquals(ann.id, bridge.getUserId());
        assertEquals(Shell.PHONE, bridge.getUserPhone());
        assertEquals(ann.currentCompanyId, bridge.getCompanyId());
        assertEquals("Acme", bridge.getCompanyName());
        assertEquals(DalvevexPrefs.getToken(), bridge.getToken());

        // The started intent carries the title under "title" and a serializable ArrayList of
        // UserBean under "data", and the first entry must have the given phone.
        bridge.startMeeting("Talk", "Ann", ann.id, "", Shell.PHONE);
        Intent meeting = AppRun.awaitStarted();
        assertEquals("Talk", meeting.getStringExtra("title"));
        assertEquals(Shell.PHONE, ((UserBean) ((ArrayList<?>) meeting.getSerializableExtra("data")).get(0)).getUserPhone());

        // A link to another company opens that company.
        bridge.jumpToCompanyDetail(server.getStore().seedUser("65", "92222222", "other1", "Bob", "Beta").currentCompanyId);
        // The title is only filled in once the company's details have loaded, hence the wait of up
        // to 10 s for "Beta".
        android.widget.TextView title = AppRun.open(AppRun.awaitStarted(CompanyDetailActivity.class)).findViewById(R.id.tv_title);
        AppRun.idleUntil(() -> "Beta".equals(title.getText().toString()), 10000);
        // Opening the company detail screen must also finish the browser screen.
        assertTrue(browser.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h1600dp")
    public void theSchedulePageOpensInThePlainWebScreenAndItsFileChooserHandsThePickedImageOver() throws Exception {
        Shell.seedUser(server);
        // The grid cell is found by its string in this test's zh-rCN locale.
        MyWebActivity web = (MyWebActivity) Shell.openFromGrid(Shell.openMain(server), R.string.e_func_schedule, MyWebActivity.class);
        WebView view = web.findViewById(R.id.web_view);
        String page = Shadows.shadowOf(view).getLastLoadedUrl();
        assertEquals(AppUrls.getSmrbH5Url(), page);
        assertTrue(page.startsWith(server.getBaseUrl().replaceAll("/$", "")));
        assertTrue(Shell.fetch(page).contains("<h1>h5</h1>"));
        MyWebJavaScriptInterface bridge = (MyWebJavaScriptInterface) Shadows.shadowOf(view).getJavascriptInterface("nativeMethod");
        assertEquals("Ann", bridge.getUserName());

        // The page asks for a file: the app lets the user pick an image and hands it to the page.
        Uri[][] picked = new Uri[1][];
        // Clears the recorded starts, so nextStarted returns the chooser that the file request
        // starts.
        AppRun.forgetStarted();
        // The callback stores the URIs in the one-slot array, because a lambda can only write
        // through an effectively final holder; no FileChooserParams are passed.
        Shadows.shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> picked[0] = uris, null);
        Intent chooser = AppRun.nextStarted();
        // The chooser wraps the actual pick request under EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Delivers the result of the chooser's start to the activity, which must pass the returned
        // URI on to the page's callback.
        Shadows.shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);
    }

    @Test
    public void aBillPageSharesItsBillByTheSharePanel() {
        Shell.seedUser(server);
        Shell.openMain(server);
        String bill = server.getBaseUrl() + "mobile-wap/filter/newWebsite/showSmartOfficeBillInfo";
        // Opened directly with the WEB_URL extra rather than by a scan.
        BrowserActivity browser = (BrowserActivity) AppRun.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(BrowserActivity.WEB_URL, bill));
        WebView web = AppRun.find(browser.getWindow().getDecorView(), WebView.class);
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        // Checked with startsWith, as more may follow the appended company id in the loaded URL.
        assertTrue(page.startsWith(bill + "?companyId=" + DalvevexPrefs.getCompanyId()));

        SonicJavaScriptInterface bridge = (SonicJavaScriptInterface) Shadows.shadowOf(web).getJavascriptInterface("nativeMethod");
        bridge.share(42);
        // Lets the share panel dialog come up, so that getLatestDialog returns it.
        AppRun.idle();
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppRun.forgetStarted();
        panel.findViewById(R.id.ll_fx_qq).performClick();
        // The QQ cell starts a chooser, and the ACTION_SEND it wraps is taken from EXTRA_INTENT.
        Intent send = AppRun.awaitStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must end with the loaded page URL directly followed by the shared id,
        // here "42".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(page + "42"));
    }
}
