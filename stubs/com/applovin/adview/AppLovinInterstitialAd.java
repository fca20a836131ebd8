// Stand-in for the AppLovin interstitial factory: its dialogs never have an ad ready.
package com.applovin.adview;

import android.content.Context;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
		return new AppLovinInterstitialAdDialog() {
			public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
			}

			public boolean isAdReadyToDisplay() {
				return false;
			}

			public void show() {
			}
		};
	}
}
