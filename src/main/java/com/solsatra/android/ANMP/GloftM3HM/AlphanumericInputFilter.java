/*
 * Limits typed or pasted text to ASCII letters, digits, underscore and hyphen. One bad character
 * among source[start, end) replaces the whole insertion with "", so pasting "ab c" inserts
 * nothing. Returning null keeps the input as given.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.text.InputFilter;
import android.text.Spanned;

final class AlphanumericInputFilter implements InputFilter {
    final GloftM3HM host;

    AlphanumericInputFilter(GloftM3HM gloftM3HM) {
        this.host = gloftM3HM;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        while (start < end) {
            if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-".indexOf(source.charAt(start)) == -1) {
                return "";
            }
            start++;
        }
        return null;
    }
}
