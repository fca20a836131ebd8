/*
 * Robolectric tests for the main sound-grid screen. Each test starts from a fresh MajorActivity
 * opened in setUp. It clicks views in a grid cell or in the toolbar, then checks the preview
 * player, cell drawables, the string counters returned by main.read, the started intents, toasts,
 * dialogs and ringtone settings. A test that needs another environment calls Host.prepare again
 * and opens its own activity.
 */
package jalvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.bluejaysounds.jalvozo.R;

import jalvozo.pages.AdjustActivity;
import jalvozo.pages.FavouriteActivity;
import jalvozo.pages.InfoActivity;
import jalvozo.pages.MajorActivity;
import jalvozo.synhro.AdapterButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MajorActivityTest {

	/**
	 * Kept beside the activity so a test can drive lifecycle steps, as
	 * previewPlaysStopsSwitchesAndEnds does with pause.
	 */
	private ActivityController<MajorActivity> controller;
	private MajorActivity main;

	@Before
	public void setUp() {
		// Runs before the activity is opened; hidesTheBannerOffline shows the flag matters by
		// calling prepare(false) and opening a second activity, which then hides the banner.
		Host.prepare(true);
		controller = Host.open(MajorActivity.class, null);
		main = controller.get();
	}

	/**
	 * Reaches the player through the grid's adapter, cast to AdapterButton, so one check covers
	 * whichever cell started the preview.
	 */
	private boolean playing() {
		return ((AdapterButton) ((GridView) main.findViewById(R.id.main_view)).getAdapter()).getRingtonePlayer().isPlaying();
	}

	@Test
	public void opensWithEverySoundByItsNameTheCountersAndTheBannerOnline() {
		GridView grid = (GridView) main.findViewById(R.id.main_view);
		// Three cells are expected, named in the order of the first three entries of
		// ringtone_sys_name_list.
		assertEquals(3, grid.getAdapter().getCount());
		String[] names = main.getResources().getStringArray(R.array.ringtone_sys_name_list);
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], Host.name(main, i));
		}
		// Counters are stored and read back as strings, so a fresh screen gives "0" for each of
		// the four.
		for (String counter : new String[] { "aclnFile", "adcol_vred", "jednptda", "promfv1p" }) {
			assertEquals("0", main.read(counter));
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView1).getVisibility());
	}

	@Test
	public void hidesTheBannerOffline() {
		Host.prepare(false);
		MajorActivity offline = Host.open(MajorActivity.class, null).get();
		assertEquals(View.GONE, offline.findViewById(R.id.adView1).getVisibility());
	}

	@Test
	public void previewPlaysStopsSwitchesAndEnds() {
		Host.cell(main, 0).findViewById(R.id.ringtone_btn).performClick();
		assertTrue(playing());
		assertEquals(R.drawable.pressed_1, Host.picture(main, 0));

		Host.cell(main, 0).findViewById(R.id.ringtone_btn).performClick();
		assertFalse(playing());
		assertEquals(R.drawable.normal_1, Host.picture(main, 0));

		// Tapping the name text on cell 0 starts its preview again; tapping cell 1 then switches
		// playback, putting cell 0 back to normal_1 and showing pressed_2 on cell 1.
		Host.cell(main, 0).findViewById(R.id.sounds_transparent_text).performClick();
		Host.cell(main, 1).findViewById(R.id.sounds_transparent_text).performClick();
		assertTrue(playing());
		assertEquals(R.drawable.normal_1, Host.picture(main, 0));
		assertEquals(R.drawable.pressed_2, Host.picture(main, 1));
		// Four preview taps so far (two on the button, two on the text) give "4", so the counter
		// also counts taps that stop playback.
		assertEquals("4", main.read("aclnFile"));

		// Advances main-looper time by 300 ms; the test expects the second sound to have ended by
		// then and its cell to return to normal_2.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertFalse(playing());
		assertEquals(R.drawable.normal_2, Host.picture(main, 1));

		Host.cell(main, 2).findViewById(R.id.ringtone_btn).performClick();
		// Pausing the activity must stop a preview that is still playing.
		controller.pause();
		assertFalse(playing());
	}

	@Test
	public void arrowOpensTheSetAsScreenForThatSound() {
		Host.cell(main, 2).findViewById(R.id.rstrelica_btn).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AdjustActivity.class.getName(), next.getComponent().getClassName());
		// The position travels as the string "2", not as an int extra, and the podfile counter
		// goes from "0" to "1".
		assertEquals("2", next.getStringExtra("POZICIJA"));
		assertEquals("1", main.read("podfile"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void favouritesInfoAndHomeButtons() throws Exception {
		main.findViewById(R.id.homeButton).performClick();
		// Home restarts MajorActivity itself rather than doing nothing.
		assertEquals(MajorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.favorbtn).performClick();
		assertEquals(FavouriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		// A second screen is needed because main is already finishing after the favourites tap.
		MajorActivity again = Host.open(MajorActivity.class, null).get();
		again.findViewById(R.id.infoButton).performClick();
		Intent info = shadowOf(again).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		InfoActivity infoScreen = Host.open(InfoActivity.class, info).get();
		infoScreen.onBackPressed();
		assertEquals(MajorActivity.class.getName(), shadowOf(infoScreen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(infoScreen.isFinishing());
	}

	@Test
	public void shareAndMoreApps() {
		main.findViewById(R.id.sharebtn).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the fixed prefix followed by share_text_content, wrapped in an
		// ACTION_SEND intent inside a chooser.
		assertEquals("Listen to these ringtones: " + main.getString(R.string.share_text_content), send.getStringExtra(Intent.EXTRA_TEXT));

		main.findViewById(R.id.moreappsButton).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(Uri.parse(main.getString(R.string.option_menu_more_link)), more.getData());
	}

	@Test
	public void backResetsTheCountersAndCloses() {
		Host.cell(main, 0).findViewById(R.id.ringtone_btn).performClick();
		assertEquals("1", main.read("aclnFile"));
		// One preview tap sets aclnFile to "1"; back resets it to "0" before the screen closes.
		main.onBackPressed();
		assertEquals("0", main.read("aclnFile"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void contextMenuInstallsARingtoneAndSetsItAsDefault() throws Exception {
		assertTrue(Host.cell(main, 1).findViewById(R.id.ringtone_btn).performLongClick());
		// Menu item 1 installs the long-pressed sound. The work finishes asynchronously, so the
		// test polls for the success toast instead of asserting at once.
		main.onContextItemSelected(new RoboMenuItem(1));
		Host.waitFor(() -> main.getString(R.string.toast_install_succeed).equals(ShadowToast.getTextOfLatestToast()));
		File file = new File(Environment.getExternalStorageDirectory(), "ringtones/chime.wav");
		assertTrue(file.exists());
		AlertDialog setAsDefault = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.dialog_whether_set_default_ringtone), shadowOf(setAsDefault).getMessage().toString());
		// Confirming the dialog sets the default ringtone; Host.idle lets pending work run before
		// the setting is read.
		setAsDefault.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE);
		assertNotEquals(null, ringtone);
		// The default ringtone URI must resolve back to the installed file's path.
		assertEquals(file.getPath(), Host.mediaPath(ringtone));
	}

	@Test
	public void contactGetsNoSoundAndAnErrorShowsWhenTheMediaStoreRefusesIt() throws Exception {
		Uri contact = Host.contact("Ana");
		// New media inserts are refused before menu item 14 and the contact pick, so the flow must
		// show the error toast and leave the contact without a custom ringtone.
		Host.refuseNewMedia();
		assertTrue(Host.cell(main, 1).findViewById(R.id.ringtone_btn).performLongClick());
		main.onContextItemSelected(new RoboMenuItem(14));
		Host.pick(main, contact);
		assertEquals("An error occured, please try again!", ShadowToast.getTextOfLatestToast());
		assertNull(Host.customRingtone(contact));
	}
}
