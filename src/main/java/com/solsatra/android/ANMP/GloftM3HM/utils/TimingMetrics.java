/*
 * Holds timing label strings for total download, transaction and error transaction time;
 * GoogleAnalyticsConstants reuses the download label.
 */
package com.solsatra.android.ANMP.GloftM3HM.utils;

public final class TimingMetrics {
	
	public static final String totalDownloadTime = "Total Download Time";
	
	public static final String totalTransactionTime = "Total Transaction Time";
	public static final String totalErrorTransactionTime = "Total Error Transaction Time";
}
