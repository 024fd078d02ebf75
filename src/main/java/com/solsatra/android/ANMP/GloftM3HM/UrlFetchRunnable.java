package com.solsatra.android.ANMP.GloftM3HM;

import java.net.URI;

final class UrlFetchRunnable implements Runnable {
    final String url;

    UrlFetchRunnable(String str) {
        this.url = str;
    }

    @Override
    public final void run() {
        try {
            // Splits the URL at the first ':' so URI can quote illegal characters in the rest; a
            // URL with no ':' throws and is only logged.
            String substring = this.url.substring(0, this.url.indexOf(":"));
            String substring2 = this.url.substring(this.url.indexOf(":") + 1);
            URI uri = new URI(substring, substring2, "");
            String str = uri.toString();
            // the empty fragment leaves a trailing '#', which is cut off
            str = str.substring(0, str.length() - 1);
            // Runs the fetch off the UI thread; the response is handled in its onPostExecute.
            new HttpFetchTask().execute(new String[]{str});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
