/*
 * Retry handler for the retry dialog. After cancelling the pending task and waiting two seconds,
 * it either reports a result or checks the transaction again, depending on InAppBilling state.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.view.View;

import com.solsatra.android.ANMP.GloftM3HM.utils.GoogleAnalyticsTracker;

final class RetryConfirmListener implements View.OnClickListener {
	final RetryDialogTask parent;
	final IABDialog dialog;
	
	// Constructor
	RetryConfirmListener(RetryDialogTask parent, IABDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	// Event
	public final void onClick(View v) {
		dialog.dismiss();
		GMPUtils instance = GMPUtils.getInstance();
		instance.enabled = false;
		instance.cancelTask(parent.helper.pendingTask);
		
		try {
			Thread.sleep(2000);
		} catch (Exception e) {}
		
		InAppBilling.checkRunningServices();
		// Reduces to resultState being 3 or runningState being nonzero. runningState 1 reports 2,
		// and resultState 3 or runningState 2 reports 1. Any other nonzero runningState with
		// resultState not 3 reports nothing. Example: resultState 3 with runningState 1 reports 2.
		if (InAppBilling.resultState == 3 || (InAppBilling.resultState != 3 && InAppBilling.runningState != 0)) {
			if (InAppBilling.resultState == 3) {
				GoogleAnalyticsTracker.trackEvent("InAppBilling","Google Transaction","df2v3", null);
			}
			if (InAppBilling.runningState == 1) {
				parent.helper.reportResult(2, InAppBilling.orderId);
			} else if (InAppBilling.resultState == 3 || InAppBilling.runningState == 2) {
				parent.helper.reportResult(1, InAppBilling.orderId);
			}
		} else {
			// Reached only when resultState is not 3 and runningState is 0.
			parent.helper.checkTransaction(InAppBilling.orderId);
		}
	}
}
