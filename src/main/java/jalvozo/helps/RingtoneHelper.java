package jalvozo.helps;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URLConnection;

public class RingtoneHelper {

	/**
	 * The defaults that unSetDefaultRingtone checks against the removed entry.
	 */
	private static final int[] TYPES = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };

	private Context context;

	public RingtoneHelper(Context context) {
		this.context = context;
	}

	/** enters the copied file in the media store as a sound of that type; returns the entry's uri, or null when the store refuses it */
	public String prepareDefaultRingtone(String path, int type, String title) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, path);
		values.put(MediaStore.MediaColumns.TITLE, title);
		String mimeType = URLConnection.guessContentTypeFromName(path);
		// guessContentTypeFromName gives null for an unknown extension, hence the generic audio
		// type.
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType != null ? mimeType : "audio/*");
		// At most one of the three flags is true; a type outside these three leaves all of them
		// false.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
		values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
		// An earlier row for the same path is dropped first, so installing again leaves one row
		// per file rather than two.
		context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[] { path });
		Uri entry = context.getContentResolver().insert(uri, values);
		return entry == null ? null : entry.toString();
	}

	/** does nothing for a sound that the media store refused */
	public void setDefaultRingtone(int type, String uri) {
		if (uri != null) {
			RingtoneManager.setActualDefaultRingtoneUri(context, type, Uri.parse(uri));
		}
	}

	/** removes the entry and clears each default that points at it */
	public void unSetDefaultRingtone(String uri) {
		if (uri == null) {
			return;
		}
		Uri entry = Uri.parse(uri);
		// Only defaults that point at this entry are cleared; a default set to another sound
		// stays.
		for (int type : TYPES) {
			if (entry.equals(RingtoneManager.getActualDefaultRingtoneUri(context, type))) {
				RingtoneManager.setActualDefaultRingtoneUri(context, type, null);
			}
		}
		// Done after the defaults are cleared, so no default is left pointing at a deleted row.
		context.getContentResolver().delete(entry, null, null);
	}
}
