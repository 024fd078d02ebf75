package com.solsatra.android.ANMP.GloftM3HM.iab;

/**
 * The billing server did not answer the owner's purchase check: the helper keeps the purchase
 * pending and offers the retry dialog.
 */
final class PurchaseRetryTask implements Runnable {
	/**
	 * The callback whose check went unanswered; its helper holds the pending purchase.
	 */
	final PurchaseResponseCallback owner;
	
	// Constructor
	PurchaseRetryTask(PurchaseResponseCallback owner) {
		this.owner = owner;
	}
	
	// Events
	public final void run() {
		owner.helper.awaitConfirmation();
	}
}
