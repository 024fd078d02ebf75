/*
 * Each static entry point formats its arguments into a single info-level line under TAG, covering
 * init, activity start and stop, events and timings. Callers need no setup and any order of calls
 * works. A null label or value prints as the word null.
 */
package com.solsatra.android.ANMP.GloftM3HM.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Analytics hits. The analytics service is not rebuilt: each hit is logged and nothing is sent.
 */
public final class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";

	public static void Init(Context context) {
		Log.i(TAG, "init " + context.getPackageName());
	}

	public static void activityStart(Activity activity) {
		Log.i(TAG, "activity start " + activity.getClass().getSimpleName());
	}

	public static void activityStop(Activity activity) {
		Log.i(TAG, "activity stop " + activity.getClass().getSimpleName());
	}

	/**
	 * Tracker passes a null value, so its events end with " / null".
	 */
	public static void trackEvent(String category, String action, String label, Long value) {
		Log.i(TAG, "event " + category + " / " + action + " / " + label + " / " + value);
	}

	public static void stopTimingTracking(String category, long time, String name, String label) {
		Log.i(TAG, "timing " + category + " / " + name + " / " + label + " at " + time);
	}
}
