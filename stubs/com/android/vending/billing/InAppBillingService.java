// Stands in for the store's in-app billing service (the one bound through
// com.android.vending.billing.InAppBillingService.BIND), which cannot be had. It answers unpaid:
// billing is available, nothing is owned and a purchase attempt ends unbought (response code 1).
// Only a test's own call to recordPurchase makes it hold a purchase; consuming removes it.
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONObject;

public class InAppBillingService {
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

	private static final ArrayList<String> purchases = new ArrayList<String>();
	private static final ArrayList<String> signatures = new ArrayList<String>();

	/** For tests only: the store then holds this purchase (JSON with productId and purchaseToken). */
	public static synchronized void recordPurchase(String json, String signature) {
		purchases.add(json);
		signatures.add(signature);
	}

	public int isBillingSupported(String packageName) {
		return 0;
	}

	/** The result the store's purchase screen hands back for the product. */
	public synchronized Intent purchase(String packageName, String productId, String payload) {
		Intent result = new Intent();
		result.putExtra(RESPONSE_CODE, 1);
		for (int i = 0; i < purchases.size(); i++) {
			if (field(purchases.get(i), "productId").equals(productId)) {
				result.putExtra(RESPONSE_CODE, 0);
				result.putExtra(INAPP_PURCHASE_DATA, purchases.get(i));
				result.putExtra(INAPP_DATA_SIGNATURE, signatures.get(i));
			}
		}
		return result;
	}

	public synchronized Bundle getPurchases(String packageName) {
		Bundle result = new Bundle();
		result.putInt(RESPONSE_CODE, 0);
		result.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<String>(purchases));
		result.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, new ArrayList<String>(signatures));
		return result;
	}

	/** 0 when the purchase with the token was held and is now removed, 8 (not owned) otherwise. */
	public synchronized int consumePurchase(String packageName, String token) {
		for (int i = 0; i < purchases.size(); i++) {
			if (field(purchases.get(i), "purchaseToken").equals(token)) {
				purchases.remove(i);
				signatures.remove(i);
				return 0;
			}
		}
		return 8;
	}

	private static String field(String json, String name) {
		try {
			return new JSONObject(json).optString(name);
		} catch (Exception e) {
			return "";
		}
	}
}
