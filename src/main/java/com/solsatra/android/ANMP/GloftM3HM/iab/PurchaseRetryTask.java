package com.solsatra.android.ANMP.GloftM3HM.iab;

/**
 * Waits 5 seconds, then asks the helper to verify the owner's purchase again.
 */
final class PurchaseRetryTask implements Runnable {
	final PurchaseResponseCallback owner;
	
	// Constructor
	PurchaseRetryTask(PurchaseResponseCallback owner) {
		this.owner = owner;
	}
	
	// Events
	public final void run() {
		try {
			Thread.sleep(5000);
		} catch (Exception e) {}
		
		owner.helper.verifyPurchase(owner.purchase);
	}
}
