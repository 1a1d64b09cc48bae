/*
 * Covers the company-management screen reached from the home title's popup: which rows offer
 * editing, the create and join entries, and editing a company's short name, website limit and
 * logo. openManage taps the title and then the management entry in the latest popup, and opens the
 * activity that starts. rowOf climbs from a company's name to its row in the company list. Results
 * from the edit screen and the image picker are handed back to the info screen through
 * Robolectric's receiveResult, and the test then polls the server's store and UserPrefs until each
 * change lands.
 */
package com.dalvevex.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.entry.mvp.companies.ManageCompanyActivity;
import com.dalvevex.entry.mvp.companies.info.CompanyInfoActivity;
import com.dalvevex.entry.mvp.edit.EditActivity;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import standin.server.ApiServer;
import standin.server.Store;

/** Managing companies from the title's popup, and editing one's short name and logo. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class CompaniesTest {
    /**
     * A fresh server per test instance, shut in stop() after each test.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsCompaniesAndOpensCreateAndJoin() {
        Store.User ann = EntryRun.seedUser(server, "Ann", "Acme");
        Store.User bob = server.getStore().seedUser("65", "92222222", "other1", "Bob", "Beta");
        // The logged-in user joins the second user's company with false as the last argument; the
        // checks below expect editing to be offered only on the user's own company row.
        server.getStore().addMember(ann.id, bob.currentCompanyId, false);
        Activity manage = openManage(EntryRun.openMain(server));

        // Only the company Ann administers can be edited.
        AppRun.idleUntil(() -> EntryRun.withText(manage, "Beta") != null, 10000);
        assertEquals(View.VISIBLE, rowOf(manage, "Acme").findViewById(R.id.tv_edit).getVisibility());
        assertEquals(View.GONE, rowOf(manage, "Beta").findViewById(R.id.tv_edit).getVisibility());

        // Create and join are checked only by the routes they ask for.
        manage.findViewById(R.id.ll_create).performClick();
        assertNotNull(EntryRun.asked("/login/CreateCompanyActivity"));
        manage.findViewById(R.id.ll_join).performClick();
        assertNotNull(EntryRun.asked("/login/ChooseActivity"));
    }

    @Test
    public void editsTheCompanysShortNameAndLogo() throws IOException {
        Store.User ann = EntryRun.seedUser(server, "Ann", "Acme");
        // The store's company object is kept so its nickName and photoUrl can be polled after the
        // app sends changes to the server.
        Store.Company acme = server.getStore().company(ann.currentCompanyId);
        Activity manage = openManage(EntryRun.openMain(server));
        AppRun.idleUntil(() -> EntryRun.withText(manage, "Acme") != null, 10000);
        rowOf(manage, "Acme").performClick();
        // Clicking a row starts the company info screen; its intent is opened here and checked by
        // class.
        Activity info = AppRun.open(AppRun.nextStarted());
        assertEquals(CompanyInfoActivity.class, info.getClass());

        // The short name: at most 10 characters.
        info.findViewById(R.id.ll_nickname).performClick();
        Intent editName = AppRun.nextStarted();
        Activity edit = AppRun.open(editName);
        assertEquals(EditActivity.class, edit.getClass());
        EditText field = edit.findViewById(R.id.et);
        // The field's length limit cuts this 21-character text to its first 10 characters, "Acme
        // Holdi".
        field.setText("Acme Holdings Limited");
        assertEquals("Acme Holdi", field.getText().toString());
        EntryRun.clickText(edit, "Done");
        // Done must finish the edit screen; its result intent is read next.
        assertTrue(edit.isFinishing());
        // Robolectric does not route results between activities by itself, so the edit screen's
        // result is handed to the info screen against the intent that started it.
        Shadows.shadowOf(info).receiveResult(editName, Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());
        // The info screen then saves the name on the server; the store is polled first, then the
        // shown text and the cached company name are checked.
        AppRun.idleUntil(() -> "Acme Holdi".equals(acme.nickName), 10000);
        assertEquals("Acme Holdi", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("Acme Holdi", UserPrefs.getCompanyName());

        // The website (the company's description line) takes up to 200.
        info.findViewById(R.id.ll_website).performClick();
        // Only the started intent is checked here: the website editor is asked for a 200-character
        // limit.
        assertEquals(200, AppRun.nextStarted().getIntExtra("limit", 0));

        // The logo: picked, compressed and uploaded, its URL saved for the company.
        info.findViewById(R.id.ll_logo).performClick();
        // The logo row starts the image picker, checked by its component class.
        Intent pick = AppRun.nextStarted();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        ImageItem picked = new ImageItem();
        // The picked item points at a real PNG file, so the app has an actual image to compress
        // and upload.
        picked.path = png().getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(picked);
        // The picker's result is delivered by hand, with the picked items under the extra key the
        // picker uses.
        Shadows.shadowOf(info).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", items));
        AppRun.idleUntil(() -> acme.photoUrl != null, 10000);
        // The stored URL ends in the uploaded file's name; looking that name up among the store's
        // uploads proves the file reached the server.
        String name = acme.photoUrl.substring(acme.photoUrl.lastIndexOf('/') + 1);
        assertNotNull(server.getStore().upload(name));
        // The cached photo URL is updated after the server call, so it is polled until it matches
        // the company's.
        AppRun.idleUntil(() -> acme.photoUrl.equals(UserPrefs.getCompanyPhotoUrl()), 10000);
    }

    /** Taps the home title, then the popup's management entry; opens the screen it starts. */
    private static Activity openManage(MainEntryActivity main) {
        main.findViewById(R.id.tv_company).performClick();
        // The popup is not an activity view, so it is taken as the latest popup window Robolectric
        // recorded.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_management).performClick();
        Activity manage = AppRun.open(AppRun.awaitStarted());
        assertEquals(ManageCompanyActivity.class, manage.getClass());
        return manage;
    }

    /**
     * Climbs from the company's name until the parent is the ll_company container, so the returned
     * view is that company's row, on which tv_edit is looked up and clicks go. If the name is not
     * shown, withText returns null and this fails.
     */
    private static View rowOf(Activity manage, String company) {
        View row = EntryRun.withText(manage, company);
        while (((View) row.getParent()).getId() != R.id.ll_company) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A small picture in the app's cache, as the picker hands back. */
    private static File png() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        // A 64×64 bitmap filled with one colour and written as PNG; try-with-resources closes the
        // stream before the file's path is handed on.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2266aa);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
