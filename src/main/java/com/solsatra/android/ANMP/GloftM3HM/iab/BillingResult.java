package com.solsatra.android.ANMP.GloftM3HM.iab;

/**
 * A store response code with its message. Code 0 is success.
 */
final class BillingResult {
	final int responseCode;
	final String message;
	
	BillingResult(int responseCode, String message) {
		this.responseCode = responseCode;
		this.message = message;
	}
	
	/**
	 * Any nonzero code, negative ones included, counts as failure.
	 */
	final boolean isSuccess() {
		return responseCode == 0;
	}
}
