/*
 * Reports a device the installer cannot run on as an installer-category event whose label is the
 * device's model name.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer.utils;

import android.os.Build;

import com.solsatra.android.ANMP.GloftM3HM.utils.GoogleAnalyticsTracker;
import com.solsatra.android.ANMP.GloftM3HM.utils.InstallerEvents;

/**
 * The installer's analytics events.
 */
public class Tracker
{
	public static void UnsupportedDeviceTracker()
	{
		GoogleAnalyticsTracker.trackEvent(InstallerEvents.installer, "Unsupported Device", Build.MODEL, null);
	}
}
