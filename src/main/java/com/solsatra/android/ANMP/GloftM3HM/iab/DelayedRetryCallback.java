/*
 * When the int under "a5" is not 1, starts a DelayedRetryTask that retries the request for
 * productId after five seconds. The values read from the bundle are not used afterwards.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;

final class DelayedRetryCallback extends ResponseCallback {
	final GMPHelper helper;
	final String productId;
	
	// Constructor
	DelayedRetryCallback(GMPHelper helper, String productId) {
		this.helper = helper;
		this.productId = productId;
	}
	
	// Events
	@Override
	public final void handleResponse(Bundle bundle) {
		if (bundle.getInt("a5") == 1) {
			bundle.getString("a4");
		} else {
			bundle.getInt("a6");
			new Thread(new DelayedRetryTask(this)).start();
		}
	}
}
