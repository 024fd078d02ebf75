/*
 * On a successful response (a5 equal to 1), parses the body in a4 as JSON and appends each string
 * of one array in it to InAppBilling.trustedServices. A JSON error stops the copy but keeps the
 * entries already added, and other responses change nothing.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ItemListCallback extends ResponseCallback {
    @Override
    public final void onResult(final Bundle serverResponse) {
        if (serverResponse.getInt("a5") == 1) {
            final String serverResponseString = serverResponse.getString("a4");
            try {
                final JSONObject jsonObject = new JSONObject(serverResponseString);
                final JSONArray jsonArray = jsonObject.optJSONArray(InAppBilling.sendRequest(0, 175));
                for(int i = 0; i < jsonArray.length(); ++i) {
                    InAppBilling.trustedServices.add(jsonArray.getString(i));
                }
            } catch (JSONException e){
            }
            
        }
    }
}
