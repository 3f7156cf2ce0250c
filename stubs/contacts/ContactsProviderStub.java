/*
 * Serves contact, data and photo queries from an in-memory SQLite database that lasts as long as
 * the provider; rows are added through insert or through the static load and add helpers.
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. It answers the queries the app makes, on an in-memory SQLite database: the
 * contacts list, the data rows (birthdays) and a contact's photo. Register it with
 * Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY).
 */
public class ContactsProviderStub extends ContentProvider {
    private static final int CONTACTS = 1, DATA = 2, PHOTO = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", PHOTO);
    }

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo BLOB)");
        database.execSQL("CREATE TABLE data_rows (contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER)");
        database.execSQL("CREATE VIEW data AS SELECT data_rows.*, display_name FROM data_rows"
                + " JOIN contacts ON contacts._id = contact_id");
        database.execSQL("CREATE VIEW photo AS SELECT _id AS contact_id, photo AS data15 FROM contacts");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                builder.setTables("contacts");
                break;
            case DATA:
                builder.setTables("data");
                break;
            case PHOTO:
                builder.setTables("photo");
                builder.appendWhere("contact_id = " + Long.parseLong(uri.getPathSegments().get(1)));
                break;
            default:
                return null;
        }
        return builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Contacts take display_name (and photo); data rows take contact_id, mimetype, data1, data2. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = MATCHER.match(uri) == CONTACTS ? "contacts" : "data_rows";
        return ContentUris.withAppendedId(uri, database.insertOrThrow(table, null, values));
    }

    /** Inserts the contacts of a text file: one a line, "name" or "name;birthday". */
    public static void load(ContentResolver resolver, String path) throws IOException {
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            String[] fields = line.split(";");
            if (!line.trim().isEmpty() && !line.startsWith("#"))
                add(resolver, fields[0].trim(), fields.length > 1 ? fields[1].trim() : null);
        }
    }

    /** Inserts a contact, with a birthday row when birthday is not null; returns its id. */
    public static long add(ContentResolver resolver, String name, String birthday) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        long id = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact));
        if (birthday != null) {
            ContentValues event = new ContentValues();
            event.put(ContactsContract.Data.CONTACT_ID, id);
            event.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
            event.put(ContactsContract.CommonDataKinds.Event.START_DATE, birthday);
            event.put(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
            resolver.insert(ContactsContract.Data.CONTENT_URI, event);
        }
        return id;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, whereas the real contacts provider returns the MIME type of
        // the rows the URI names.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0 rows, where the real provider removes the matching rows;
        // update below likewise changes nothing.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
