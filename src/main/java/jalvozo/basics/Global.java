package jalvozo.basics;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

public class Global extends Application {

	private boolean sonic_initialized = false;

	public boolean isSonic_initialized() {
		return sonic_initialized;
	}

	public void setSonic_initialized(boolean sonic_initialized) {
		this.sonic_initialized = sonic_initialized;
	}

	/** a stable id of this install for the ad network, made on the first call */
	public String getSupersonic_mUserId() {
		SharedPreferences prefs = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		String userId = prefs.getString("supersonic_user_id", null);
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			prefs.edit().putString("supersonic_user_id", userId).commit();
		}
		return userId;
	}
}
