// Stand-in for the AppLovin SDK entry point.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static final AppLovinSdk INSTANCE = new AppLovinSdk();

	/**
	 * The context is ignored here; the real SDK uses it to start up.
	 */
	public static AppLovinSdk getInstance(Context context) {
		return INSTANCE;
	}
}
