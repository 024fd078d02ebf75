/*
 * Reads an HttpResponse entity into a String, unwrapping gzip when the Content-Encoding header
 * says gzip (in any letter case). Lines are joined with "\n", and no trailing newline is kept.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class HttpHelper {
    public static String request(HttpResponse httpResponse) {
        try {
            InputStream content = httpResponse.getEntity().getContent();
            Header firstHeader = httpResponse.getFirstHeader("Content-Encoding");
            if (firstHeader != null && firstHeader.getValue().equalsIgnoreCase("gzip")) {
                content = new GZIPInputStream(content);
            }
            // InputStreamReader decodes with the platform default charset, not a charset named in
            // the response. readLine splits on \n, \r or \r\n, so CRLF bodies come back with \n
            // only.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(content));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Every line gets a "\n", and the final one is removed below. So "a\r\nb" becomes
                // "a\nb", and a body "a\n" becomes "a".
                stringBuilder.append(readLine + "\n");
            }
            // An empty body has no newline to remove and comes back as "".
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            content.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            return "Error";
        }
    }
}
