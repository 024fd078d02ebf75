/*
 * Handles the response to a purchase request started from GMPActivity, then closes that activity.
 * The billing code and message come from keys "a4" and "a5", and the purchase JSON and signature
 * come from "a7" and "a8". Response code 7 marks the stored order as owned and re-queries
 * purchases. Any other failure, or a success while InAppBilling.resultState is 3, clears the saved
 * purchase state and delivers a result bundle to a class and static method found by reflection.
 * Every other success goes to GMPHelper.verifyPurchase.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;

import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;

import org.json.JSONException;

final class BillingActivityCallback extends ResponseCallback {
	
	/**
	 * The activity that started the purchase; it is finished after every branch of handleResponse.
	 */
	final GMPActivity activity;
	
	BillingActivityCallback(GMPActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleResponse(Bundle bundle) {
		BillingResult bResult = new BillingResult(bundle.getInt("a4"), bundle.getString("a5"));
		String json = bundle.getString("a7");
		String base64Sign = bundle.getString("a8");
		
		// Checked before isSuccess, so code 7 never reaches the failure branch below.
		if (bResult.responseCode == 7) {
			GMPUtils instance = GMPUtils.getInstance();
			
			GMPHelper.getInstance().handleOwnedItem(InAppBilling.orderId);
			instance.queryPurchases(GloftM3HM.getActivityContext(), GMPHelper.getInstance().ownedItemsCallback);
			
		} else if (!bResult.isSuccess()) {
			InAppBilling.saveLastItem(8);
			InAppBilling.clear();
			// The incoming bundle is reused: clearing it drops the billing keys, so only the
			// fields put below are delivered.
			bundle.clear();
			
			bundle.putInt(InAppBilling.sendRequest(0, 30), 2);
			
			bundle.putByteArray(InAppBilling.sendRequest(0, 35), InAppBilling.orderId != null ? InAppBilling.orderId.getBytes() : null);
			bundle.putByteArray(InAppBilling.sendRequest(0, 36), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : null);
			bundle.putByteArray(InAppBilling.sendRequest(0, 40), InAppBilling.extraData != null ? InAppBilling.extraData.getBytes() : null);
			bundle.putByteArray(InAppBilling.sendRequest(0, 37), InAppBilling.signatureData != null ? InAppBilling.signatureData.getBytes() : null);
			
			bundle.putInt(InAppBilling.sendRequest(0, 32), 2);
			bundle.putInt(InAppBilling.sendRequest(0, 31), 2);
			
			// Deliver the result bundle through the reflected entry point
			try {
				@SuppressWarnings("rawtypes")
				Class inAppClass = Class.forName(InAppBilling.sendRequest(5, 177));
				// The target method is static, so invoke gets null as its instance; any failure to
				// find or call it is swallowed and the activity is still finished.
				inAppClass.getMethod(InAppBilling.sendRequest(0, 188), new Class[]{Bundle.class}).invoke(null, new Object[]{bundle});
			} catch (Exception exception) {}
		} else {
			try {
				Purchase p = new Purchase(json, base64Sign);
				
				InAppBilling.checkRunningServices();
				// resultState was just refreshed by checkRunningServices, so this test sees its
				// current value.
				if (InAppBilling.resultState != 3) {
					GMPHelper.getInstance().verifyPurchase(p);
				} else {
					InAppBilling.saveLastItem(8);
					InAppBilling.clear();
					bundle.clear();
					
					bundle.putInt(InAppBilling.sendRequest(0, 30), 2);
					
					bundle.putByteArray(InAppBilling.sendRequest(0, 35), InAppBilling.orderId != null ? InAppBilling.orderId.getBytes() : null);
					bundle.putByteArray(InAppBilling.sendRequest(0, 36), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : null);
					bundle.putByteArray(InAppBilling.sendRequest(0, 40), InAppBilling.extraData != null ? InAppBilling.extraData.getBytes() : null);
					bundle.putByteArray(InAppBilling.sendRequest(0, 37), InAppBilling.signatureData != null ? InAppBilling.signatureData.getBytes() : null);
					
					// Differs from the failure branch only in the value under key sendRequest(0,
					// 32): 0 here, 2 there.
					bundle.putInt(InAppBilling.sendRequest(0, 32), 0);
					bundle.putInt(InAppBilling.sendRequest(0, 31), 2);
					
					try {
						Class inAppClass = Class.forName(InAppBilling.sendRequest(5, 177));
						inAppClass.getMethod(InAppBilling.sendRequest(0, 188), new Class[]{Bundle.class}).invoke(null, new Object[]{bundle});
					} catch (Exception exception) {}
					
					// Consumed only after the result bundle has been delivered, with no completion
					// callback.
					GMPUtils.getInstance().consumePurchase(GloftM3HM.getActivityContext(), p, null);
				}
			} catch (JSONException e) {}
		}
		
		// Also reached when a malformed purchase throws JSONException, since that exception is
		// caught above.
		activity.finish();
	}
}
