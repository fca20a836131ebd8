// Stand-in for the Supersonic SDK factory: its instance never has an interstitial ready.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public class SupersonicFactory {
	private static final Supersonic INSTANCE = new Supersonic() {
		public void setInterstitialListener(InterstitialListener listener) {
		}

		public void initInterstitial(Activity activity, String appKey, String userId) {
		}

		// Loads nothing and never calls the listener, unlike the real SDK.
		public void loadInterstitial() {
		}

		public boolean isInterstitialReady() {
			return false;
		}

		public void showInterstitial(String placement) {
		}

		public void onPause(Activity activity) {
		}

		public void onResume(Activity activity) {
		}
	};

	public static Supersonic getInstance() {
		return INSTANCE;
	}
}
