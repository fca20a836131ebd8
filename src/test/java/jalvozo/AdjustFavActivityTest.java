/*
 * Robolectric tests of AdjustFavActivity, the Set-as screen opened from the favourites grid. Each
 * test starts with Bell and Whistle made favourites from the main screen's context menu, and
 * Whistle's screen open. Items return to FavouriteActivity, and the tests check the external
 * files, the system defaults and the favourites list. The options menu opens share and link
 * intents, uninstalls everything and quits.
 */
package jalvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.TextView;

import com.bluejaysounds.jalvozo.R;

import jalvozo.pages.AdjustFavActivity;
import jalvozo.pages.FavouriteActivity;
import jalvozo.pages.MajorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdjustFavActivityTest {

	private ActivityController<? extends Activity> adjust;

	/** Bell and Whistle are favourites; the favourites screen's arrow opens the Set-as screen of Whistle */
	@Before
	public void setUp() throws Exception {
		// Host.prepare must come before the first screen opens, so that screen sees the fake
		// providers.
		Host.prepare(true);
		ActivityController<MajorActivity> main = Host.open(MajorActivity.class, null);
		// Bell and Whistle are at positions 0 and 2 of the main grid; Chime at 1 is left out.
		for (int position : new int[] { 0, 2 }) {
			Host.cell(main.get(), position).findViewById(R.id.ringtone_btn).performLongClick();
			main.get().onContextItemSelected(new RoboMenuItem(18));
		}
		main.get().findViewById(R.id.favorbtn).performClick();
		// In the favourites grid Whistle moves to position 1, after Bell.
		adjust = Host.moreOptions(Host.follow(main), 1);
		assertTrue(adjust.get() instanceof AdjustFavActivity);
	}

	@Test
	public void alarmItemInstallsAndUninstallsAndReturnsToTheFavourites() throws Exception {
		ActivityController<? extends Activity> favourites = Host.choose(adjust, R.id.setalarmitem);
		assertTrue(favourites.get() instanceof FavouriteActivity);
		Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(favourites.get(), RingtoneManager.TYPE_ALARM);
		// Alarms are copied under alarms/, and the alarm default points at the new media store
		// entry.
		assertEquals(Host.external("alarms/whistle.wav").getPath(), Host.mediaPath(alarm));

		// Opening the same sound again shows the uninstall label, and the next click undoes the
		// install.
		adjust = Host.moreOptions(favourites, 1);
		assertEquals(adjust.get().getString(R.string.ctx_menu_uninstall_alarm), ((TextView) adjust.get().findViewById(R.id.TextView03)).getText().toString());
		favourites = Host.choose(adjust, R.id.setalarmitem);
		assertTrue(favourites.get() instanceof FavouriteActivity);
		assertFalse(Host.external("alarms/whistle.wav").exists());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(favourites.get(), RingtoneManager.TYPE_ALARM));
	}

	@Test
	public void favouriteItemRemovesTheSoundFromFavourites() throws Exception {
		// Removing Whistle leaves only Bell, now at position 0.
		ActivityController<? extends Activity> favourites = Host.choose(adjust, R.id.setfavoritboxitem);
		assertEquals(1, Host.cellCount(favourites.get()));
		assertEquals("Bell", Host.name(favourites.get(), 0));
	}

	@Test
	public void backAndCancelReturnToTheFavourites() throws Exception {
		// The cancel button and the back key both lead back to the favourites screen, not the main
		// one.
		adjust.get().findViewById(R.id.backcancel).performClick();
		ActivityController<? extends Activity> favourites = Host.follow(adjust);
		assertTrue(favourites.get() instanceof FavouriteActivity);
		adjust = Host.moreOptions(favourites, 0);
		adjust.get().onBackPressed();
		assertTrue(Host.follow(adjust).get() instanceof FavouriteActivity);
	}

	@Test
	public void optionsMenuLinksShareQuitAndUninstallAll() throws Exception {
		Activity screen = adjust.get();
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		// The menu must be built through onCreateOptionsMenu before clickMenuItem can find its
		// items; the screen's menu has six items.
		assertEquals(6, menu.size());

		// Each getNextStartedActivity call takes the oldest started intent off the queue, so the
		// checks follow the click order.
		shadowOf(screen).clickMenuItem(R.id.menu_share);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
		// Each pair is a menu item and the string resource of the link that its view intent must
		// carry.
		int[][] links = { { R.id.menu_like, R.string.option_menu_like_link }, { R.id.menu_more, R.string.option_menu_more_link },
				{ R.id.menu_rate, R.string.option_menu_rate_link } };
		for (int[] link : links) {
			shadowOf(screen).clickMenuItem(link[0]);
			assertEquals(Uri.parse(screen.getString(link[1])), shadowOf(screen).getNextStartedActivity().getData());
		}

		// An installed notification gives uninstall-all something to remove.
		ActivityController<? extends Activity> favourites = Host.choose(adjust, R.id.setnotificationitem);
		adjust = Host.moreOptions(favourites, 1);
		// Uninstall-all runs in place, so the test checks the same screen for the deleted file,
		// the cleared default and the toast.
		shadowOf(adjust.get()).clickMenuItem(R.id.menu_uninstall_all);
		assertFalse(Host.external("notifications/whistle.wav").exists());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(adjust.get(), RingtoneManager.TYPE_NOTIFICATION));
		assertEquals(adjust.get().getString(R.string.toast_all_uninstall_successfully), ShadowToast.getTextOfLatestToast());

		shadowOf(adjust.get()).clickMenuItem(R.id.menu_quit);
		assertTrue(adjust.get().isFinishing());
	}
}
