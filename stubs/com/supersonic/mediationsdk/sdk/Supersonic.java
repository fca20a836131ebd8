// Stand-in for the Supersonic SDK mediation interface.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public interface Supersonic {
	void setInterstitialListener(InterstitialListener listener);

	void initInterstitial(Activity activity, String appKey, String userId);

	void loadInterstitial();

	boolean isInterstitialReady();

	void showInterstitial(String placement);

	void onPause(Activity activity);

	void onResume(Activity activity);
}
