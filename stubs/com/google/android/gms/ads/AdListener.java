/*
 * Stand-in for the ad service's listener. The stand-in ads never load, so onAdLoaded is never
 * called.
 */
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}
}
