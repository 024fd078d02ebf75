package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;
import com.solsatra.android.ANMP.GloftM3HM.R;
import com.solsatra.android.ANMP.GloftM3HM.billing.common.AServerInfo;

/**
 * Connects the store client to the billing callbacks. Creating it asks the store for its status.
 */
final class GMPHelper extends BillingHandler {
	/**
	 * The latest helper made. Each constructor replaces it, and it is null before the first.
	 */
	private static GMPHelper instance = null;
	
	// The order whose owned purchase ServerVerifyCallback waits for.
	String pendingOrderId = null;
	// The last server request, which the retry dialog cancels.
	IABAsyncTask pendingTask = null;
	// Purchases restored at start-up, and those the store says are already owned.
	ResponseCallback restoreCallback = new PurchaseVerifyCallback(this);
	ResponseCallback ownedItemsCallback = new ServerVerifyCallback(this);
	
	GMPHelper(AServerInfo serverInfo) {
		super(serverInfo);
		instance = this;
		// instance is set before setup starts, so callbacks that use getInstance find this helper.
		GMPUtils.getInstance().startSetup(SUtils.getContext(), new BillingStatusCallback(this));
	}
	
	static GMPHelper getInstance() {
		return instance;
	}
	
	final ServerInfo getServerInfo() {
		return (ServerInfo) serverInfo;
	}
	
	// Opens the purchase screen with the order id as its payload.
	@Override
	public final boolean shouldProcess(String source) {
		Intent intent = new Intent(GloftM3HM.getActivityContext(), GMPActivity.class);
		intent.putExtra("a2", source);
		intent.putExtra("a3", GMPActivity.REQUEST_CODE);
		GloftM3HM.getActivityContext().startActivity(intent);
		return true;
	}
	
	// Operation 10: the product reference goes to the billing server until it is taken.
	@Override
	public final void onMessage(String message) {
		retryRequest(message);
	}
	
	// A pending purchase (3) is shown in the pending-transaction dialog, whose OK reports it.
	@Override
	public final void onError(int errorCode, String message) {
		if (errorCode == 3)
			GloftM3HM.getActivityContext().runOnUiThread(new PendingTransactionDialogTask(this, message));
		else
			reportResult(errorCode, message);
	}
	
	final void reportResult(int resultCode, String orderId) {
		Bundle bundle = new Bundle();
		bundle.putInt(InAppBilling.sendRequest(0, 30), 2);
		
		// Missing values go as empty byte arrays, so every field is present in the bundle.
		byte[] emptyBytes = new String().getBytes();
		bundle.putByteArray(InAppBilling.sendRequest(0, 35), orderId != null ? orderId.getBytes() : emptyBytes);
		bundle.putByteArray(InAppBilling.sendRequest(0, 36), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : emptyBytes);
		bundle.putByteArray(InAppBilling.sendRequest(0, 40), InAppBilling.extraData != null ? InAppBilling.extraData.getBytes() : emptyBytes);
		bundle.putByteArray(InAppBilling.sendRequest(0, 37), InAppBilling.signatureData != null ? InAppBilling.signatureData.getBytes() : emptyBytes);
		bundle.putInt(InAppBilling.sendRequest(0, 32), 1);
		bundle.putInt(InAppBilling.sendRequest(0, 31), resultCode);
		
		// Deliver the result bundle through the reflected entry point
		try {
			// Any failure to find or call the entry point is dropped, and the result is then not
			// delivered.
			Class pluginClass = Class.forName(InAppBilling.sendRequest(5, 177));
			pluginClass.getMethod(InAppBilling.sendRequest(0, 188), new Class[]{Bundle.class}).invoke(null, new Object[]{bundle});
		} catch (Exception e) {}
	}
	
	final void handleOwnedItem(String orderId) {
		// Only records the order for ServerVerifyCallback. Nothing is sent.
		pendingOrderId = orderId;
	}
	
	// Asks the store again for its purchases; a confirmed order is then posted.
	final void checkTransaction(String orderId) {
		GMPUtils.getInstance().queryPurchases(GloftM3HM.getActivityContext(), new ConfirmedPurchaseCallback(this));
	}
	
	// Asks the billing server (the native side's answer to 174) to check the purchase.
	final void verifyPurchase(Purchase purchase) {
		// The purchase JSON and its signature go joined by "|" as one request value.
		pendingTask = IABRequestHandler.getInstance().requestAsync(InAppBilling.sendRequest(0, 174),
				purchase.getOriginalJson() + "|" + purchase.getSignature(), new PurchaseResponseCallback(this, getServerInfo(), purchase));
	}
	
	// The billing server has not confirmed the purchase: it is kept as pending, and the retry dialog
	// lets the player check the order again or give it up.
	final void awaitConfirmation() {
		// The state is saved before the dialog, so the purchase stays pending even if the dialog
		// never completes.
		InAppBilling.save(InAppBilling.STATE_PENDING);
		GloftM3HM.getActivityContext().runOnUiThread(new RetryDialogTask(this, R.string.waitting_confirm, R.string.pending_transaction, InAppBilling.orderId));
	}
	
	// Sends the product's request to the billing server again, retrying until it succeeds.
	final void retryRequest(String productId) {
		// Each call replaces pendingTask, so the retry dialog cancels only the newest request.
		pendingTask = IABRequestHandler.getInstance().requestAsync(InAppBilling.sendRequest(0, 174), productId,
				new DelayedRetryCallback(this, productId));
	}
	
	// Field n of the server's "|"-separated answer, or null when it has fewer fields.
	final String readFromSignedData(String signedData, int index) {
		// Limit -1 keeps empty fields, so "a||b" has three fields and index 1 is empty. Null data
		// reads as no fields, and a negative index throws.
		String[] fields = signedData != null ? signedData.split("\\|", -1) : new String[0];
		return index < fields.length ? fields[index] : null;
	}
}
