/*
 * Drives an admin from the invitation screen into the contacts picker and checks that only the
 * contact he picks becomes a user and a member of his company on the test server. The picker reads
 * contacts from PhoneBook, a provider that serves two phone rows and is registered under the
 * contacts authority before the invitation screen opens, so the picker's query reaches it. The
 * server is stopped after each test.
 */
package com.jalnovia.banbanapp.activity.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.login.invitation.InvitationActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.JbRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;

/** Importing staff from the phone's contacts, from the invitation screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class ContactsImportTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, which stop()
     * shuts down afterwards.
     */
    private final ApiServer server = AppRun.server();

    /** The device's contacts: name and number each (phone rows only). */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor always carries both columns, so a query on any other URI gets an empty
            // cursor rather than null. Only the phone content URI gets Cleo and Dan, in that
            // order.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                cursor.addRow(new Object[]{"Cleo", "555-0101"});
                cursor.addRow(new Object[]{"Dan", "555-0102"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The permission library checks the write permission by adding a row.
            return android.content.ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reports one deleted row and, below, zero updated rows; neither call changes the rows
            // that query serves.
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anAdminImportsTheContactsHePicks() {
        JbRun run = JbRun.team(server);
        Activity main = JbRun.main(server, JbRun.ANN);
        // Granted before any screen opens, so the picker can read the provider without a
        // permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Registers PhoneBook under ContactsContract.AUTHORITY, so the app's contacts queries land
        // on it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        RouteNavigator.LoginRouter.openInvitation(main);
        Activity invitation = AppRun.open(AppRun.awaitStarted(InvitationActivity.class));
        AppRun.click(invitation, com.dalvevex.login.R.id.ll_list);
        Activity book = AppRun.open(AppRun.awaitStarted(AddAddressBookActivity.class));
        ListView list = book.findViewById(R.id.address_listview);
        // Waits up to 10 seconds for the adapter to hold both rows. Cleo is row 0 because the
        // provider adds her first.
        AppRun.idleUntil(() -> list.getAdapter() != null && JbRun.items(list).getCount() == 2, 10000);

        // Nothing picked: nothing is sent.
        AppRun.click(book, R.id.title_right_tv);
        // With nothing picked, the confirm button only shows this toast and the screen stays open.
        assertEquals(book.getString(R.string.info24), AppRun.toast());

        // Picks row 0, Cleo, then confirms. The screen finishing is the sign that the import has
        // been answered.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.click(book, R.id.title_right_tv);
        AppRun.idleUntil(book::isFinishing, 10000);
        // The store keys users by country code and digits. Cleo's "555-0101" must be found as
        // "5550101" under code "1", so the dash must be gone from the stored number.
        Store.User cleo = run.store.userByPhone("1", "5550101");
        assertNotNull(cleo);
        assertEquals("Cleo", cleo.name);
        assertNotNull(run.store.membership(cleo.id, run.company()));
        // Dan was not picked, so no user exists for his number.
        assertNull(run.store.userByPhone("1", "5550102"));
    }
}
