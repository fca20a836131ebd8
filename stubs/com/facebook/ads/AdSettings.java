// Stand-in for the Facebook Audience Network settings.
package com.facebook.ads;

public class AdSettings {
	public static void addTestDevice(String deviceHash) {
	}
}
