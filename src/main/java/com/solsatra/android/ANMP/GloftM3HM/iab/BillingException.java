/*
 * Wraps a BillingResult in an exception and uses the result's message as the exception message.
 * The constructor that takes a cause ignores the given response code and records -1001 instead.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

public final class BillingException extends Exception {
	BillingResult result;
	
	public BillingException(int responseCode, String message) {
		this(new BillingResult(responseCode, message));
	}
	
	public BillingException(int responseCode, String message, Exception cause) {
		this(new BillingResult(-1001, message), cause);
	}
	
	private BillingException(BillingResult r) {
		this(r, null);
	}
	
	private BillingException(BillingResult r, Exception cause) {
		super(r.message, cause);
		this.result = r;
	}
	
	public final BillingResult getResult() {
		return this.result;
	}
}
