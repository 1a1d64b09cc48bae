package com.cyrinex.app.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.aldenex.meetrecord.Mt;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.app.common.bean.UserBean;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;
import standin.server.Store;

/** Choosing participants from the phone book and adding one by phone number (at most eight). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class PhoneBookTest {
    private final ApiServer server = AppRun.server();

    /** The device's phone book: its phone numbers (display name, number); other rows are kept nowhere. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Listed out of name order so the test can see the screen sort them. "Me" carries Ann's
         * number with a space in it, and the screen still treats it as her own.
         */
        static final String[][] ROWS = {{"Ivy", "91000009"}, {"Amy", "91000001"}, {"Me", "9123 4567"}, {"Ben", "91000002"},
                {"Cat", "91000003"}, {"Dov", "91000004"}, {"Eli", "91000005"}, {"Fay", "91000006"}, {"Gus", "91000007"}, {"Hal", "91000008"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Both columns are declared even when no rows are added, so a query on any other URI
            // gets an empty cursor with the same shape.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Only the phone-number URI returns the rows.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                for (String[] row : ROWS) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts are answered with id 1 appended to the given URI; nothing is stored.
            return android.content.ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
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

    /**
     * Seeds Ann with the same number that the phone book lists as "Me" (without the space) and
     * logs her in. Each test calls this itself, so a test can set up more before or after it.
     */
    private void start() {
        Store.User ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Mt.startLoggedIn(server, ann);
    }

    /**
     * Each bean uses the phone number as its name too, and all share id 1, so the screens can only
     * tell them apart by number.
     */
    private static ArrayList<UserBean> people(String... phones) {
        ArrayList<UserBean> list = new ArrayList<>();
        for (String phone : phones) {
            list.add(new UserBean(phone, phone, 1L, ""));
        }
        return list;
    }

    private static List<String> phones(Activity screen) {
        List<String> phones = new ArrayList<>();
        // Fails the test if the screen has set no result with a "data" list.
        for (Object u : (ArrayList<?>) Shadows.shadowOf(screen).getResultIntent().getSerializableExtra("data")) {
            phones.add(((UserBean) u).getUserPhone());
        }
        return phones;
    }

    @Test
    public void contactsArePickedUpToEightAndYourOwnNumberStays() {
        start();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Activity book = AppRun.open(ARouter.getInstance().build("/org/AddressBookActivity").withSerializable("data", people("91234567")));
        RecyclerView list = AppRun.view(book, R.id.recycler_view);
        // Ten rows, one per phone-book entry, are awaited because contacts load after the screen
        // opens.
        Mt.await(() -> list.getAdapter().getItemCount() == 10);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            names.add(((com.dalvevex.app.common.utils.ContactsUtils.Contact) Org.data0(list).get(i)).getName());
        }
        assertEquals(List.of("Amy", "Ben", "Cat", "Dov", "Eli", "Fay", "Gus", "Hal", "Ivy", "Me"), names);
        // Row 9 is "Me", last in name order, who is already in the list as Ann's own number.
        AppRun.tapRow(list, 9);
        assertEquals("You cannot remove yourself", AppRun.toast());
        // Rows 0 to 6 (Amy to Gus) bring the list to eight with Ann.
        for (int i = 0; i < 7; i++) {
            AppRun.tapRow(list, i);
        }
        // Row 7 is Hal, who would be the ninth person.
        AppRun.tapRow(list, 7);
        assertEquals("At most eight people can join", AppRun.toast());
        AppRun.click(book, R.id.fl_right);
        assertTrue(book.isFinishing());
        // Ann's number is first, as it was passed in, without the space it has in the phone book;
        // the picks follow in tap order.
        assertEquals(List.of("91234567", "91000001", "91000002", "91000003", "91000004", "91000005", "91000006", "91000007"), phones(book));
    }

    @Test
    public void aNumberIsAddedOnceAndOnlyWhileFewerThanEight() {
        start();
        ArrayList<UserBean> seven = people("91000001", "91000002", "91000003", "91000004", "91000005", "91000006", "91000007");
        Activity add = AppRun.open(ARouter.getInstance().build("/org/AddPhonenumberActivity").withSerializable("data", seven));
        EditText number = AppRun.view(add, R.id.input_et);
        // With the field empty nothing is added and the screen stays open.
        AppRun.click(add, R.id.btn_add);
        assertTrue(!add.isFinishing());
        // The padded number matches an existing one, so surrounding spaces are ignored.
        number.setText(" 91000003 ");
        AppRun.click(add, R.id.btn_add);
        assertEquals("This participant is already added", AppRun.toast());
        number.setText("98887777");
        AppRun.click(add, R.id.btn_add);
        assertTrue(add.isFinishing());
        // The new number is appended after the seven passed in, at index 7.
        assertEquals(8, phones(add).size());
        assertEquals("98887777", phones(add).get(7));

        // The same list now holds eight, which is passed to a fresh screen.
        seven.add(new UserBean("98887777", "98887777", 1L, ""));
        Activity full = AppRun.open(ARouter.getInstance().build("/org/AddPhonenumberActivity").withSerializable("data", seven));
        ((EditText) AppRun.view(full, R.id.input_et)).setText("96665555");
        AppRun.click(full, R.id.btn_add);
        assertEquals("At most eight people can join", AppRun.toast());
        assertTrue(!full.isFinishing());
    }
}
