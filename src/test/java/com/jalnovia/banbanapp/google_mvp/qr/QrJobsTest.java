/*
 * Robolectric tests of what ServicesRun.scan opens for different scanned texts. A comma-separated
 * invoice code opens InvoiceActivity, a parcel number opens ExpressActivity, a server URL with a
 * code opens BSSLoginActivity, and Base64 JSON opens FrontServiceActivity. Each test seeds the
 * matching record in the server's ServicesState, scans, acts on the opened screen and checks the
 * server record. Several tests scan the same text twice to check that a claim can't be repeated.
 * HarbourGeocoder is applied only to the parcel test, and dialogShows() searches showing dialogs
 * for a message.
 */
package com.jalnovia.banbanapp.google_mvp.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.Manifest;
import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.TextView;

import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.invoice.InvoiceActivity;
import com.jalnovia.banbanapp.google_mvp.invoice.log.InvoiceLogActivity;
import com.jalnovia.banbanapp.google_mvp.qr.bss.BSSLoginActivity;
import com.jalnovia.banbanapp.google_mvp.qr.express.ExpressActivity;
import com.jalnovia.banbanapp.google_mvp.qr.front.FrontServiceActivity;
import com.jalnovia.banbanapp.google_mvp.qr.leaselog.LeaseLogActivity;
import com.jalnovia.banbanapp.google_mvp.qr.lost.LostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.server.ApiServer;
import standin.server.ServicesState;
import standin.server.Store;

/** What the scanner does with the codes of invoices, parcels, the BSS web login and a front desk. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class QrJobsTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anInvoiceIsClaimedFromItsCodeOnce() {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        // The invoice's code and number equal the third and fourth comma-separated fields of the
        // scanned text.
        ServicesState.Invoice invoice = ServicesState.of(server.getStore()).addInvoice("044031900111", "20881234", 1);
        MainEntryActivity main = ServicesRun.openMain(server);

        Activity screen = ServicesRun.scan(main, "01,04,044031900111,20881234,318.00,20240105,12345,ABCD");
        assertEquals(InvoiceActivity.class, screen.getClass());
        // The number shown is the fourth field of the scanned text.
        assertEquals("20881234", ((TextView) screen.findViewById(R.id.tv_number)).getText().toString());
        AppRun.click(screen, R.id.btn_pick);
        // Claiming opens the invoice log and records Ann as claimer on the server.
        AppRun.awaitStarted(InvoiceLogActivity.class);
        assertEquals(ann.id, invoice.claimedBy);

        // Scanned again, the invoice shows as received and can't be claimed twice.
        screen = ServicesRun.scan(main, "01,04,044031900111,20881234,318.00,20240105,12345,ABCD");
        assertEquals(main.getString(R.string.received), ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());
        // On the second scan, the claim button is GONE, so the invoice can't be claimed twice.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.btn_pick).getVisibility());
    }

    @Test
    @Config(shadows = QrJobsTest.HarbourGeocoder.class)
    public void aParcelIsRegisteredAtTheNearestProjectAndOnlyOnce() {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        ServicesState services = ServicesState.of(server.getStore());
        // Two projects at different coordinates. The phone at (22.2855, 114.1577) is 0.0005° and
        // 0.0003° from Harbour Centre, but about 0.02° and 0.24° from Airport Hub, so Harbour
        // Centre, id 41, is nearest.
        services.placeProject(41, "Harbour Centre", 22.2860, 114.1580);
        services.placeProject(42, "Airport Hub", 22.3080, 113.9185);
        MainEntryActivity main = ServicesRun.openMain(server);
        // Location permission is granted before the scan, so the express screen can read the
        // position.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.2855);
        here.setLongitude(114.1577);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The enabled GPS provider reports this position as its last known location.
        Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Activity express = ServicesRun.scan(main, "SF1234567890123");
        assertEquals(ExpressActivity.class, express.getClass());
        TextView where = express.findViewById(R.id.location_tv);
        // The location label shows the nearest project's name once it has been worked out.
        AppRun.idleUntil(() -> "Harbour Centre".equals(where.getText().toString()), 10000);
        AppRun.click(express, R.id.btn_get_self);
        AppRun.idleUntil(() -> services.parcel("SF1234567890123") != null, 10000);
        assertEquals(ann.id, services.parcel("SF1234567890123").userId);
        // Registering for herself stores the parcel under Ann and project 41.
        assertEquals(41, services.parcel("SF1234567890123").projectId);

        // Scanned again, the number is refused and the app says who took the parcel.
        Activity again = ServicesRun.scan(main, "SF1234567890123");
        TextView there = again.findViewById(R.id.location_tv);
        AppRun.idleUntil(() -> "Harbour Centre".equals(there.getText().toString()), 10000);
        // A second registration of the same number brings up the "already taken" dialog, and still
        // only one parcel exists.
        AppRun.click(again, R.id.btn_get_other);
        AppRun.idleUntil(() -> dialogShows("This parcel was already taken"), 10000);
        assertEquals(1, services.parcels.size());
    }

    @Test
    public void theBssWebPageIsLoggedInFromItsCode() {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        ServicesState.BssCode code = ServicesState.of(server.getStore()).newBssCode();
        MainEntryActivity main = ServicesRun.openMain(server);

        // The scanned text is the server's own URL with the code as query parameter. This is what
        // routes the scan to the BSS login.
        Activity login = ServicesRun.scan(main, server.getBaseUrl() + "filter/qrcode/scan?code=" + code.code);
        assertEquals(BSSLoginActivity.class, login.getClass());
        // The code is marked scanned before Ann confirms. Only the OK button then binds her id and
        // closes the screen.
        AppRun.idleUntil(() -> code.scanned, 10000);
        AppRun.click(login, R.id.btn_ok);
        AppRun.idleUntil(login::isFinishing, 10000);
        assertEquals(ann.id, code.userId);
    }

    @Test
    public void aFrontDeskCodeLeadsToTheBorrowedGoodsAndTheLostAndFound() {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        ServicesState.of(server.getStore()).addLease(ann.id, "Umbrella", "Harbour Centre");
        MainEntryActivity main = ServicesRun.openMain(server);
        // The front desk code is JSON encoded as Base64 without line breaks, naming type 1003 and
        // project 41.
        String frontDesk = Base64.encodeToString("{\"type\":1003,\"params\":{\"projectId\":41}}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        Activity front = ServicesRun.scan(main, frontDesk);
        assertEquals(FrontServiceActivity.class, front.getClass());
        AppRun.click(front, R.id.ll_lease_log);
        Activity leases = AppRun.open(AppRun.awaitStarted(LeaseLogActivity.class));
        RecyclerView list = leases.findViewById(R.id.leaselog_mrv);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000);
        // Ann's one lease is listed with its place.
        assertNotNull(ServicesRun.withText(AppRun.row(list, 0), "Harbour Centre"));

        // The lost-and-found button is clicked on the front screen itself, which is still open
        // after the lease log started.
        AppRun.click(front, R.id.ll_lost);
        assertEquals(LostActivity.class, AppRun.open(AppRun.awaitStarted(LostActivity.class)).getClass());
    }

    /** The phone's geocoder: every place is on Harbour Road. */
    @Implements(Geocoder.class)
    public static class HarbourGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reporting the geocoder as present lets the app call getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // One address is returned whatever the maxResults or position: "1 Harbour Road" with
            // the asked coordinates.
            Address address = new Address(Locale.ROOT);
            address.setAddressLine(0, "1 Harbour Road");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    private static boolean dialogShows(String text) {
        // Every dialog shown so far is checked, but only one still showing and containing the text
        // counts.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ServicesRun.withText(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }
}
