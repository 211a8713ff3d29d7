// Stand-in for the phone's call-log provider (authority call_log): the calls table in an in-memory SQLite database; tests register it for a run.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

/**
 * Answers content://call_log/calls: query, insert, update and delete with the caller's selection
 * and arguments, on the columns of CallLog.Calls that a call record has here.
 */
public class CallLogProvider extends ContentProvider {

	static final int CALLS = 1;
	static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
	}

	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, type INTEGER,"
				+ " name TEXT, date INTEGER, new INTEGER)");
		return true;
	}

	static void check(Uri uri) {
		if (MATCHER.match(uri) != CALLS)
			throw new IllegalArgumentException("unknown uri " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		check(uri);
		return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		check(uri);
		return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, db.insert("calls", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		check(uri);
		return db.update("calls", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		check(uri);
		return db.delete("calls", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		check(uri);
		return CallLog.Calls.CONTENT_TYPE;
	}
}
