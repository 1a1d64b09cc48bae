/*
 * Reads and writes the device address book through the contacts provider's ContentResolver.
 * getContacts turns every phone data row into a Contact, sorted by the provider's primary sort
 * key. Each write path first creates a raw contact and then adds name and phone data rows tied to
 * its id. addSampleContact and insertContact do this with separate inserts, while
 * insertContactsBatch does it in one applyBatch using back-references.
 * importCompanyContactIfMissing looks up a number and adds five conference entries unless the
 * matching display name already contains "电话会议". deleteContact removes raw contacts and data rows
 * by display name, and Contact is the value type passed between these methods.
 */
package com.dalvevex.app.common.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalvevex.app.common.cache.DalvevexPrefs;

import java.util.ArrayList;
import java.util.List;

public class ContactsUtils {

    /**
     * Only the name and number columns are fetched; getContacts finds their positions with
     * getColumnIndex instead of relying on this order.
     */
    private static final String[] phoneProjection = new String[] {
            ContactsContract.PhoneLookup.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.NUMBER};

    /**
     * Returns one Contact per phone data row, so a person with two numbers appears twice; only
     * name and number are filled, leaving pinying unset. A null cursor yields an empty list, and
     * any exception is printed, returning the rows read so far.
     */
    public static List<Contact> getContacts(Context context) {
        List<Contact> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // The sort key orders the list the way the provider orders names for display.
            cursor = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection,
                    null, null,
                    ContactsContract.Contacts.SORT_KEY_PRIMARY);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                while (cursor.moveToNext()) {

                    Contact contact = new Contact();

                    String number = cursor.getString(phoneIndex);

                    contact.setName(cursor.getString(nameIndex));
                    contact.setNumber(number);


                    list.add(contact);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * Inserts an empty raw contact only to obtain a new id, then adds a fixed name row and a fixed
     * mobile number row under that id. One ContentValues object is reused for all three inserts.
     */
    public static void addSampleContact(Context context){

        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");

        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();

        //插入一条空值是为了得到id
        Uri resultUri = resolver.insert(uri, values);

        long contact_id = ContentUris.parseId(resultUri);

        //给插入的这个id添加数据，这里要注意和第一个insert中插入的id要一致
        Uri dataUri = Uri.parse("content://com.android.contacts/data");

        //插入数据名字
        values.put("raw_contact_id", contact_id);
        // These are the literal mimetype strings of the structured-name and phone data kinds; for
        // names data2 is the given name, and for phones data2 is the type (2 is mobile) and data1
        // the number.
        values.put("mimetype", "vnd.android.cursor.item/name");
        values.put("data2", "示例电话会议");
        resolver.insert(dataUri, values);

        // Clearing stops the name columns from being sent again with the phone row.
        values.clear();

        //插入数据号码
        values.put("raw_contact_id", contact_id);
        values.put("mimetype", "vnd.android.cursor.item/phone_v2");
        values.put("data2", "2");
        values.put("data1", "01000000000");
        resolver.insert(dataUri, values);

    }

    /**
     * Queues three operations per contact: a raw contact, its name row and its phone row.
     * Exceptions from applyBatch reach the caller, and an empty list sends nothing.
     */
    public static void insertContactsBatch(List<Contact> contactList, Context context) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (Contact contact : contactList) {
            // The raw contact's position in the batch, taken before adding it; for the third
            // contact this is 6, and both data rows back-reference the id produced by operation 6.
            int rawContactInsertIndex = ops.size();
            // Null account type and name leave the raw contact unattached to any account; yield
            // points let the provider pause between operations of a long batch.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .withYieldAllowed(true)
                    .build());

            //这里添加姓名，只给DATA1赋值
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName())//这里为 联系人的名字
                    .withYieldAllowed(true)
                    .build());

            //这里是添加电话号码
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,contact.getNumber())//这里为 联系人的电话号码
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)//这里为 联系人的电话号码类型
                    .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "")//这里为 联系人的电话号码标签
                    .withYieldAllowed(true)
                    .build());
        }
        if(ops.size() != 0) {
            ContentResolver cr = context.getContentResolver();
            cr.applyBatch(ContactsContract.AUTHORITY, ops);
        }
    }

    /**
     * Builds a phone filter URI from the number and checks only the first match's display_name. A
     * missing cursor, no match, or a name without "电话会议" all lead to insertDefaultCompanyContacts.
     * For example, a match named "X电话会议" is only logged.
     */
    public static void importCompanyContactIfMissing(Context context, String number) throws Exception {
        Uri uri = Uri.parse("content://com.android.contacts/data/phones" + "/filter/" + number);
        Cursor cursor = context.getContentResolver().query(uri, new String[] { "display_name" },
                null, null, null);
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                String displayName = cursor.getString(0);
                // Only the first row is needed, so the cursor is closed before branching.
                cursor.close();
                if(!TextUtils.isEmpty(displayName) && displayName.contains("电话会议")) {
                    LogUtils.logDebug("包含:" + displayName);
                } else {
                    insertDefaultCompanyContacts(context);
                }
            } else {
                cursor.close();
                insertDefaultCompanyContacts(context);
            }
        } else {
            insertDefaultCompanyContacts(context);
        }
    }


    /**
     * Five contacts share the company name from preferences plus "电话会议" and differ only in number;
     * they go in one batch of fifteen operations.
     */
    private static void insertDefaultCompanyContacts(Context context) throws RemoteException, OperationApplicationException {
        String companyName = DalvevexPrefs.getCompanyName() + "电话会议";
        ArrayList<Contact> companyContacts = new ArrayList<>();
        companyContacts.add(new Contact(companyName, "02100000001"));
        companyContacts.add(new Contact(companyName, "02100000002"));
        companyContacts.add(new Contact(companyName, "02100000003"));
        companyContacts.add(new Contact(companyName, "02100000004"));
        companyContacts.add(new Contact(companyName, "02100000005"));
        insertContactsBatch(companyContacts, context);
    }

    /**
     * Same raw-contact-then-data sequence as addSampleContact, written with provider constants and
     * setting both display and given name. The toast at the end needs a thread with a Looper,
     * normally the UI thread.
     */
    public static void insertContact(Context context, String name, String number){
        ContentValues values = new ContentValues();
        Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);

        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);

        /*******联系人姓名*******/
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        // Clearing keeps the name columns out of the phone row.
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

        /*******电话号码*******/
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, number);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        values.clear();

        Toast.makeText(context, "添加新的联系人：" + name + " " + number, Toast.LENGTH_SHORT).show();
    }


    //通过联系人姓名来删除联系人...
    public static void deleteContact(Context context, String name) {
        // Matches raw contacts by display name and keeps the first id. It then deletes every raw
        // contact with that name, but removes data rows only for that first id.
        Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Cursor contactIdCursor = resolver.query(rawContactUri,
                new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.PhoneLookup.DISPLAY_NAME + "=?", new String[]{name}, null);
        if ((contactIdCursor != null) && (contactIdCursor.moveToFirst())) {
            int contactId = contactIdCursor.getInt(0);
            resolver.delete(rawContactUri,
                    ContactsContract.PhoneLookup.DISPLAY_NAME + "=?", new String[]{name});

            // The count is of deleted data rows and is logged only when non-zero.
            int deletedRows = resolver.delete(ContactsContract.Data.CONTENT_URI, ContactsContract.Data.RAW_CONTACT_ID + "=?", new String[]{"" + contactId});
            if(deletedRows != 0) {
                LogUtils.logDebug("成功删除:" + deletedRows);
            }
            contactIdCursor.close();
        }
    }

    /**
     * Holds one address-book entry; address, sortKey and the selection flag are only stored and
     * returned here. Sorting requires setPinying on every compared element, because compareTo
     * calls pinying directly. Being a raw Comparable, compareTo casts its argument and throws
     * ClassCastException for a non-Contact.
     */
    public static class Contact implements Comparable {

        private String name;

        private String address;

        private String number;

        private String sortKey;

        /**
         * Used by insertDefaultCompanyContacts; the other fields stay at their defaults.
         */
        public Contact(String name,String number){
            this.name = name;
            this.number = number;
        }

        public Contact() {

        }

        public String getSortKey() {
            return sortKey;
        }

        public void setSortKey(String sortKey) {
            this.sortKey = sortKey;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * Selection flag, false until setSelect is called.
         */
        private boolean isSelect;

        public String getPinying() {
            return pinying;
        }

        public void setPinying(String pinying) {
            // Stores what PinyinInitials derives from the argument, not the argument itself, so
            // getPinying returns the converted value.
            this.pinying = PinyinInitials.getPinyinInitial(pinying);
        }

        private String pinying;
        @Override
        public int compareTo(Object o) {
            Contact other = (Contact) o;
            // Plain String ordering of the two stored pinying values.
            return pinying.compareTo(other.getPinying());
        }

    }
}
