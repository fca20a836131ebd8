// Stand-in for the Supersonic SDK interstitial listener.
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

public interface InterstitialListener {
	void onInterstitialInitSuccess();

	void onInterstitialInitFailed(SupersonicError e);

	void onInterstitialReady();

	void onInterstitialLoadFailed(SupersonicError e);

	void onInterstitialShowSuccess();

	void onInterstitialShowFailed(SupersonicError e);

	void onInterstitialClick();

	void onInterstitialClose();

	void onInterstitialOpen();
}
