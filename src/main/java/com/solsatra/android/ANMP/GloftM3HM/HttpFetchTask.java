/*
 * Fetches one URL in the background and passes the text to GloftM3HM.processServerResponse on the
 * UI thread. doInBackground sends a GET with a fixed user agent and a gzip/deflate Accept-Encoding
 * header, through the client from GloftM3HM.getNewHttpClient. Its return value becomes
 * onPostExecute's argument.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class HttpFetchTask extends AsyncTask {
    private HttpClient client = GloftM3HM.getNewHttpClient();
    private String result = "";

    private String fetchUrl(String... urls) {
        try {
            HttpGet httpGet = new HttpGet(urls[0]);
            httpGet.addHeader("User-Agent", "com.solsatra.android.ANMP.GloftM3HM/1.1.2");
            httpGet.addHeader("Accept-Encoding", "gzip, deflate");
            HttpResponse response = this.client.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            // A status of 400 or above yields the code itself as text, so a 404 reply gives "404".
            // Lower codes are decoded by HttpHelper.request, and any exception yields "".
            if (statusCode >= 400) {
                this.result = "" + statusCode;
            } else {
                this.result = HttpHelper.request(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.result = "";
        }
        return this.result;
    }

    private void processResponse(String str) {
        if (str == null) {
            str = "";
        }
        super.onPostExecute(str);
        GloftM3HM.processServerResponse(str);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return fetchUrl((String[]) objects);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String str = (String) obj;
        // A null result becomes "", so this task never passes null to processServerResponse.
        if (str == null) {
            str = "";
        }
        super.onPostExecute(str);
        GloftM3HM.processServerResponse(str);
    }
}
