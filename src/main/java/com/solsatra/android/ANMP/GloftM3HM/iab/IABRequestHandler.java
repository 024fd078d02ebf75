/*
 * Sends HTTP or HTTPS requests for billing and packs each answer into a Bundle; failures never
 * throw out of it. requestAsync wraps the URL and the optional body in a request bundle and hands
 * it to a RequestTask on its own thread. performRequest does the blocking exchange and fills the
 * status, headers and body. SHA256 is a separate helper that hashes text to lower-case hex.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

/**
 * Sends the billing requests to the servers. A response bundle carries the body under "a4", 1
 * under "a5" for a 200 answer (else 0), the HTTP status under "a6" (-1 when none came) and the
 * headers as a JSON object under "a7".
 */
final class IABRequestHandler {
    private static IABRequestHandler instance = null;

    /**
     * Lazily creates the single shared handler; synchronized so that two threads cannot each
     * create one.
     */
    static synchronized IABRequestHandler getInstance() {
        if (instance == null)
            instance = new IABRequestHandler();
        return instance;
    }

    /**
     * Lower-case hex of the SHA-256 of the text's UTF-8 bytes.
     */
    final String SHA256(final String text) {
        final StringBuilder result = new StringBuilder();
        try {
            // A null text or an unavailable algorithm throws, is caught below, and yields an empty
            // string instead of a digest.
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            for (int i = 0; i < digest.length; i++)
                result.append(String.format("%02x", digest[i] & 0xFF));
        } catch (final Exception e) {
        }
        return result.toString();
    }

    /**
     * Posts the data (or gets, when it is null) on a background thread; the callback gets the
     * response bundle on that thread.
     */
    final IABAsyncTask requestAsync(final String url, final String data, final ResponseCallback callback) {
        final Bundle request = new Bundle();
        request.putString("url", url);
        request.putString("data", data);
        // The callback is handed to the RequestTask together with this handler; the returned task
        // can be passed to cancel.
        return new RequestTask(this, callback).execute(request);
    }

    final Bundle performRequest(final Bundle request) {
        final Bundle response = new Bundle();
        // These defaults are what callers see when the request fails before a status arrives, for
        // example on a connect timeout or a bad URL.
        response.putInt("a5", 0);
        response.putInt("a6", -1);
        try {
            final HttpURLConnection con = (HttpURLConnection) new URL(request.getString("url")).openConnection();
            if (con instanceof HttpsURLConnection) {
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                // HTTPS connections get a socket factory whose trust decisions come from
                // SystemTrustManager rather than the default.
                sslContext.init(null, new TrustManager[] { new SystemTrustManager(this) }, null);
                ((HttpsURLConnection) con).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            // Connect waits up to 10 s and each read up to 30 s; a timeout throws and is
            // swallowed, leaving the defaults set above.
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            final String data = request.getString("data");
            // A null body keeps the connection's default method, GET. Any body, even an empty
            // string, makes the request a POST.
            if (data != null) {
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                final OutputStream out = con.getOutputStream();
                out.write(data.getBytes("UTF-8"));
                out.close();
            }
            final int status = con.getResponseCode();
            response.putInt("a6", status);
            final JSONObject headers = new JSONObject();
            for (final Map.Entry<String, List<String>> header : con.getHeaderFields().entrySet()) {
                // The status line comes under a null name.
                if (header.getKey() != null) {
                    final StringBuilder value = new StringBuilder();
                    for (final String part : header.getValue())
                        value.append(value.length() > 0 ? "," : "").append(part);
                    headers.put(header.getKey(), value.toString());
                }
            }
            response.putString("a7", headers.toString());
            // Statuses of 400 and above are read from the error stream, which can be null; in that
            // case no body is stored.
            final InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
            if (in != null) {
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                final byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
                    body.write(buffer, 0, n);
                in.close();
                response.putString("a4", body.toString("UTF-8"));
            }
            // Only exactly 200 sets the success flag; for example, 201 or 204 still leave it at 0.
            if (status == HttpURLConnection.HTTP_OK)
                response.putInt("a5", 1);
            con.disconnect();
        } catch (final Exception e) {
        }
        return response;
    }
}
