/*
 * Covers the choose-company screen a login lands on when the user has no company, with users and
 * companies seeded in the server's store. Joining by code passes the QR-entry confirm screen and
 * ends on a result screen whose text shows whether the join waits for approval or is done, while
 * the store is checked for a pending audit or a membership. A scanned invitation comes back as an
 * activity result carrying the invitation text; anything else leaves the screen as it is.
 * chooseAsBob and confirmJoin hold the shared login and confirm steps.
 */
package com.dalvevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.login.create.ChooseActivity;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.dalvevex.login.enter.QrEntryActivity;
import com.dalvevex.login.result.JoinResultActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;

/** "Choose company", where a login without a company lands: join by code or by a scanned QR code. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class ChooseCompanyTest {
    private final ApiServer server = AppRun.server();
    /**
     * Taken from this instance's server, so seeds and checks use the store the app talks to.
     */
    private final Store store = server.getStore();

    @After
    public void stop() {
        server.stop();
    }

    /** Bob, who has no company, logs in and lands on "choose company". */
    private Activity chooseAsBob() {
        // The null last argument seeds the user without a company, which is what sends the login
        // to choose company.
        store.seedUser("65", "92345678", "secret2", "Bob", null);
        Activity login = PasswordLoginTest.openLoginScreen(server);
        PasswordLoginTest.enter(login, "92345678", "secret2");
        return AppRun.open(AppRun.awaitStarted(ChooseActivity.class));
    }

    /** Confirms on the QR-entry screen the app opened and returns the result screen. */
    private Activity confirmJoin() {
        Activity entry = AppRun.open(AppRun.awaitStarted(QrEntryActivity.class));
        // The confirm button lives in the fragment tagged "qrEntry" inside the entry activity.
        AppRun.click(Ui.inFragment(entry, "qrEntry", R.id.btn_ok));
        return AppRun.open(AppRun.awaitStarted(JoinResultActivity.class));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aSixCharacterCodeAsksToJoinAFourCharacterCodeJoinsAtOnce() {
        Store.Company acme = store.company(store.seedUser("65", "91234567", "secret1", "Ann", "Acme").currentCompanyId);
        Store.Company beta = store.company(store.seedUser("65", "95678901", "secret3", "Eve", "Beta").currentCompanyId);
        Activity choose = chooseAsBob();
        Store.User bob = store.userByPhone("65", "92345678");

        // Five characters is rejected on the screen itself with company_number_error.
        Ui.type(choose, R.id.et_code, "12345");
        AppRun.click(choose, R.id.tv_ok);
        assertEquals(choose.getString(R.string.company_number_error), AppRun.toast());

        // beta.code files a join request: the result says to wait for agreement, and the store
        // holds a pending audit but no membership.
        Ui.type(choose, R.id.et_code, beta.code);
        AppRun.click(choose, R.id.tv_ok);
        Activity result = confirmJoin();
        assertEquals(result.getString(R.string.lg_wait_for_agress), text(result, R.id.tv_desc));
        assertNotNull(store.pendingAudit(bob.id, beta.id));
        assertNull(store.membership(bob.id, beta.id));
        // still without a company, the re-login after the request brings "choose company" back
        choose = AppRun.open(AppRun.awaitStarted(ChooseActivity.class));

        // acme.inCode joins at once: the result names the company and the store holds a
        // membership.
        Ui.type(choose, R.id.et_code, acme.inCode);
        AppRun.click(choose, R.id.tv_ok);
        result = confirmJoin();
        assertEquals(result.getString(R.string.lg_join_success, "Acme"), text(result, R.id.tv_desc));
        assertNotNull(store.membership(bob.id, acme.id));
        AppRun.click(result, R.id.btn_next);
        AppRun.awaitStarted(MainEntryActivity.class);
        // the re-login clears the stored login, then stores the company before the token
        AppRun.idleUntil(() -> acme.id.equals(DalvevexPrefs.getCompanyId()) && store.session(DalvevexPrefs.getToken()) != null, 10000);
        // The token's session on the server is bound to the joined company.
        assertEquals(acme.id, store.session(DalvevexPrefs.getToken()).companyId);
    }

    @Test
    public void aScannedInvitationJoinsAtOnceAndOpensMain() {
        Store.User ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Activity choose = chooseAsBob();
        AppRun.click(choose, R.id.rl_add);
        AppRun.awaitStarted(ScanQrActivity.class);
        // Feeds the scan result straight back as if the scanner returned the invitation text
        // Ui.inviteQr builds for the company and its inviter.
        Shadows.shadowOf(choose).callOnActivityResult(666, Activity.RESULT_OK,
                new Intent().putExtra("result", Ui.inviteQr(ann.currentCompanyId, ann.id, "Acme")));

        Intent entry = AppRun.awaitStarted(QrEntryActivity.class);
        // The QR-entry screen is expected to start with type 3 for a scanned invitation.
        assertEquals(3, entry.getIntExtra("type", 0));
        AppRun.click(Ui.inFragment(AppRun.open(entry), "qrEntry", R.id.btn_ok));
        AppRun.awaitStarted(MainEntryActivity.class);
        Store.User bob = store.userByPhone("65", "92345678");
        // No approval step here: the membership exists right away and the session moves to that
        // company.
        assertNotNull(store.membership(bob.id, ann.currentCompanyId));
        assertEquals(ann.currentCompanyId, store.session(DalvevexPrefs.getToken()).companyId);
    }

    @Test
    public void anotherScannedCodeLeavesTheScreenAsItIs() {
        Activity choose = chooseAsBob();
        // Clears recorded starts so nextStarted sees only what this result starts.
        AppRun.forgetStarted();
        // Another code passes the base64 check but decodes to no JSON.
        Shadows.shadowOf(choose).callOnActivityResult(666, Activity.RESULT_OK, new Intent().putExtra("result", "12345678"));
        // Nothing is started and the screen stays open.
        assertNull(AppRun.nextStarted());
        assertFalse(choose.isFinishing());
    }
}
