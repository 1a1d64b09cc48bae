/*
 * Tests the administrator flows reached after a seeded administrator logs in on the password
 * screen: creating another company, sharing an invitation as an SMS link and as a QR image, and
 * adding staff row by row. Each test calls loginAsAnn first, which also sets the ann field the
 * later checks read, and then opens the next screen through RouteNavigator from the login
 * activity. Results are checked on screen, through toasts, dialogs and popups recorded by
 * Robolectric shadows, and also in the server's store and the saved preferences.
 */
package com.dalvevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.cache.StoragePaths;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.login.addstaff.AddStaffActivity;
import com.dalvevex.login.create.CreateCompanyActivity;
import com.dalvevex.login.invitation.InvitationActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.server.ApiServer;
import standin.server.Store;

/** What a company's administrator does: create another company, invite colleagues, add staff by hand. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class CompanyAdminTest {
    private final ApiServer server = AppRun.server();
    private final Store store = server.getStore();
    private Store.User ann;

    @After
    public void stop() {
        server.stop();
    }

    /** Ann, Acme's administrator, logs in on the login screen. */
    private Activity loginAsAnn() {
        // Sets the field before logging in, so the tests can use the administrator's and company's
        // ids afterwards.
        ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Activity login = PasswordLoginTest.openLoginScreen(server);
        PasswordLoginTest.enter(login, "91234567", "secret1");
        AppRun.awaitStarted(MainEntryActivity.class);
        // The login activity is returned as the context the routers are called from; main is only
        // awaited, not opened.
        return login;
    }

    @Test
    public void createsACompanyWithNameSizeAndIndustry() {
        RouteNavigator.LoginRouter.openCreateCompany(loginAsAnn(), false);
        Activity create = AppRun.open(AppRun.awaitStarted(CreateCompanyActivity.class));

        // The create button checks name, size and industry one at a time and reports the first one
        // missing; each step below fills one more.
        AppRun.click(create, R.id.activity_create_company_btn);
        assertEquals(create.getString(R.string.lg_companyName_error), AppRun.toast());
        Ui.type(create, R.id.activity_create_company_et, "Zeta");
        AppRun.click(create, R.id.activity_create_company_btn);
        assertEquals(create.getString(R.string.lg_select_CompanySize), AppRun.toast());
        AppRun.click(create, R.id.activity_create_company_popu);
        View sizes = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Row 1 of the size popup is stored as "6~10 " plus the people string.
        AppRun.tapRow(sizes.findViewById(R.id.popup_create_company_mrv), 1);
        AppRun.click(create, R.id.activity_create_company_btn);
        assertEquals(create.getString(R.string.lg_xuanze_hangye), AppRun.toast());
        // Row 2 of the industry list is stored as lg_cp3.
        AppRun.tapRow(create.findViewById(R.id.activity_create_company_mrv), 2);
        AppRun.click(create, R.id.activity_create_company_btn);

        Intent main = AppRun.awaitStarted(MainEntryActivity.class);
        assertTrue(main.getBooleanExtra("true_or_false", false));
        // The new company's id comes from preferences, so the app has switched to it; the creator
        // is its admin and the token's session points at it.
        Store.Company zeta = store.company(DalvevexPrefs.getCompanyId());
        assertEquals("Zeta", zeta.name);
        assertEquals("6~10 " + create.getString(R.string.people), zeta.scale);
        assertEquals(create.getString(R.string.lg_cp3), zeta.business);
        assertTrue(store.membership(ann.id, zeta.id).admin);
        assertEquals(zeta.id, store.session(DalvevexPrefs.getToken()).companyId);
    }

    @Test
    public void theInvitationOffersALinkAndAQrCodeToJoin() throws Exception {
        RouteNavigator.LoginRouter.openInvitation(loginAsAnn());
        Activity invitation = AppRun.open(AppRun.awaitStarted(InvitationActivity.class));
        assertEquals("Acme", ((TextView) invitation.findViewById(R.id.tv_company_name)).getText().toString());

        AppRun.click(invitation, R.id.btn_link);
        // The share dialog's message item starts an SMS intent whose sms_body holds the join link
        // with the token, user id and company id.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_message));
        String sms = AppRun.awaitStarted().getStringExtra("sms_body");
        assertTrue(sms, sms.contains("filter/secOfcManager/home?token=" + DalvevexPrefs.getToken()
                + "&userId=" + ann.id + "&companyId=" + ann.currentCompanyId));

        // Kept so the wait below can tell when a new dialog replaces it.
        Dialog shareDialog = ShadowDialog.getLatestDialog();
        AppRun.click(invitation, R.id.ll_qr_code);
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != shareDialog, 10000);
        // The QR image is written to the app root directory under a name built from the user and
        // company ids; decoding it with ZXing must give the same invitation text the scan test
        // feeds to choose company.
        File qr = new File(StoragePaths.getAppRootDir(invitation), "bb_qr_" + ann.id + "_" + ann.currentCompanyId + ".jpg");
        Bitmap image = BitmapFactory.decodeFile(qr.getPath());
        // getPixels fills ARGB ints row by row with a stride of one width, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertEquals(Ui.inviteQr(ann.currentCompanyId, ann.id, "Acme"), text);
    }

    @Test
    public void addsStaffByHandEachRowNeedingANameAndAValidPhone() {
        RouteNavigator.LoginRouter.openInvitation(loginAsAnn());
        Activity invitation = AppRun.open(AppRun.awaitStarted(InvitationActivity.class));
        AppRun.click(invitation, R.id.ll_hand);
        Activity addStaff = AppRun.open(AppRun.awaitStarted(AddStaffActivity.class));
        RecyclerView rows = addStaff.findViewById(R.id.recycler_view);

        // Saving with an empty row is refused with lg_input_information.
        AppRun.click(addStaff, R.id.fl_right);
        assertEquals(addStaff.getString(R.string.lg_input_information), AppRun.toast());
        ((EditText) AppRun.row(rows, 0).findViewById(R.id.et_name)).setText("Fay");
        ((EditText) AppRun.row(rows, 0).findViewById(R.id.et_phone)).setText("1380013800");
        // A 10-digit number fails the 11-digit mainland rule, so the row is refused with
        // lg_input_information_error.
        AppRun.click(addStaff, R.id.fl_right);
        assertEquals(addStaff.getString(R.string.lg_input_information_error), AppRun.toast());

        ((EditText) AppRun.row(rows, 0).findViewById(R.id.et_phone)).setText("13800138000");
        // With 11 digits starting with 1 the row is saved, and the new user is stored under code
        // 86.
        AppRun.click(addStaff, R.id.fl_right);
        AppRun.idleUntil(() -> store.userByPhone("86", "13800138000") != null, 10000);
        Store.User fay = store.userByPhone("86", "13800138000");
        assertEquals("Fay", fay.name);
        assertNotNull(store.membership(fay.id, ann.currentCompanyId));
        String added = addStaff.getString(R.string.lg_successfully_added);
        // The view is checked for before its text because the latest dialog may not yet be the
        // result dialog and may have no tv_title.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null && added.contentEquals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText()), 10000);
        ViewGroup message = ShadowDialog.getLatestDialog().findViewById(R.id.fl_container);
        // The message's first child reports how many colleagues were added and to which company.
        assertEquals("Added 1 colleague to Acme", ((TextView) message.getChildAt(0)).getText().toString());
        // Closing the result dialog finishes the add-staff screen.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        assertTrue(addStaff.isFinishing());
    }
}
