/*
 * A Robolectric test of printing from a scanned printer code. Before each test, the JVM's HTTP
 * proxy properties point at the ApiServer's port, and they are cleared after it along with
 * stopping the server. The test seeds a printer and a queued job for ServicesRun.PHONE, then scans
 * the printer's JSON code. It waits for the job list and the job's release, then opens the company
 * printing list and checks the printed job's row.
 */
package com.jalnovia.banbanapp.google_mvp.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.print.list.ListActivity;
import com.jalnovia.banbanapp.google_mvp.print.printing.CompanyPrintingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.PrintEndpoints;
import standin.server.Store;

/**
 * Printing: a printer's QR code lists the user's queued jobs and, once he is authenticated there,
 * releases them; the company printing list then shows what he printed. The print servers are
 * reached through the JVM's proxy setting, pointed at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class PrintTest {
    private final ApiServer server = AppRun.server();

    @Before
    public void proxy() {
        // Plain http.proxyHost and http.proxyPort route HTTP requests made through the JVM's proxy
        // setting to this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stop() {
        // The properties are JVM-wide, so they are cleared, or later tests in the same JVM would
        // still go through this proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void aQueuedJobIsReleasedAtThePrinterAndListedAsPrinted() {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        // The printer's id and reader name match the fields of the JSON code scanned below.
        PrintEndpoints.addPrinter(server.getStore(), "P-1", "ReaderA", ann.currentCompanyId);
        PrintEndpoints.Job job = PrintEndpoints.queue(server.getStore(), ServicesRun.PHONE, "Report.pdf", 3);
        MainEntryActivity main = ServicesRun.openMain(server);

        // The scanned text is a JSON object naming the printer and reader, and ServicesRun.scan
        // returns the screen it opens.
        Activity queued = ServicesRun.scan(main, "{\"initialId\":\"P-1\",\"readerName\":\"ReaderA\"}");
        assertEquals(ListActivity.class, queued.getClass());
        AppRun.idleUntil(() -> ServicesRun.withText(queued.getWindow().getDecorView(), "Report.pdf") != null, 10000);
        // The printer_file string is formatted with 1, the single queued file.
        assertNotNull(ServicesRun.withText(queued.getWindow().getDecorView(), queued.getString(R.string.printer_file, 1)));
        // Authenticated at the printer, the job is released there.
        AppRun.idleUntil(() -> job.printedAt != null, 10000);
        // Release also records Ann as the job's user, because she scanned the printer's code.
        assertEquals(ann.id, job.userId);

        Activity printing = ServicesRun.openFunction(main, R.string.e_func_print);
        assertEquals(CompanyPrintingActivity.class, printing.getClass());
        RecyclerView list = printing.findViewById(R.id.mrv);
        // The adapter's data is counted, so the wait ends when exactly one printed job is listed.
        AppRun.idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, 10000);
        assertNotNull(ServicesRun.withText(AppRun.row(list, 0), "Report.pdf"));
        // The row shows the job's name and the amount "1.50".
        assertNotNull(ServicesRun.withText(AppRun.row(list, 0), "1.50"));
    }
}
