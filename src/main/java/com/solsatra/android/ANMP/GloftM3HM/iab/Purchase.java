/*
 * Holds one purchase record parsed from a JSON string, together with its separate signature, and
 * can render itself back as JSON text.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    String originalJson;
    String orderId;
    String packageName;
    String productId;
    long purchaseTime;
    int purchaseState;
    String developerPayload;
    String token;
    String signature;

    public Purchase() {

    }

    public Purchase(final String originalJson, final String signature) throws JSONException {
	super();
	this.originalJson = originalJson;
	// Fields are read with opt methods, so missing strings become "" and a missing time or state
	// becomes 0. Malformed JSON makes the constructor throw JSONException.
	final JSONObject jsonObject = new JSONObject(this.originalJson);
	orderId = jsonObject.optString("orderId");
	packageName = jsonObject.optString("packageName");
	productId = jsonObject.optString("productId");
	purchaseTime = jsonObject.optLong("purchaseTime");
	purchaseState = jsonObject.optInt("purchaseState");
	developerPayload = jsonObject.optString("developerPayload");
	// Uses the token field if present, else purchaseToken, else "".
	token = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
	this.signature = signature;
    }

    private String getPackageName() {
	return packageName;
    }

    private long getPurchaseTime() {
	return purchaseTime;
    }

    private int getPurchaseState() {
	return purchaseState;
    }

    public final String getOrderId() {
	return orderId;
    }

    public final String getProductId() {
	return productId;
    }

    public final String getDeveloperPayload() {
	return developerPayload;
    }

    public final String getToken() {
	return token;
    }

    public final String getOriginalJson() {
	return originalJson;
    }

    public final String getSignature() {
	return signature;
    }

    @Override
    public final String toString() {
	String result = "";
	// The raw JSON wins when it is non-empty. Otherwise only productId and token are written, e.g.
	// {"productId":"x","token":"y"}, and a JSONException leaves "".
	if (!TextUtils.isEmpty(originalJson)) {
	    result = originalJson;
	} else {
	    try {
		final JSONObject jObj = new JSONObject();
		jObj.put("productId", productId); 
		jObj.put("token", token); 
		result = jObj.toString();
	    } catch (final JSONException e) {
	    }
	}
	return result;
    }
}
