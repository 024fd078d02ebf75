/*
 * Percent-quotes a URL through java.net.URI and starts an HttpFetchTask with the quoted form.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import java.net.URI;

final class UrlFetchRunnable implements Runnable {
    final String url;

    UrlFetchRunnable(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            // Splits at the first colon. "mailto:a b" gives scheme "mailto" and part "a b", which
            // the URI constructor quotes to "mailto:a%20b#".
            String scheme = this.url.substring(0, this.url.indexOf(":"));
            String schemeSpecificPart = this.url.substring(this.url.indexOf(":") + 1);
            String quotedUrl = new URI(scheme, schemeSpecificPart, "").toString();
            // the empty fragment leaves a trailing '#', which is cut off
            quotedUrl = quotedUrl.substring(0, quotedUrl.length() - 1);
            new HttpFetchTask().execute(new String[]{quotedUrl});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
