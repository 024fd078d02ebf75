package com.solsatra.android.ANMP.GloftM3HM.billing.common;

/**
 * Base64 text of bytes and back, handed on to the platform's Base64. A malformed input throws
 * IllegalArgumentException.
 */
public final class Base64 {
    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line. DEFAULT decoding accepts line breaks too.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }

    public static byte[] decode(byte[] text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
