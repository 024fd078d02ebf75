/*
 * Handles a purchase response that the server may already have confirmed. It parses the purchase
 * from "a7" and "a8", looks up the order id for its product in the helper's ServerInfo, and stores
 * it as InAppBilling.orderId. When that order's field under sendRequest(0, 89) equals "1", a
 * result bundle is delivered through the reflected static method; otherwise nothing is sent.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;
import android.text.TextUtils;

final class ConfirmedPurchaseCallback extends ResponseCallback {
	final GMPHelper helper;
	
	ConfirmedPurchaseCallback(GMPHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void handleResponse(Bundle bundle) {
		BillingResult bResult = new BillingResult(bundle.getInt("a4"), bundle.getString("a5"));
		String json = bundle.getString("a7");
		String base64Sign = bundle.getString("a8");
		
		// A failed response is ignored without changing any state.
		if (!bResult.isSuccess()) return;
		
		try {
			Purchase p = new Purchase(json, base64Sign);
			ServerInfo si = helper.getServerInfo();
			
			String oID = si.getOrderId(p.productId);
			InAppBilling.checkRunningServices();
			// Skipped when resultState is 3 or when no order id is known for this product.
			if (InAppBilling.resultState != 3 && !TextUtils.isEmpty(oID)) {
				InAppBilling.orderId = oID;
				
				String response = si.getOrderField(oID, InAppBilling.sendRequest(0, 89));
				if (!TextUtils.isEmpty(response) && response.equals("1")) {
					bundle.clear();
					bundle.putInt(InAppBilling.sendRequest(0, 30), 8);
					
					// Empty array used for missing fields, so no value put in the delivered bundle
					// is null.
					byte[] xA = new String().getBytes();
					bundle.putByteArray(InAppBilling.sendRequest(0, 35), InAppBilling.orderId != null ? InAppBilling.orderId.getBytes() : xA);
					bundle.putByteArray(InAppBilling.sendRequest(0, 36), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : xA);
					bundle.putByteArray(InAppBilling.sendRequest(0, 40), InAppBilling.extraData != null ? InAppBilling.extraData.getBytes() : xA);
					bundle.putByteArray(InAppBilling.sendRequest(0, 37), InAppBilling.signatureData != null ? InAppBilling.signatureData.getBytes() : xA);
					bundle.putInt(InAppBilling.sendRequest(0, 32), 2);
					bundle.putInt(InAppBilling.sendRequest(0, 31), 3);
					
					// Deliver the result bundle through the reflected entry point
					try {
						Class kA = Class.forName(InAppBilling.sendRequest(5, 177));
						kA.getMethod(InAppBilling.sendRequest(0, 188), new Class[]{Bundle.class}).invoke(null, new Object[]{bundle});
					} catch (Exception e) {}
				}
			}
		} catch (Exception e) {}
	}
}
