/*
 * Resumes verification of a purchase once InAppBilling is busy, and reschedules itself until then.
 * On a successful response it first requests data through InAppBilling.getData if not busy. If
 * still not busy, it runs itself again after five seconds with a larger "retries" count. Otherwise
 * it takes the order id from the purchase's Base64 developer payload, or from ServerInfo when that
 * payload is empty. The purchase then goes to helper.verifyPurchase when the server order field is
 * "0" and a token exists.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;
import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftM3HM.billing.common.Base64;

final class PurchaseVerifyCallback extends ResponseCallback {
	final GMPHelper helper;
	
	PurchaseVerifyCallback(GMPHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void handleResponse(Bundle bundle) {
		BillingResult bResult = new BillingResult(bundle.getInt("a4"), bundle.getString("a5"));
		String json = bundle.getString("a7");
		String base64Sign = bundle.getString("a8");
		
		if (!bResult.isSuccess()) return;
		
		try {
			if (!InAppBilling.busy) {
				Bundle request = new Bundle();
				request.putInt(InAppBilling.sendRequest(0, 30), 1);
				request.putString(InAppBilling.sendRequest(0, 36), "");
				InAppBilling.getData(request);
			}
			
			if (!InAppBilling.busy) {
				// Still not ready: run this callback again later with a retry counter
				bundle.putInt("retries", bundle.getInt("retries", 0) + 1);
				// The copy keeps the billing keys, so the rerun sees the same result and purchase,
				// with the counter going 1, 2, 3 on successive passes.
				new Thread(new DelayedCallbackTask(this, this, new Bundle(bundle))).start();
				InAppBilling.checkRunningServices();
			} else {
				Purchase p = new Purchase(json, base64Sign);
	            
	            ServerInfo si = helper.getServerInfo();
	            String oID = TextUtils.isEmpty(p.developerPayload) ? si.getOrderId(p.productId) : new String(Base64.decode(p.developerPayload));
	            
	            InAppBilling.checkRunningServices();
				if (InAppBilling.resultState != 3 && !TextUtils.isEmpty(oID)) {
					InAppBilling.orderId = oID;
					// The token is saved as productRef before the order field is checked, so it is
					// set even when verification is not started.
					InAppBilling.productRef = p.token;
					
					String response = si.getOrderField(oID, InAppBilling.sendRequest(0, 89));
					if (!TextUtils.isEmpty(response) && response.equals("0") && !TextUtils.isEmpty(p.token)) {
						helper.verifyPurchase(p);
					}
				}
			}
		} catch (Exception e) {}
	}
}
