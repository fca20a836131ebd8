/*
 * Robolectric tests of AdjustActivity, the Set-as screen opened from the main grid's arrow. Host
 * prepares a media store, a contacts provider and an online Wi-Fi network before each test. Each
 * item is clicked, and Host.choose waits for the screen to finish and follows it back to
 * MajorActivity. The tests then check the file on external storage, the system default or contact
 * ringtone, and the media store entry. Grid positions 0, 1 and 2 hold Bell, Chime and Whistle.
 */
package jalvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.TextView;

import com.bluejaysounds.jalvozo.R;

import jalvozo.basics.RingtoneMod;
import jalvozo.helps.HandlerFile;
import jalvozo.pages.AdjustActivity;
import jalvozo.pages.FavouriteActivity;
import jalvozo.pages.MajorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {

	private ActivityController<? extends Activity> main;

	@Before
	public void setUp() {
		// Must run before the first screen opens, so the screens find the fake providers and the
		// network.
		Host.prepare(true);
		main = Host.open(MajorActivity.class, null);
	}

	private static String label(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void ringtoneItemInstallsAndThenUninstalls() throws Exception {
		ActivityController<? extends Activity> adjust = Host.moreOptions(main, 0);
		assertTrue(adjust.get() instanceof AdjustActivity);
		// On a first run the ringtone item offers to install.
		assertEquals(adjust.get().getString(R.string.ctx_menu_install_ringtone), label(adjust.get(), R.id.textView1));

		ActivityController<? extends Activity> list = Host.choose(adjust, R.id.setringtoneitem);
		assertTrue(list.get() instanceof MajorActivity);
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(list.get(), RingtoneManager.TYPE_RINGTONE);
		// A ringtone is copied under ringtones/ and entered in the media store, and the system
		// default points at that entry.
		assertEquals(Host.external("ringtones/bell.wav").getPath(), Host.mediaPath(ringtone));
		assertTrue(Host.external("ringtones/bell.wav").exists());

		// The same item now offers to uninstall, so a second click reverses the first.
		adjust = Host.moreOptions(list, 0);
		assertEquals(adjust.get().getString(R.string.ctx_menu_uninstall_ringtone), label(adjust.get(), R.id.textView1));
		list = Host.choose(adjust, R.id.setringtoneitem);
		assertTrue(list.get() instanceof MajorActivity);
		assertFalse(Host.external("ringtones/bell.wav").exists());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(list.get(), RingtoneManager.TYPE_RINGTONE));
		// The media store entry is deleted along with the file and the default.
		assertNull(Host.mediaPath(ringtone));
	}

	@Test
	public void uninstallingOneSoundKeepsTheDefaultsOfAnother() throws Exception {
		// Chime, at position 1, becomes the notification sound.
		ActivityController<? extends Activity> list = Host.choose(Host.moreOptions(main, 1), R.id.setnotificationitem);
		Uri notification = RingtoneManager.getActualDefaultRingtoneUri(list.get(), RingtoneManager.TYPE_NOTIFICATION);
		assertEquals(Host.external("notifications/chime.wav").getPath(), Host.mediaPath(notification));

		// Whistle is installed as a ringtone and then uninstalled; only defaults that point at
		// Whistle's entry may be cleared.
		list = Host.choose(Host.moreOptions(list, 2), R.id.setringtoneitem);
		list = Host.choose(Host.moreOptions(list, 2), R.id.setringtoneitem);
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(list.get(), RingtoneManager.TYPE_RINGTONE));
		// Chime's notification default and file survive Whistle's removal.
		assertEquals(notification, RingtoneManager.getActualDefaultRingtoneUri(list.get(), RingtoneManager.TYPE_NOTIFICATION));
		assertTrue(Host.external("notifications/chime.wav").exists());
	}

	@Test
	public void contactItemGivesThePickedContactTheSound() throws Exception {
		// The contact starts with no ringtone, so any custom ringtone found later comes from the
		// screen.
		Uri contact = Host.contact("Ana");
		ActivityController<? extends Activity> adjust = Host.moreOptions(main, 1);
		assertEquals(adjust.get().getString(R.string.ctx_menu_install_contact), label(adjust.get(), R.id.TextView01));
		adjust.get().findViewById(R.id.setcontactitem).performClick();
		Host.pick(adjust.get(), contact);

		// Contact sounds go under Ringtones/, with a capital R, unlike the ringtones/ folder of
		// the ringtone item.
		assertEquals(Host.external("Ringtones/chime.wav").getPath(), Host.mediaPath(Uri.parse(Host.customRingtone(contact))));
		assertEquals(adjust.get().getString(R.string.set_as_contact_ringtone), ShadowToast.getTextOfLatestToast());
		assertTrue(Host.follow(adjust).get() instanceof MajorActivity);
	}

	/** a list saved by an earlier version names a sound that is no longer shipped */
	@Test
	public void contactItemShowsAnErrorAndKeepsNoEmptyFileWhenTheSoundCannotBeCopied() throws Exception {
		// Pausing makes the main screen write its list to tttringtone.setting; on a missing file
		// loadDataListFromFile would give an empty list, and set(0) would throw.
		main.pause();
		HandlerFile file = new HandlerFile(main.get());
		ArrayList<RingtoneMod> saved = file.loadDataListFromFile("tttringtone.setting");
		saved.set(0, new RingtoneMod("gone.wav", "Bell"));
		file.saveDataListToFile(saved, "tttringtone.setting");
		Uri contact = Host.contact("Ana");

		// A fresh main screen reads the edited list, so cell 0 now names gone.wav, which is not in
		// assets/musics.
		ActivityController<? extends Activity> adjust = Host.moreOptions(Host.open(MajorActivity.class, null), 0);
		adjust.get().findViewById(R.id.setcontactitem).performClick();
		Host.pick(adjust.get(), contact);
		assertEquals("An error occured, please try again!", ShadowToast.getTextOfLatestToast());
		// No empty target file is left behind and the contact stays unchanged; the screen stays
		// open so the user can try again.
		assertFalse(Host.external("Ringtones/gone.wav").exists());
		assertNull(Host.customRingtone(contact));
		assertFalse(adjust.get().isFinishing());
	}

	@Test
	public void favouriteItemAddsTheSoundToFavourites() throws Exception {
		// The favourite item returns to the main screen with a toast, and the favourites button
		// then lists the sound.
		ActivityController<? extends Activity> list = Host.choose(Host.moreOptions(main, 2), R.id.setfavoritboxitem);
		assertEquals(list.get().getString(R.string.set_as_favorite_ringtone), ShadowToast.getTextOfLatestToast());
		list.get().findViewById(R.id.favorbtn).performClick();
		ActivityController<? extends Activity> favourites = Host.follow(list);
		assertTrue(favourites.get() instanceof FavouriteActivity);
		assertEquals(1, Host.cellCount(favourites.get()));
		assertEquals("Whistle", Host.name(favourites.get(), 0));
	}

	@Test
	public void backButtonAndBackKeyReturnToTheMainScreen() throws Exception {
		ActivityController<? extends Activity> adjust = Host.moreOptions(main, 0);
		// The back button finishes the screen and starts MajorActivity, and the back key below
		// does the same.
		adjust.get().findViewById(R.id.backButton).performClick();
		assertTrue(adjust.get().isFinishing());
		ActivityController<? extends Activity> list = Host.follow(adjust);
		assertTrue(list.get() instanceof MajorActivity);

		adjust = Host.moreOptions(list, 0);
		adjust.get().onBackPressed();
		assertTrue(Host.follow(adjust).get() instanceof MajorActivity);
	}
}
