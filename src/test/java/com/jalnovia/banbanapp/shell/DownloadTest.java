/*
 * Checks the attachment flow: a page in BrowserActivity calls the JavaScript bridge with a file
 * URL, DownloadActivity fetches that file from the ApiServer into StoragePaths.DOWNLOAD_DIR, and
 * its actions then start a viewer intent or show SendEmailDialog. The server's store holds the
 * upload and returns the name used in the file URL. Each action needs the download to finish
 * first, which the tests detect by ll_operate becoming visible.
 */
package com.jalnovia.banbanapp.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.StoragePaths;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.examine.download.DownloadActivity;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.jalnovia.banbanapp.google_mvp.web.SonicJavaScriptInterface;
import com.jalnovia.banbanapp.widget.SendEmailDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.server.ApiServer;

/** An attachment a web page names is downloaded from the server and opened in a viewer app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class DownloadTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aPagesAttachmentIsDownloadedThenOpened() throws Exception {
        Shell.seedUser(server);
        byte[] report = "quarterly report".getBytes(StandardCharsets.UTF_8);
        // putUpload stores the bytes with their MIME type and extension and returns the name the
        // file is served under below files/.
        String name = server.getStore().putUpload(report, "application/pdf", ".pdf");
        Shell.openMain(server);
        // The page URL carries the logged-in token; the test needs only the page's bridge, not its
        // content.
        Activity browser = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(BrowserActivity.WEB_URL, server.getBaseUrl() + "mobile-wap/filter/files?token=" + DalvevexPrefs.getToken()));
        WebView web = AppRun.find(browser.getWindow().getDecorView(), WebView.class);
        // Takes the object registered on the WebView as nativeMethod and calls it directly, as
        // page script would, with JSON naming the file URL.
        SonicJavaScriptInterface bridge = (SonicJavaScriptInterface) Shadows.shadowOf(web).getJavascriptInterface("nativeMethod");
        bridge.openFileWithFilePath("{\"fileUrl\":\"" + server.getBaseUrl() + "files/" + name + "\"}");

        Activity download = AppRun.open(AppRun.awaitStarted(DownloadActivity.class));
        // Starts the download; it finishes after the click returns, hence the wait below.
        AppRun.click(download, R.id.ll_download);
        View open = download.findViewById(R.id.ll_operate);
        AppRun.idleUntil(() -> open.getVisibility() == View.VISIBLE, 10000);
        // The file lands at DOWNLOAD_DIR/files/<name> and must hold exactly the uploaded bytes.
        assertArrayEquals(report, Files.readAllBytes(new File(StoragePaths.DOWNLOAD_DIR, "files/" + name).toPath()));

        // A made-up viewer is registered so the package manager can resolve the app's ACTION_VIEW
        // intent; with no handler the open action would have nothing to start.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "com.example.viewer.View";
        // The URI uses the app's FileProvider authority, PACKAGE plus .fileprovider, and the same
        // file and type the app sends, so the registered intent matches it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(
                        android.support.v4.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                                AppRun.PACKAGE + ".fileprovider", new File(StoragePaths.DOWNLOAD_DIR, "files/" + name)), "application/pdf"), viewer);
        // Forgets earlier starts so awaitStarted returns the viewer intent and not
        // DownloadActivity.
        AppRun.forgetStarted();
        AppRun.click(download, R.id.ll_open);
        Intent view = AppRun.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void theSendActionOfADownloadedFileOpensTheSendDialog() throws Exception {
        Shell.seedUser(server);
        String name = server.getStore().putUpload("minutes".getBytes(StandardCharsets.UTF_8), "application/pdf", ".pdf");
        Shell.openMain(server);
        // Opens DownloadActivity directly with the data and address extras, address being the file
        // URL, skipping the page.
        Activity download = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putExtra("data", "Minutes").putExtra("address", server.getBaseUrl() + "files/" + name));
        AppRun.click(download, R.id.ll_download);
        View send = download.findViewById(R.id.ll_operate);
        AppRun.idleUntil(() -> send.getVisibility() == View.VISIBLE, 10000);

        // Once the file is local, the send action shows SendEmailDialog as the latest dialog.
        AppRun.click(download, R.id.ll_send_emil);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SendEmailDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
