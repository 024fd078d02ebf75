package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;

/**
 * Base of the billing callbacks. Server responses arrive at onResult and store results at
 * handleResponse; a callback that takes only handleResponse gets server responses there too.
 */
abstract class ResponseCallback {
	/**
	 * A subclass that overrides onResult alone stops server responses reaching handleResponse.
	 */
	public void onResult(Bundle bundle) {
		handleResponse(bundle);
	}
	
	/**
	 * By default a store result is ignored.
	 */
	public void handleResponse(Bundle bundle) {
	}
}
