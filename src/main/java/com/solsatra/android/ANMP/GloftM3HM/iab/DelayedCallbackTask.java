/*
 * Calls a ResponseCallback with the bundle given at construction, after a five-second pause on the
 * thread that runs it. An interrupted sleep still goes on to the call.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;

final class DelayedCallbackTask implements Runnable {
	final PurchaseVerifyCallback parent;
	final ResponseCallback callback;
	final Bundle bundle;
	
	// Constructor
	DelayedCallbackTask(PurchaseVerifyCallback parent, ResponseCallback callback, Bundle bundle) {
		this.parent = parent;
		this.callback = callback;
		this.bundle = bundle;
	}
	
	// Events
	public final void run() {
		try {
			Thread.sleep(5000);
		} catch (Exception e) {}
		
		callback.handleResponse(bundle);
	}
}
