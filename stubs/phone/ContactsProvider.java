// Stand-in for the phone's contacts provider (authority "com.android.contacts"): one SQLite table of contacts.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "contacts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, custom_ringtone TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Takes direct contact inserts, which the real provider refuses, expecting raw contacts.
		long id = helper.getWritableDatabase().insert("contacts", null, values);
		return id == -1 ? null : ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query("contacts", projection, MediaStoreProvider.where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update("contacts", values, MediaStoreProvider.where(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete("contacts", MediaStoreProvider.where(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Null for every URI, whereas the real provider returns contact MIME types.
		return null;
	}
}
