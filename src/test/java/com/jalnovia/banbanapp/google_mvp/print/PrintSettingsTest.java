/*
 * Robolectric tests of the print settings for an application. openSettings() seeds Ann and Bob,
 * and submit() posts an application straight to the server's saveAuditApply endpoint with OkHttp.
 * openSettings() then walks the examine function, Ann's own applications, the first application's
 * detail and its print icon to reach PrintSettingActivity. The tests check the copy counter's
 * lower bound, the confirm dialog leading to one printer query, a scanned non-printer code, and
 * the price shown for a page range.
 */
package com.jalnovia.banbanapp.google_mvp.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.examine.detail.ExamineDetailActivity;
import com.jalnovia.banbanapp.google_mvp.print.setting.PrintSettingActivity;
import com.jalnovia.banbanapp.google_mvp.print.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.ApiServer;
import standin.server.Store;

/** Print settings of an application (from its detail): at least one copy, then the job is sent. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class PrintSettingsTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anApplicationIsPrintedInAtLeastOneCopy() throws IOException {
        Activity settings = openSettings();

        TextView copies = settings.findViewById(R.id.tv_number);
        // At one copy, decreasing is refused with the print_error toast.
        AppRun.click(settings, R.id.fl_little);
        assertEquals(settings.getString(R.string.print_error), AppRun.toast());
        AppRun.click(settings, R.id.fl_add);
        // One copy plus one gives 2, shown through the print_copy format.
        assertEquals(String.format(settings.getString(R.string.print_copy), 2), copies.getText().toString());
        // ServerCalls counts the requests the app makes while it is open. Try-with-resources
        // closes it once the check is done.
        try (AppRun.ServerCalls calls = new AppRun.ServerCalls()) {
            AppRun.click(settings, R.id.tv_print);
            // Printing first shows a confirmation dialog. The wait ends only when the latest
            // dialog is one that has its own tv_print button.
            AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_print) != null, 10000);
            Dialog confirm = ShadowDialog.getLatestDialog();
            AppRun.click(confirm.findViewById(R.id.tv_print));
            // Confirming makes the app ask the server about the printer exactly once.
            AppRun.idleUntil(() -> calls.count("printer/queryPrinter") == 1, 10000);
        }
    }

    @Test
    public void aScannedCodeThatIsNoPrintersLeavesTheSettingsOpen() throws IOException {
        Activity settings = openSettings();
        AppRun.click(settings, R.id.tv_print);
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_print) != null, 10000);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_print));
        // Confirming without the ServerCalls counter leads to the scanner, whose intent is
        // answered directly.
        Intent scan = AppRun.awaitStarted(ScanQrActivity.class);
        // "hello" is no printer's code. The settings screen has to stay open rather than finish.
        Shadows.shadowOf(settings).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "hello"));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aPageRangeIsPricedByItsOwnPages() throws IOException {
        Activity settings = openSettings();
        AppRun.click(settings, R.id.ll_range);
        Intent range = AppRun.awaitStarted(SettingActivity.class);
        // Pages three to five, as the range screen returns them: three pages, A4 black and white.
        Shadows.shadowOf(settings).receiveResult(range, Activity.RESULT_OK, new Intent().putExtra("select_Member_type", "3,5"));
        // The price info is formatted with 0.2 per page, 3 pages (three to five inclusive) and 1
        // copy. The total is 0.2 × 3 × 1 = 0.6.
        assertEquals(String.format(settings.getString(R.string.print_price_info), 0.2f, 3, 1),
                ((TextView) settings.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(String.format(settings.getString(R.string.print_total_price), 0.6f),
                ((TextView) settings.findViewById(R.id.tv_price)).getText().toString());
    }

    /** Ann's application, sent for Bob's approval, opened from its detail in the print settings. */
    private Activity openSettings() throws IOException {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        Store.User bob = server.getStore().createUser("65", "92222222", "Bob", "other1");
        server.getStore().addMember(bob.id, ann.currentCompanyId, false);
        // The app is opened before submit(), which reads the token that DalvevexPrefs holds for
        // the logged-in user.
        MainEntryActivity main = ServicesRun.openMain(server);
        // Ann sent an application for Bob's approval (the first form of her company).
        submit("{\"auditFormId\":3001,\"formData\":\"{\\\"items\\\":[]}\",\"auditUserId\":[" + bob.id + "]}");

        // AppRun.forgetStarted follows, so the await for the "mine" list matches only what the
        // next click starts.
        Activity examine = ServicesRun.openFunction(main, R.string.e_func_examine);
        AppRun.forgetStarted();
        AppRun.click(examine, R.id.activity_examine_home_tv_mine);
        // No class is given, so this takes whichever screen the "mine" click started.
        Activity mine = AppRun.open(AppRun.awaitStarted());
        RecyclerView applications = mine.findViewById(R.id.fragment_examine_list_mrv);
        // Both the adapter count and the child count are checked, so a row view exists to tap.
        AppRun.idleUntil(() -> applications.getAdapter().getItemCount() > 0 && applications.getChildCount() > 0, 10000);
        AppRun.forgetStarted();
        AppRun.tapRow(applications, 0);
        Activity detail = AppRun.open(AppRun.awaitStarted(ExamineDetailActivity.class));
        RecyclerView rows = detail.findViewById(R.id.fragment_examine_detail_rv);
        // The print icon only exists once the detail rows have loaded.
        AppRun.idleUntil(() -> rows.findViewById(R.id.iv_print) != null, 10000);
        AppRun.forgetStarted();
        // Laying out first gives the icon bounds, so the tap lands on it.
        AppRun.layout(rows);
        AppRun.tap(rows, rows.findViewById(R.id.iv_print));
        return AppRun.open(AppRun.awaitStarted(PrintSettingActivity.class));
    }

    private void submit(String object) throws IOException {
        // The application is wrapped in "object", and the current token is sent under commonParam,
        // as the endpoint takes it.
        String body = "{\"object\":" + object + ",\"commonParam\":{\"token\":\"" + DalvevexPrefs.getToken() + "\"}}";
        Request request = new Request.Builder()
                .url(server.getBaseUrl() + "banbanbao-api/secAuditTypeInfoRestful/saveAuditApply")
                .post(RequestBody.create(MediaType.parse("application/json"), body))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The request counts as accepted when the response body contains the quoted code
            // "0000".
            assertTrue(response.body().string().contains("\"0000\""));
        }
    }
}
