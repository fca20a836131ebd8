package jalvozo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluejaysounds.jalvozo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.function.BooleanSupplier;

import phone.ContactsProvider;
import phone.MediaStoreProvider;

/** The host's part, as ../shared/ANDROID-BUILD.md gives it: media, storage, the phone's providers and the networks. */
public final class Host {

	private Host() {
	}

	public static void prepare(boolean online) {
		// Every sound reports 250 ms of length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(250, 0));
		// Mounted, so the app's copies to external storage go ahead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Fake providers are registered under the authorities that MediaStore and ContactsContract
		// use.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is always disconnected; wifi follows online.
		network(cm, ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
		network(cm, ConnectivityManager.TYPE_WIFI, "WIFI", online);
	}

	/** a network that carries its type name, which the host's own ones lack */
	private static void network(ConnectivityManager cm, int type, String typeName, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// Set by reflection, since newInstance takes no type name.
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		shadowOf(cm).setNetworkInfo(type, info);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** runs the main looper until the condition holds, as background threads post to it */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about 5 s.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		// Checked once more, so a condition met in the last round still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** as the system does: the activity that the screen started comes up, and the screen, if it finished, goes */
	public static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> from) throws ClassNotFoundException {
		// Taking the intent removes it from the queue, so each start is followed once.
		Intent next = shadowOf(from.get()).getNextStartedActivity();
		// Only a finishing screen is torn down; one that stays keeps its state.
		if (from.get().isFinishing()) {
			from.pause().stop().destroy();
		}
		// The new screen is built from the intent itself, so its extras arrive.
		return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** brings a screen up as the phone does: created, shown, and its first focusable view focused, which Robolectric leaves undone */
	public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		View decor = controller.get().getWindow().getDecorView();
		// Focus is requested on the decor, and the shadow told which view holds it.
		decor.requestFocus();
		shadowOf(controller.get()).setCurrentFocus(decor.findFocus());
		return controller;
	}

	/** the screen that the main screen's arrow opens for the sound at this position of its grid */
	public static ActivityController<? extends Activity> moreOptions(ActivityController<? extends Activity> list, int position) throws ClassNotFoundException {
		// rstrelica_btn is the arrow of the cell.
		cell(list.get(), position).findViewById(R.id.rstrelica_btn).performClick();
		return follow(list);
	}

	/** clicks the item of a Set-as screen and follows it back to its list, as the install thread finishes */
	public static ActivityController<? extends Activity> choose(ActivityController<? extends Activity> adjust, int item) throws Exception {
		adjust.get().findViewById(item).performClick();
		// The install runs on a background thread, and the screen finishes once it is done.
		waitFor(() -> adjust.get().isFinishing());
		return follow(adjust);
	}

	public static File external(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** the file that an entry of the phone's media store names, or null when there is no such entry */
	public static String mediaPath(Uri entry) {
		return column(entry, MediaStore.MediaColumns.DATA);
	}

	/** the value of a column of the row that the uri names, or null when there is no such row */
	private static String column(Uri row, String column) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(row, new String[] { column }, null, null, null);
		try {
			// moveToFirst is false when there is no row, which gives null; the cursor is closed
			// either way.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** a contact of the phone's contacts, with no ringtone of its own */
	public static Uri contact(String name) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		return RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
	}

	/** as the contacts app does: the screen asked for a contact, and the user picks this one */
	public static void pick(Activity screen, Uri contact) {
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Only a pick request counts, so the wrong started activity fails here rather than getting
		// a contact.
		if (!Intent.ACTION_PICK.equals(pick.getAction())) {
			throw new AssertionError("no contact asked for");
		}
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
	}

	public static String customRingtone(Uri contact) {
		return column(contact, ContactsContract.Contacts.CUSTOM_RINGTONE);
	}

	/** the phone's media store as it is when it takes no new entry */
	public static class RefusingMediaStore extends MediaStoreProvider {
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// A null uri is how the store refuses an entry, and prepareDefaultRingtone then
			// returns null.
			return null;
		}
	}

	public static void refuseNewMedia() {
		// Replaces the provider under "media" for the rest of the test.
		Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
	}

	public static int cellCount(Activity activity) {
		return ((GridView) activity.findViewById(R.id.main_view)).getAdapter().getCount();
	}

	public static String name(Activity activity, int position) {
		return ((TextView) cell(activity, position).findViewById(R.id.sounds_transparent_text)).getText().toString();
	}

	/** the picture that the cell at this position shows */
	public static int picture(Activity activity, int position) {
		// The resource id the cell's drawable was made from.
		return shadowOf(((ImageView) cell(activity, position).findViewById(R.id.ringtone_btn)).getDrawable()).getCreatedFromResId();
	}

	public static View cell(Activity activity, int position) {
		// Runs pending work first, so notifyDataSetChanged has laid the grid out again before a
		// child is read.
		idle();
		// The child index equals the list position only while the grid shows from its first row.
		return ((GridView) activity.findViewById(R.id.main_view)).getChildAt(position);
	}
}
