/*
 * Background task that sends a Bundle through an IABRequestHandler and hands the response to an
 * optional ResponseCallback on the same background thread, returning 0.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;

final class RequestTask extends IABAsyncTask {
    ResponseCallback   callback      = null;
    final IABRequestHandler requestHandler;

    public RequestTask(final IABRequestHandler handler, final ResponseCallback callback) {
        super();
        requestHandler = handler;
        this.callback = callback;
    }
    
    @Override
    protected final Integer doInBackground(final Bundle data) {
        final Bundle serverResponse = requestHandler.performRequest(data);
        // A null callback simply discards the response.
        if (callback != null) {
            callback.onResult(serverResponse);
        }

        return new Integer(0);
    }
}
