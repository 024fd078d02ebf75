/*
 * Handles the reply to a server-info request. On success it clears serverInfo.pendingRequest and
 * asks a plugin method to verify the body against the nonce and the X-InApp-Hash response header.
 * It parses the body as XML into serverInfo only when that verification returns 0. In both
 * branches the wrapped callback is then called with null, so it must be non-null.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;

final class ServerResponseCallback extends ResponseCallback {

    final String nonce;
    final ServerInfo serverInfo;
    final ResponseCallback callback;
    ServerResponseCallback(final ServerInfo serverInfo, final String nonce, final ResponseCallback callback) {
        super();
        this.serverInfo = serverInfo;
        this.nonce = nonce;
        this.callback = callback;
    }
    
    @Override
    public final void onResult(final Bundle serverResponse) {
        if (serverResponse.getInt("a5") == 1) {
            final String serverResponseString = serverResponse.getString("a4");
            final String headers = serverResponse.getString("a7");
            String hash = null;
            try {
                final JSONObject jObj = new JSONObject(headers);
                // A missing header or bad header JSON leaves hash null, which is then sent as an
                // empty byte array.
                hash = jObj.getString("X-InApp-Hash");
            } catch (JSONException e) {}
            
            // Cleared before verification, so a rejected response also ends the pending state.
            serverInfo.pendingRequest = null;
            
            final Bundle verificationRequest = new Bundle();
            verificationRequest.putInt(InAppBilling.sendRequest(0, 30), 14);
            final byte[] emptyBytes = new String().getBytes();
            verificationRequest.putByteArray("data", (serverResponseString != null) ? serverResponseString.getBytes() : emptyBytes);
            verificationRequest.putByteArray("nounce", (nonce != null) ? nonce.getBytes() : emptyBytes);
            verificationRequest.putByteArray("hash", (hash != null) ? hash.getBytes() : emptyBytes);
            // Starts at -1 so any failure in the reflective call leaves the response unverified.
            int verificationResult = -1;
            try {
                final Class pluginClass = Class.forName(InAppBilling.sendRequest(5, 177));
                verificationResult = ((Bundle) pluginClass.getMethod(InAppBilling.sendRequest(0, 188), Bundle.class).invoke(null, verificationRequest)).getInt("R");
            } catch (final Exception e1) {
            }
            
            // Only a verified, non-empty response is parsed
            if (!TextUtils.isEmpty(serverResponseString) && verificationResult == 0) {
                final InputSource inputSource = new InputSource(new ByteArrayInputStream(serverResponseString.getBytes()));
                serverInfo.parseFinalServer(inputSource);
            }
        } else {
            final int responseCode = serverResponse.getInt("a6");
        }

        callback.onResult(null);
    }
}
