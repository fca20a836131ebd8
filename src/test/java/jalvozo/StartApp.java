/*
 * Prints the launcher screen instead of asserting on it. It resolves the launch intent from the
 * package manager, loads the named class as an Activity and opens it through Host with that
 * intent. It then writes the title and each grid cell's sound name to standard output.
 */
package jalvozo;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.bluejaysounds.jalvozo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: Robolectric, the host here, opens the launcher activity of the manifest and this prints its main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.prepare(true);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher class is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Host.open(launcher, launch).get();
		Host.idle();
		System.out.println("Title: " + ((TextView) activity.findViewById(R.id.main_title)).getText());
		GridView grid = (GridView) activity.findViewById(R.id.main_view);
		// getChildCount counts laid-out child views, not adapter items, so it prints only the
		// cells that currently exist as views.
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println("Sound " + (i + 1) + ": " + Host.name(activity, i));
		}
	}
}
