/*
 * Handles the reply to a verification request for one Purchase and reports the outcome through the
 * reflected static method. When "a5" is 1, four fields are read from the signed data in "a4". The
 * first field is checked with Encrypter.crypt against fixed values, and the third with a license
 * check; a match delivers a success bundle carrying the purchase reference and the fourth field. A
 * reply that does not match consumes the purchase when the server order field is "0", clears the
 * saved state and reports failure. Any other reply is reported, then a PurchaseRetryTask is
 * started.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;
import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftM3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;

final class PurchaseResponseCallback extends ResponseCallback {
	final GMPHelper helper;
	final ServerInfo serverInfo;
	final Purchase purchase;
	
	PurchaseResponseCallback(GMPHelper helper, ServerInfo serverInfo, Purchase purchase) {
		this.helper = helper;
		this.serverInfo = serverInfo;
		this.purchase = purchase;
	}
	
	@Override
	public final void handleResponse(Bundle bundle) {
		if (bundle.getInt("a5") == 1) {
			String signedData = bundle.getString("a4");
			String cArray = helper.readFromSignedData(signedData, 0);
		    helper.readFromSignedData(signedData, 1);
		    String cPort = helper.readFromSignedData(signedData, 2);
		    String s = helper.readFromSignedData(signedData, 3);
		    
		    // Read before the checks because both the success reference and the consume decision
		    // below depend on it.
		    String serverResponse = serverInfo.getOrderField(InAppBilling.orderId, InAppBilling.sendRequest(0, 89));
			// An empty first field, or one matching this fixed value, skips straight to the
			// failure path.
			if (!TextUtils.isEmpty(cArray) && !Encrypter.crypt(cArray).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo=")) {
				boolean verified = false;
				try {
					// Any exception here, such as parseInt on a non-numeric third field, leaves
					// verified false and falls through to the failure path.
					if (SUtils.getLManager().isValid(Integer.parseInt(cPort)) && !TextUtils.isEmpty(cArray) && Encrypter.crypt(cArray).equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo=")) {
						bundle.clear();
						bundle.putInt(InAppBilling.sendRequest(0, 30), 2);
						
						byte[] xA = new String().getBytes();
						// Example: a server field of "1" gives only the order id, such as "A1";
						// any other value joins order id and token with a pipe, such as "A1|tok".
						String productRef = !TextUtils.isEmpty(serverResponse) && serverResponse.equals("1") ? purchase.orderId : purchase.orderId + "|" + purchase.token;
						
						bundle.putByteArray(InAppBilling.sendRequest(0, 35), InAppBilling.orderId != null ? InAppBilling.orderId.getBytes() : xA);
						bundle.putByteArray(InAppBilling.sendRequest(0, 36), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : xA);
						bundle.putByteArray(InAppBilling.sendRequest(0, 40), InAppBilling.extraData != null ? InAppBilling.extraData.getBytes() : xA);
						bundle.putByteArray(InAppBilling.sendRequest(0, 37), InAppBilling.signatureData != null ? InAppBilling.signatureData.getBytes() : xA);
						bundle.putByteArray(InAppBilling.sendRequest(0, 38), productRef.getBytes());
						// Fourth field of the signed data, or an empty array when it is absent.
						bundle.putByteArray(InAppBilling.sendRequest(0, 39), s != null ? s.getBytes() : xA);
						
						bundle.putInt(InAppBilling.sendRequest(0, 32), 2);
						bundle.putInt(InAppBilling.sendRequest(0, 31), 0);
						verified = true;
					}
				} catch (Exception e) {}
				
				if (verified) {
					// Deliver the result bundle through the reflected entry point
					try {
						Class kA = Class.forName(InAppBilling.sendRequest(5, 177));
						Bundle bn = (Bundle) kA.getMethod(InAppBilling.sendRequest(0, 188), new Class[]{Bundle.class}).invoke(null, new Object[]{bundle});
					} catch (Exception e) {}
					
					// Returning here keeps a delivered success from also running the consume and
					// failure steps below.
					return;
				}
			}
			
			// Consumed only when the server order field is exactly "0"; an empty or different
			// value leaves the purchase unconsumed.
			if (!TextUtils.isEmpty(serverResponse) && serverResponse.equals("0")) {
				GMPUtils.getInstance().consumePurchase(GloftM3HM.getActivityContext(), purchase, null);
			}
			
			// Saved state is recorded and cleared before the failure report is built.
			InAppBilling.saveLastItem(8);
			InAppBilling.clear();
			bundle.clear();
			
			bundle.putInt(InAppBilling.sendRequest(0, 30), 2);
			
			byte[] xA = new String().getBytes();
			bundle.putByteArray(InAppBilling.sendRequest(0, 35), InAppBilling.orderId != null ? InAppBilling.orderId.getBytes() : xA);
			bundle.putByteArray(InAppBilling.sendRequest(0, 36), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : xA);
			bundle.putByteArray(InAppBilling.sendRequest(0, 40), InAppBilling.extraData != null ? InAppBilling.extraData.getBytes() : xA);
			bundle.putByteArray(InAppBilling.sendRequest(0, 37), InAppBilling.signatureData != null ? InAppBilling.signatureData.getBytes() : xA);
			bundle.putInt(InAppBilling.sendRequest(0, 32), 1);
			bundle.putInt(InAppBilling.sendRequest(0, 31), 2);
			
			try {
				Class kA = Class.forName(InAppBilling.sendRequest(5, 177));
				kA.getMethod(InAppBilling.sendRequest(0, 188), new Class[]{Bundle.class}).invoke(null, new Object[]{bundle});
			} catch (Exception e) {}
		} else {
			bundle.getInt("a6");
			
			// Reports with values 0 and 3 under keys (0, 32) and (0, 31), then schedules a retry.
			bundle.clear();
			bundle.putInt(InAppBilling.sendRequest(0, 30), 2);
			
			byte[] xA = new String().getBytes();
			bundle.putByteArray(InAppBilling.sendRequest(0, 35), InAppBilling.orderId != null ? InAppBilling.orderId.getBytes() : xA);
			bundle.putByteArray(InAppBilling.sendRequest(0, 36), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : xA);
			bundle.putByteArray(InAppBilling.sendRequest(0, 40), InAppBilling.extraData != null ? InAppBilling.extraData.getBytes() : xA);
			bundle.putByteArray(InAppBilling.sendRequest(0, 37), InAppBilling.signatureData != null ? InAppBilling.signatureData.getBytes() : xA);
			bundle.putInt(InAppBilling.sendRequest(0, 32), 0);
			bundle.putInt(InAppBilling.sendRequest(0, 31), 3);
			
			try {
				Class kA = Class.forName(InAppBilling.sendRequest(5, 177));
				kA.getMethod(InAppBilling.sendRequest(0, 188), new Class[]{Bundle.class}).invoke(null, new Object[]{bundle});
			} catch (Exception e) {}
			
			// The retry task receives this callback, which gives it the same helper, server info
			// and purchase fields.
			new Thread(new PurchaseRetryTask(this)).start();
		}
	}
}
