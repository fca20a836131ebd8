package jalvozo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import phone.ContactsProvider;
import phone.MediaStoreProvider;

/** The host's part, as ../shared/ANDROID-BUILD.md gives it: media, storage, the phone's providers and the networks. */
public final class Host {

	private Host() {
	}

	public static void prepare(boolean online) {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(250, 0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		network(cm, ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
		network(cm, ConnectivityManager.TYPE_WIFI, "WIFI", online);
	}

	/** a network that carries its type name, which the host's own ones lack */
	private static void network(ConnectivityManager cm, int type, String typeName, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		shadowOf(cm).setNetworkInfo(type, info);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
