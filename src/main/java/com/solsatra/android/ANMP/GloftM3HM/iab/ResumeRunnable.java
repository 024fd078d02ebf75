package com.solsatra.android.ANMP.GloftM3HM.iab;

/**
 * Starts the purchase flow of the purchase screen on the UI thread.
 */
final class ResumeRunnable implements Runnable {
	final GMPActivity activity;
	
	ResumeRunnable(GMPActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		// Doing nothing else, posting this delays startBilling until the UI thread reaches it.
		activity.startBilling();
	}
}
