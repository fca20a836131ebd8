// Stand-in for the phone's media store provider (authority "media"): every volume and path in one SQLite table.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
						+ " _display_name TEXT, _size INTEGER, mime_type TEXT, is_ringtone INTEGER,"
						+ " is_notification INTEGER, is_alarm INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	// A URI whose last segment is a number names one row.
	private static boolean isEntry(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+");
	}

	// The id is digits only, so it is safe in SQL.
	static String where(Uri uri, String selection) {
		if (!isEntry(uri)) {
			return selection;
		}
		return "_id = " + uri.getLastPathSegment() + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert("audio", null, values);
		return id == -1 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query("audio", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update("audio", values, where(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete("audio", where(uri, selection), selectionArgs);
	}

	// The value of one column of the row an entry URI names, or null when there is no such row.
	private String column(Uri uri, String column) {
		Cursor c = query(uri, new String[] {column}, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		return isEntry(uri) ? column(uri, "mime_type") : "vnd.android.cursor.dir/audio";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = column(uri, "_data");
		if (path == null) {
			throw new FileNotFoundException("No media entry for " + uri);
		}
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
	}
}
