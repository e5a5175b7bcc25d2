/*
 * Stand-in for the Airpush ad SDK: the ad service is not rebuilt, so this only logs the ad it is
 * asked to show.
 */
package com.flGHLGYZ.QORsmLAi38716;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context) {
	}

	public void startAppWall() {
		Log.i("Airpush", "app wall");
	}

	public void startDialogAd() {
		Log.i("Airpush", "dialog ad");
	}

	public void startLandingPageAd() {
		Log.i("Airpush", "landing page ad");
	}
}
