/*
 * Tests joining an existing company from the standalone join screen, in both of its modes. Each
 * test seeds Ann with a company and Bob without one. It then logs Bob in, which lands on the
 * choose screen, and opens the join screen through its router call. The code path first types a
 * wrong code, which must show an inline error, then the company's real code, and then joins. The
 * QR path feeds a scanned invitation back through onActivityResult and confirms on the invitation
 * screen. A third test checks that an unusable scan result starts nothing and leaves the screen
 * open.
 */
package com.dalvevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.login.bean.JoinCompanyBean;
import com.dalvevex.login.create.ChooseActivity;
import com.dalvevex.login.join.JoinCompanyActivity;
import com.dalvevex.login.qr.QRJoinActivity;
import com.dalvevex.login.result.JoinResultActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.activity.ScanQrActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;

/** The standalone join screen (/login/JoinCompanyActivity): by code, and by an invitation QR code (/login/QRJoinActivity). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class JoinCompanyTest {
    private final ApiServer server = AppRun.server();
    private final Store store = server.getStore();
    /**
     * ann and bob are set only by joinScreenAsBob, so they stay null until a test calls it.
     */
    private Store.User ann;
    private Store.User bob;

    @After
    public void stop() {
        server.stop();
    }

    /** Ann runs Acme; Bob, without a company, logs in and opens the join screen. */
    private Activity joinScreenAsBob() {
        ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        // Bob is seeded with a null company, and that is what sends his login to ChooseActivity
        // below.
        bob = store.seedUser("65", "92345678", "secret2", "Bob", null);
        Activity login = PasswordLoginTest.openLoginScreen(server);
        PasswordLoginTest.enter(login, "92345678", "secret2");
        AppRun.awaitStarted(ChooseActivity.class);
        // The join screen is opened through the router with the login activity as context, once
        // the choose screen has started. It is not reached through the choose screen's own views.
        RouteNavigator.LoginRouter.openJoinCompany(login);
        return AppRun.open(AppRun.awaitStarted(JoinCompanyActivity.class));
    }

    /**
     * Casts the view to TextView, so the id must name a TextView or a ClassCastException is
     * thrown.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void findsTheCompanyByItsCodeAndJoins() {
        Activity join = joinScreenAsBob();
        AppRun.click(join, R.id.rl_locate_id);
        Ui.type(join, R.id.et, "ZZZZ");
        AppRun.click(join, R.id.btn_next);
        // The error for an unknown code arrives after the lookup's reply, so the test polls until
        // tv_msg is visible before reading its text.
        AppRun.idleUntil(() -> join.findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE, 10000);
        assertEquals(join.getString(R.string.lg_in_code_error), text(join, R.id.tv_msg));

        // The real code is read from the store, so the test does not depend on how the server
        // makes codes.
        Ui.type(join, R.id.et, store.company(ann.currentCompanyId).inCode);
        AppRun.click(join, R.id.btn_next);
        AppRun.idleUntil(() -> join.findViewById(R.id.ll_join).getVisibility() == View.VISIBLE, 10000);
        assertEquals("Acme", text(join, R.id.tv_company_name));
        AppRun.click(join, R.id.btn_join);

        Intent result = AppRun.awaitStarted(JoinResultActivity.class);
        // The join outcome is handed to JoinResultActivity as a serializable extra. The test reads
        // its result field from the intent, and the membership check below confirms the join on
        // the server side.
        assertEquals(1, ((JoinCompanyBean) result.getSerializableExtra(JoinResultActivity.KEY_RESULT)).getResult());
        assertNotNull(store.membership(bob.id, ann.currentCompanyId));
    }

    @Test
    public void aScannedInvitationShowsTheInviterAndJoins() {
        Activity join = joinScreenAsBob();
        AppRun.click(join, R.id.rl_qr_code);
        // With rl_qr_code chosen, btn_next opens the scanner instead of submitting a code.
        AppRun.click(join, R.id.btn_next);
        AppRun.awaitStarted(ScanQrActivity.class);
        // The scanner itself is not run. Its reply goes straight to the join activity with request
        // code 666 and a "result" extra, built by Ui.inviteQr from the company id, the inviter's
        // id and the company name.
        Shadows.shadowOf(join).callOnActivityResult(666, Activity.RESULT_OK,
                new Intent().putExtra("result", Ui.inviteQr(ann.currentCompanyId, ann.id, "Acme")));

        Activity invited = AppRun.open(AppRun.awaitStarted(QRJoinActivity.class));
        // The inviter's name fills in after the screen opens, so the test waits for it before it
        // checks the company name.
        AppRun.idleUntil(() -> "Ann".equals(text(invited, R.id.tv_name)), 10000);
        assertEquals("Acme", text(invited, R.id.tv_company_name));
        AppRun.click(invited, R.id.btn_next);

        AppRun.awaitStarted(MainEntryActivity.class);
        assertNotNull(store.membership(bob.id, ann.currentCompanyId));
        // Joining by invitation also makes Ann's company the app's stored current company.
        assertEquals(ann.currentCompanyId, DalvevexPrefs.getCompanyId());
    }

    @Test
    public void anotherScannedCodeLeavesTheScreenAsItIs() {
        Activity join = joinScreenAsBob();
        // Clears the record of started activities, so nextStarted below sees only what the scan
        // result causes.
        AppRun.forgetStarted();
        // Another code passes the base64 check but decodes to no JSON.
        Shadows.shadowOf(join).callOnActivityResult(666, Activity.RESULT_OK, new Intent().putExtra("result", "12345678"));
        assertNull(AppRun.nextStarted());
        assertFalse(join.isFinishing());
    }
}
