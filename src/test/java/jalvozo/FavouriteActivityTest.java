/*
 * Robolectric tests of FavouriteActivity, the grid of sounds marked favourite on the main screen.
 * A helper marks sounds through the main screen's context menu and follows its favourites button.
 * The tests check which cells are listed, how previews play and stop, and how cell pictures
 * change. They also cover the arrow to AdjustFavActivity, removal through the context menu, the
 * nav buttons and the list saved in tttringtone.setting. Every sound lasts 250 ms under
 * Host.prepare, which the timed checks depend on.
 */
package jalvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.bluejaysounds.jalvozo.R;

import jalvozo.basics.RingtoneMod;
import jalvozo.helps.HandlerFile;
import jalvozo.pages.AdjustFavActivity;
import jalvozo.pages.FavouriteActivity;
import jalvozo.pages.InfoActivity;
import jalvozo.pages.MajorActivity;
import jalvozo.synhro.AdapterFavButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

	private ActivityController<MajorActivity> main;

	@Before
	public void setUp() {
		Host.prepare(true);
		main = Host.open(MajorActivity.class, null);
	}

	/** the main screen's context menu adds these sounds to favourites; its button opens the favourites screen */
	private ActivityController<? extends Activity> favourites(int... positions) throws Exception {
		// Each long click opens a cell's context menu, and item 18 is then chosen for it on the
		// main screen.
		for (int position : positions) {
			Host.cell(main.get(), position).findViewById(R.id.ringtone_btn).performLongClick();
			main.get().onContextItemSelected(new RoboMenuItem(18));
		}
		main.get().findViewById(R.id.favorbtn).performClick();
		ActivityController<? extends Activity> favourites = Host.follow(main);
		assertTrue(favourites.get() instanceof FavouriteActivity);
		return favourites;
	}

	private static boolean playing(Activity activity) {
		// The favourites grid's adapter owns the preview player, so its state tells whether a
		// sound is playing.
		return ((AdapterFavButton) ((GridView) activity.findViewById(R.id.main_view)).getAdapter()).getRingtonePlayer().isPlaying();
	}

	@Test
	public void opensEmptyOnAFirstRun() throws Exception {
		// With no sound marked, the favourites grid opens with no cells.
		assertEquals(0, Host.cellCount(favourites().get()));
	}

	@Test
	public void listsOnlyTheFavouritesAndPlaysTheirPreviews() throws Exception {
		Activity favourites = favourites(0, 2).get();
		assertEquals(2, Host.cellCount(favourites));
		assertEquals("Bell", Host.name(favourites, 0));
		assertEquals("Whistle", Host.name(favourites, 1));

		// The first tap plays and shows the pressed picture, and a second tap on the same cell
		// stops it.
		Host.cell(favourites, 1).findViewById(R.id.ringtone_btn).performClick();
		assertTrue(playing(favourites));
		assertEquals(R.drawable.pressed_3, Host.picture(favourites, 1));
		Host.cell(favourites, 1).findViewById(R.id.ringtone_btn).performClick();
		assertFalse(playing(favourites));
		assertEquals(R.drawable.normal_3, Host.picture(favourites, 1));

		// Tapping another cell's name stops Bell's preview and plays Whistle, so only cell 1 keeps
		// the pressed picture.
		Host.cell(favourites, 0).findViewById(R.id.sounds_transparent_text).performClick();
		Host.cell(favourites, 1).findViewById(R.id.sounds_transparent_text).performClick();
		assertTrue(playing(favourites));
		assertEquals(R.drawable.normal_1, Host.picture(favourites, 0));
		assertEquals(R.drawable.pressed_3, Host.picture(favourites, 1));

		// 300 ms passes the 250 ms length that Host.prepare gives every sound, so the delayed stop
		// has run and the picture is back.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertFalse(playing(favourites));
		assertEquals(R.drawable.normal_3, Host.picture(favourites, 1));
	}

	@Test
	public void arrowOpensTheSetAsScreenOfThatFavourite() throws Exception {
		ActivityController<? extends Activity> adjust = Host.moreOptions(favourites(0, 2), 1);
		assertTrue(adjust.get() instanceof AdjustFavActivity);
		// The position is that of the favourites grid, 1, not Whistle's main-grid position 2.
		assertEquals("1", adjust.get().getIntent().getStringExtra("POZICIJA"));
		assertEquals("4", ((AdjustFavActivity) adjust.get()).read("podfile"));
	}

	@Test
	public void contextMenuRemovesAFavouriteFromTheGrid() throws Exception {
		ActivityController<? extends Activity> favourites = favourites(1, 2);
		// Context item 20 on Chime, at position 0, removes it and reopens the screen, which
		// Host.follow brings up.
		Host.cell(favourites.get(), 0).findViewById(R.id.ringtone_btn).performLongClick();
		favourites.get().onContextItemSelected(new RoboMenuItem(20));
		ActivityController<? extends Activity> again = Host.follow(favourites);
		assertEquals(1, Host.cellCount(again.get()));
		assertEquals("Whistle", Host.name(again.get(), 0));
		// Whistle stays usable after Chime is removed: its Set-as screen still installs an alarm.
		Host.choose(Host.moreOptions(again, 0), R.id.setalarmitem);
		assertTrue(Host.external("alarms/whistle.wav").exists());
	}

	@Test
	public void buttonsLeadToTheMainScreenInfoShareAndMoreApps() throws Exception {
		Activity screen = favourites(0).get();
		screen.findViewById(R.id.sharebtn).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
		screen.findViewById(R.id.moreappsButton).performClick();
		assertEquals(Uri.parse(screen.getString(R.string.option_menu_more_link)), shadowOf(screen).getNextStartedActivity().getData());
		screen.findViewById(R.id.homeButton).performClick();
		assertEquals(MajorActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.infoButton).performClick();
		assertEquals(InfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The earlier buttons only start activities, while the info button also finishes the
		// screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void marksAreSavedOnPauseAndNamesComeFromTheResources() throws Exception {
		favourites(1);
		HandlerFile file = new HandlerFile(main.get());
		// Marking Chime wrote its favourite flag into the saved list at its main-grid index 1.
		ArrayList<RingtoneMod> saved = file.loadDataListFromFile("tttringtone.setting");
		assertTrue(saved.get(1).isInstallFavorite());
		// A stale name is written to the file to show that the displayed names do not come from
		// it.
		saved.get(0).setCustomizedName("Old name");
		file.saveDataListToFile(saved, "tttringtone.setting");

		MajorActivity restarted = Host.open(MajorActivity.class, null).get();
		// The restarted main screen shows Bell from the resources, not the "Old name" saved in the
		// file.
		assertEquals("Bell", Host.name(restarted, 0));
		restarted.findViewById(R.id.favorbtn).performClick();
		Activity again = Host.open(FavouriteActivity.class, null).get();
		// Only Chime is a favourite, so it fills the favourites grid's first cell.
		assertEquals("Chime", Host.name(again, 0));
	}

	@Test
	public void adapterHandsAFocusChangeOnToTheScreen() throws Exception {
		Activity screen = favourites(0).get();
		((AdapterFavButton) ((GridView) screen.findViewById(R.id.main_view)).getAdapter()).onWindowFocusChanged(false);
		// Handing a lost focus to the adapter leaves the grid with its one cell.
		assertEquals(1, Host.cellCount(screen));
	}

	@Test
	public void readsAnEmptyFileAsEmpty() throws Exception {
		FavouriteActivity screen = (FavouriteActivity) favourites().get();
		screen.write("", "promfv1p");
		// The read runs on a daemon thread with a 5 s limit, so a read that never returns on an
		// empty file fails the test instead of blocking the run.
		FutureTask<String> read = new FutureTask<>(() -> screen.read("promfv1p"));
		Thread reader = new Thread(read);
		reader.setDaemon(true);
		reader.start();
		assertEquals("", read.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void contactGetsNoSoundAndAnErrorShowsWhenTheMediaStoreRefusesIt() throws Exception {
		Activity screen = favourites(1).get();
		Uri contact = Host.contact("Ana");
		// The media store is swapped for one whose insert returns null, which makes
		// prepareDefaultRingtone return null.
		Host.refuseNewMedia();
		Host.cell(screen, 0).findViewById(R.id.ringtone_btn).performLongClick();
		screen.onContextItemSelected(new RoboMenuItem(14));
		Host.pick(screen, contact);
		assertEquals("An error occured, please try again!", ShadowToast.getTextOfLatestToast());
		// With no media store entry, the contact's ringtone stays unset and only the error toast
		// shows.
		assertNull(Host.customRingtone(contact));
	}
}
