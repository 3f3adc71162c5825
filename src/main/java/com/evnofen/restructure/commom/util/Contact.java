/*
 * A plain contact record together with two static helpers for the phone's address book.
 * getContacts joins two provider queries in memory: it maps each contact id to its cleaned
 * numbers, then walks the contact list and produces one Contact per number. Only name and phone
 * are filled when reading. insertContacts builds a single ContentProviderOperation batch, with one
 * raw contact per input plus one data row for each non-empty field, and applies it in one call,
 * logging any failure.
 */
package com.evnofen.restructure.commom.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机通讯录里的一个联系人，以及读取/写入系统通讯录（ContactsContract）的方法。
 * 一个联系人有多个号码时，每个号码算一条；没有号码的联系人 phone 为 null。
 */
public class Contact {
    private static final String TAG = "Contact";

    public String name;
    public String company;
    public String phone;
    public String email;
    public String note;

    public Contact() {
    }

    public Contact(String name, String company, String phone, String email, String note) {
        this.name = name;
        this.company = company;
        this.phone = phone;
        this.email = email;
        this.note = note;
    }

    /**
     * 读取通讯录中所有联系人（需要 READ_CONTACTS 权限），号码去掉空格和“-”
     */
    public static List<Contact> getContacts(Context context) {
        List<Contact> contacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // Contact id mapped to all of that contact's numbers. It is filled from the phone table
        // first, so the second query can look them up.
        Map<String, List<String>> phones = new HashMap<>();
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor skips this step, and every contact is then returned without a phone.
        if (phoneCursor != null) {
            try {
                while (phoneCursor.moveToNext()) {
                    String contactId = phoneCursor.getString(0);
                    String number = phoneCursor.getString(1);
                    // Empty numbers are dropped, so they never produce a separate entry.
                    if (TextUtils.isEmpty(number))
                        continue;
                    List<String> list = phones.get(contactId);
                    if (list == null) {
                        list = new ArrayList<>();
                        phones.put(contactId, list);
                    }
                    // Whitespace and hyphens are removed. For example, "12 34-56" becomes
                    // "123456".
                    list.add(number.replaceAll("[\\s-]", ""));
                }
            } finally {
                phoneCursor.close();
            }
        }
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String contactId = cursor.getString(0);
                    String name = cursor.getString(1);
                    // A contact with two numbers gives two Contacts with the same name. One with
                    // no numbers gives a single Contact whose phone is null. Rows come back in the
                    // provider's default order, because no sort order is given.
                    List<String> list = phones.get(contactId);
                    if (list == null || list.isEmpty()) {
                        contacts.add(new Contact(name, null, null, null, null));
                    } else {
                        for (String number : list)
                            contacts.add(new Contact(name, null, number, null, null));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * 把联系人写入通讯录（需要 WRITE_CONTACTS 权限），空字段不写
     */
    public static void insertContacts(Context context, List<Contact> contacts) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (Contact contact : contacts) {
            // back is the index in the batch of this contact's raw-contact insert. The
            // back-references below use it to fill RAW_CONTACT_ID with the id that insert
            // produces. For example, the first contact with a name and phone uses ops 0 to 2 with
            // back = 0, so the next contact's back is 3.
            int back = ops.size();
            // A raw contact is inserted even if every field is empty, with both account type and
            // account name set to null.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());
            if (!TextUtils.isEmpty(contact.name))
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, back)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.name)
                        .build());
            if (!TextUtils.isEmpty(contact.phone))
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, back)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.phone)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build());
            if (!TextUtils.isEmpty(contact.company))
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, back)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, contact.company)
                        .build());
            if (!TextUtils.isEmpty(contact.email))
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, back)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, contact.email)
                        .build());
            if (!TextUtils.isEmpty(contact.note))
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, back)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Note.NOTE, contact.note)
                        .build());
        }
        // The batch is empty only when the input list is empty, because each contact adds at least
        // its raw-contact insert.
        if (ops.isEmpty())
            return;
        try {
            // The whole list goes out as one applyBatch call. Any exception, including a missing
            // write permission, is only logged and not rethrown.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            Log.e(TAG, "insertContacts: " + e);
        }
    }
}
