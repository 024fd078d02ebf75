package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;

/**
 * The store client. Store results reach the callbacks' handleResponse as a bundle with the
 * response code under "a4", its message under "a5", and for a purchase its JSON under "a7" and
 * signature under "a8".
 */
final class GMPUtils {
	/**
	 * One shared client; getInstance is synchronized so two threads asking first still get the
	 * same instance.
	 */
	private static GMPUtils instance = null;
	
	boolean enabled = false;
	private final InAppBillingService service = new InAppBillingService();
	/**
	 * Only one purchase is pending at a time. A new launch replaces the request code and listener
	 * of any earlier one, whose result is then ignored.
	 */
	private int purchaseRequestCode = -1;
	private ResponseCallback purchaseListener = null;
	
	static synchronized GMPUtils getInstance() {
		if (instance == null)
			instance = new GMPUtils();
		return instance;
	}
	
	private static Bundle result(int responseCode, String json, String signature) {
		Bundle bundle = new Bundle();
		bundle.putInt("a4", responseCode);
		bundle.putString("a5", "Store response " + responseCode);
		bundle.putString("a7", json);
		bundle.putString("a8", signature);
		return bundle;
	}
	
	// Asks the store whether billing is available; the callback gets the status.
	final void startSetup(Context context, ResponseCallback callback) {
		int response = service.isBillingSupported(context.getPackageName());
		// Billing counts as enabled only when the store answers 0; any other code leaves it off.
		enabled = response == 0;
		callback.handleResponse(result(response, null, null));
	}
	
	// The store's purchase screen answers at once here; its result goes through handleActivityResult.
	final void launchPurchaseFlow(Activity activity, String productId, int requestCode, ResponseCallback listener, String payload) {
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		Intent data = service.purchase(activity.getPackageName(), productId, payload);
		// A store code of 0 maps to RESULT_OK and any other to RESULT_CANCELED. A missing code
		// extra counts as 0.
		handleActivityResult(requestCode, data.getIntExtra(InAppBillingService.RESPONSE_CODE, 0) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
	}
	
	// Returns false for a result that is not the pending purchase's.
	final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != purchaseRequestCode || purchaseListener == null)
			return false;
		// The listener is cleared before it is called, so a second result for the same request
		// code returns false and each purchase is answered at most once.
		ResponseCallback listener = purchaseListener;
		purchaseListener = null;
		// No result intent is reported as code 1.
		int response = data != null ? data.getIntExtra(InAppBillingService.RESPONSE_CODE, 0) : 1;
		// A cancelled screen with code 0 is turned into 1, so success is only reported when the
		// result was OK.
		if (resultCode != Activity.RESULT_OK && response == 0)
			response = 1;
		// JSON and signature are passed only on success; failures carry null for both.
		listener.handleResponse(result(response, response == 0 ? data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA) : null,
				response == 0 ? data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE) : null));
		return true;
	}
	
	// The callback gets each owned purchase, or the failure code once.
	final void queryPurchases(Context context, ResponseCallback callback) {
		Bundle owned = service.getPurchases(context.getPackageName());
		int response = owned.getInt(InAppBillingService.RESPONSE_CODE);
		if (response != 0) {
			callback.handleResponse(result(response, null, null));
			return;
		}
		ArrayList<String> purchases = owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
		ArrayList<String> signatures = owned.getStringArrayList(InAppBillingService.INAPP_DATA_SIGNATURE_LIST);
		// The two lists are paired by index, so signature i belongs to purchase i. With no owned
		// purchases the callback is not called at all.
		for (int i = 0; i < purchases.size(); i++)
			callback.handleResponse(result(0, purchases.get(i), signatures.get(i)));
	}
	
	final void consumePurchase(Context context, Purchase purchase, ResponseCallback callback) {
		service.consumePurchase(context.getPackageName(), purchase.token);
	}
	
	final void cancelTask(IABAsyncTask task) {
		if (task != null)
			task.cancel();
	}
}
