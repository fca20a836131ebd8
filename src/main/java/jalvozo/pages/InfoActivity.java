/*
 * Shows a title-less info screen and, on Back, opens MajorActivity and finishes itself with a
 * zoom-back animation.
 */
package jalvozo.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.bluejaysounds.jalvozo.R;

public class InfoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(getApplicationContext(), MajorActivity.class));
		finish();
		overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);
	}
}
