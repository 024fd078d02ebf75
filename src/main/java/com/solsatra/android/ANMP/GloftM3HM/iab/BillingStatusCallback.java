/*
 * Mirrors the billing status reply in InAppBilling.runningState. Success sets it to 0, first
 * re-querying purchases through helper.restoreCallback when it was nonzero. Failure sets it to 2.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;

import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;

final class BillingStatusCallback extends ResponseCallback {
	final GMPHelper helper;
	
	BillingStatusCallback(GMPHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void handleResponse(Bundle bundle) {
		BillingResult bResult = new BillingResult(bundle.getInt("a4"), bundle.getString("a5"));
		if (bResult.isSuccess()) {
			GMPUtils instance = GMPUtils.getInstance();
			
			if (InAppBilling.runningState != 0) {
				instance.queryPurchases(GloftM3HM.getActivityContext(), helper.restoreCallback);
			}
			
			InAppBilling.runningState = 0;
		} else {
			InAppBilling.runningState = 2;
		}
	}
}
