package com.wellato.stubs;

import android.app.Activity;
import android.util.Log;

/**
 * STAND-IN, not the real thing. It stands for the interstitial ad service: an ad network's SDK
 * that loads a full-screen ad and shows it over the game. That service isn't rebuilt here, so
 * show() only logs one line (tag "InterstitialAd", message "interstitial shown"). It shows
 * nothing, never blocks and never throws.
 */
public class InterstitialAdStandIn {
	public static final String TAG = "InterstitialAd";

	/**
	 * Call on the UI thread, like the service it stands for.
	 */
	public void show(Activity activity) {
		Log.i(TAG, "interstitial shown");
	}
}
