/*
 * Cancel handler for the retry dialog. It disables GMPUtils, cancels the helper's pending task,
 * waits 100 ms and dismisses the dialog. It then delivers a result bundle built from the dialog's
 * payload through the reflected static method.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;
import android.view.View;

final class RetryCancelListener implements View.OnClickListener {
	final RetryDialogTask parent;
	final IABDialog dialog;
	
	// Constructor
	RetryCancelListener(RetryDialogTask parent, IABDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	// Events
	public final void onClick(View v) {
		GMPUtils instance = GMPUtils.getInstance();
		// The disable and the cancel both happen before the dialog closes; the short sleep blocks
		// whichever thread calls onClick.
		instance.enabled = false;
		instance.cancelTask(parent.helper.pendingTask);
		
		try {
			Thread.sleep(100);
		} catch (Exception e) {}
		
		dialog.dismiss();
		
		Bundle bundle = new Bundle();
		bundle.putInt(InAppBilling.sendRequest(0, 30), 2);
		
		byte[] emptyBytes = new String().getBytes();
		// The payload fills both the order and item keys; the status values here are 1 and 1,
		// unlike the pending-transaction listener's 1 and 3.
		bundle.putByteArray(InAppBilling.sendRequest(0, 35), parent.payload != null ? parent.payload.getBytes() : emptyBytes);
		bundle.putByteArray(InAppBilling.sendRequest(0, 36), parent.payload != null ? parent.payload.getBytes() : emptyBytes);
		bundle.putByteArray(InAppBilling.sendRequest(0, 40), InAppBilling.extraData != null ? InAppBilling.extraData.getBytes() : emptyBytes);
		bundle.putByteArray(InAppBilling.sendRequest(0, 37), InAppBilling.signatureData != null ? InAppBilling.signatureData.getBytes() : emptyBytes);
		
		bundle.putInt(InAppBilling.sendRequest(0, 32), 1);
		bundle.putInt(InAppBilling.sendRequest(0, 31), 1);
		
		// Deliver the result bundle through the reflected entry point
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName(InAppBilling.sendRequest(5, 177));
			clazz.getMethod(InAppBilling.sendRequest(0, 188), new Class[]{Bundle.class}).invoke(null, new Object[]{bundle});
		} catch (Exception e) {}
	}
}
