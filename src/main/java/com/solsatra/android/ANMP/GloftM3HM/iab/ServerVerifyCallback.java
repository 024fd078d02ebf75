/*
 * Handles a purchase response while the helper waits for one specific order. It parses the
 * purchase, finds its order id through ServerInfo and refreshes InAppBilling.resultState;
 * resultState 3 consumes the purchase at once. Otherwise only the order matching
 * helper.pendingOrderId is handled, and that id is cleared so it is handled once. A server field
 * of "1" delivers a confirmed result bundle through the reflected static method, while "0" with a
 * token sends the purchase to helper.verifyPurchase.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;
import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;

final class ServerVerifyCallback extends ResponseCallback {
	final GMPHelper helper;
	
	ServerVerifyCallback(GMPHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void handleResponse(Bundle bundle) {
		BillingResult bResult = new BillingResult(bundle.getInt("a4"), bundle.getString("a5"));
		String json = bundle.getString("a7");
		String base64Sign = bundle.getString("a8");
		
		if (!bResult.isSuccess()) return;
		
		try {
			Purchase p = new Purchase(json, base64Sign);
			ServerInfo si = helper.getServerInfo();
			
			String oID = si.getOrderId(p.productId);
			InAppBilling.checkRunningServices();
			if (InAppBilling.resultState == 3) {
				GMPUtils.getInstance().consumePurchase(GloftM3HM.getActivityContext(), p, null);
			} else if (!TextUtils.isEmpty(oID)) {
				// Set before the pending check, so an order that does not match still changes
				// InAppBilling.orderId.
				InAppBilling.orderId = oID;
				
				String response = si.getOrderField(oID, InAppBilling.sendRequest(0, 89));
				// Only handle the order that is currently awaited
				if (TextUtils.isEmpty(helper.pendingOrderId) || !oID.equals(helper.pendingOrderId)) return;
				
				// Cleared before branching, so a second response for the same order returns at the
				// check above.
				helper.pendingOrderId = null;
				if (!TextUtils.isEmpty(response) && response.equals("1")) {
					bundle.clear();
					bundle.putInt(InAppBilling.sendRequest(0, 30), 8);
					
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
				} else if (!TextUtils.isEmpty(response) && response.equals("0") && !TextUtils.isEmpty(p.token)) {
					helper.verifyPurchase(p);
				}
			}
		} catch (Exception e) {}
	}
}
