// Stand-in for the phone's contacts provider (authority com.android.contacts): phone rows and contact photos in an in-memory SQLite table; tests register it for a run.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Answers content://com.android.contacts/data/phones (query; insert to put a number in the book,
 * data15 holding the contact's photo if it has one) and content://com.android.contacts/contacts/#/photo
 * (the photo blob in data15), with the columns of ContactsContract.
 */
public class ContactsProvider extends ContentProvider {

	static final int PHONES = 1;
	static final int PHOTO = 2;
	static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", PHOTO);
	}

	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " display_name TEXT, data1 TEXT, photo_id INTEGER, data15 BLOB)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (MATCHER.match(uri)) {
		case PHONES:
			return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
		case PHOTO:
			return db.query("data", projection, "contact_id = ? AND data15 IS NOT NULL",
					new String[] { uri.getPathSegments().get(1) }, null, null, null);
		default:
			throw new IllegalArgumentException("unknown uri " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (MATCHER.match(uri) != PHONES)
			throw new IllegalArgumentException("unknown uri " + uri);
		long id = db.insert("data", null, values);
		// A row that carries a photo is its contact's photo row.
		if (values.containsKey(ContactsContract.CommonDataKinds.Photo.PHOTO)) {
			ContentValues photo = new ContentValues();
			photo.put(ContactsContract.CommonDataKinds.Photo.PHOTO_ID, id);
			db.update("data", photo, "_id = ?", new String[] { String.valueOf(id) });
		}
		return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the contacts stand-in only reads and adds numbers");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the contacts stand-in only reads and adds numbers");
	}

	@Override
	public String getType(Uri uri) {
		return MATCHER.match(uri) == PHONES ? ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE : null;
	}
}
