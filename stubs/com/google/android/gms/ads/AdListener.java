// Stand-in for the Google Mobile Ads SDK ad listener.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
