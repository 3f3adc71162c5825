// Stand-in for the platform's contacts provider (authority com.android.contacts, ContactsContract), written
// for this project: Robolectric has none. Tests and the start command register it with
// Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

/**
 * Stores raw contacts and their data rows in SQLite (in memory, for the life of the provider). One raw
 * contact is one contact: contact_id = raw_contact_id. Answers the tables contacts, raw_contacts, data and
 * data/phones; the display name is the structured name, else the company, phone or e-mail.
 */
public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1, RAW_CONTACTS = 2, DATA = 3, PHONES = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= 15; i++) data.append(", data").append(i).append(" TEXT");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT,"
                + " deleted INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                + " mimetype TEXT NOT NULL" + data + ")");
        String name = "COALESCE(" + first(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE) + ", "
                + first(CommonDataKinds.Organization.CONTENT_ITEM_TYPE) + ", " + first(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                + ", " + first(CommonDataKinds.Email.CONTENT_ITEM_TYPE) + ")";
        // Only the structured name, organization, phone and e-mail feed display_name here. The
        // platform provider also ranks a nickname and a phonetic name above the organization.
        db.execSQL("CREATE VIEW v_contacts AS SELECT r._id AS _id, " + name + " AS display_name FROM raw_contacts r WHERE r.deleted = 0");
        db.execSQL("CREATE VIEW v_data AS SELECT d.*, d.raw_contact_id AS contact_id, c.display_name AS display_name"
                + " FROM data d JOIN v_contacts c ON c._id = d.raw_contact_id");
        return true;
    }

    /** The first data1 of a kind of the raw contact r, as SQL. */
    private static String first(String mimetype) {
        return "(SELECT d.data1 FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = '" + mimetype + "' ORDER BY d._id LIMIT 1)";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                table = "v_contacts";
                break;
            case RAW_CONTACTS:
                table = "raw_contacts";
                break;
            case DATA:
                table = "v_data";
                break;
            case PHONES:
                table = "(SELECT * FROM v_data WHERE mimetype = '" + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "')";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor c = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        ContentValues v = new ContentValues(values);
        // Any contact_id is dropped: this stub does no aggregation, whereas the platform provider
        // joins raw contacts into contacts.
        v.remove(ContactsContract.RawContacts.CONTACT_ID);
        long id = db.insertOrThrow(table, table.equals("data") ? null : "deleted", v);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = db.update(table(uri), values, selection, selectionArgs);
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /** Deleting raw contacts also deletes their data rows. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table.equals("raw_contacts"))
            db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts" + (selection == null ? "" : " WHERE " + selection) + ")", selectionArgs);
        // Rows are removed at once. The platform provider only sets deleted to 1 on a raw contact
        // unless the caller is a sync adapter.
        int n = db.delete(table, selection, selectionArgs);
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /**
     * Only raw_contacts and data accept writes here. The platform provider also accepts updates to
     * contacts, such as starred.
     */
    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                return "raw_contacts";
            case DATA:
                return "data";
            default:
                throw new IllegalArgumentException("Not writable: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return ContactsContract.Contacts.CONTENT_TYPE;
            case RAW_CONTACTS:
                return ContactsContract.RawContacts.CONTENT_TYPE;
            case DATA:
            case PHONES:
                return ContactsContract.Data.CONTENT_TYPE;
            default:
                return null;
        }
    }
}
