/*
 * Waits five seconds on its own thread, then asks the owner's helper to retry the request for the
 * owner's product id.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

final class DelayedRetryTask implements Runnable {
	final DelayedRetryCallback owner;
	
	// Constructor
	DelayedRetryTask(DelayedRetryCallback owner) {
		this.owner = owner;
	}
	
	// Events
	public final void run() {
		try {
			Thread.sleep(5000);
		} catch (Exception e) {}
		
		owner.helper.retryRequest(owner.productId);
	}
}
