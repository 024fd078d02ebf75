/*
 * OK handler for the pending-transaction dialog. It dismisses the dialog, then delivers a result
 * bundle to the class and static method named by InAppBilling.sendRequest(5, 177) and
 * sendRequest(0, 188).
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;
import android.view.View;

final class PendingTransactionClickListener implements View.OnClickListener {
	final PendingTransactionDialogTask parent;
	final IABDialog dialog;
	
	// Constructor
	PendingTransactionClickListener(PendingTransactionDialogTask parent, IABDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	// Events
	public final void onClick(View v) {
		dialog.dismiss();
		
		Bundle bundle = new Bundle();
		bundle.putInt(InAppBilling.sendRequest(0, 30), 2);
		
		byte[] emptyBytes = new String().getBytes();
		// The parent's itemId fills both the order key and the item key; a missing value becomes
		// an empty array rather than null.
		bundle.putByteArray(InAppBilling.sendRequest(0, 35), parent.itemId != null ? parent.itemId.getBytes() : emptyBytes);
		bundle.putByteArray(InAppBilling.sendRequest(0, 36), parent.itemId != null ? parent.itemId.getBytes() : emptyBytes);
		bundle.putByteArray(InAppBilling.sendRequest(0, 40), InAppBilling.extraData != null ? InAppBilling.extraData.getBytes() : emptyBytes);
		bundle.putByteArray(InAppBilling.sendRequest(0, 37), InAppBilling.signatureData != null ? InAppBilling.signatureData.getBytes() : emptyBytes);
		
		// Puts status values 1 and 3 under keys (0, 32) and (0, 31).
		bundle.putInt(InAppBilling.sendRequest(0, 32), 1);
		bundle.putInt(InAppBilling.sendRequest(0, 31), 3);
		
		// Deliver the result bundle through the reflected entry point
		try  {
			// Reflection errors are swallowed; the dialog is already dismissed either way.
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName(InAppBilling.sendRequest(5, 177));
			clazz.getMethod(InAppBilling.sendRequest(0, 188), new Class[]{Bundle.class}).invoke(null, new Object[]{bundle});
		} catch (Exception e) {}
	}
}
