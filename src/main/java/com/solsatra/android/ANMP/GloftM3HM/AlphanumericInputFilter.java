package com.solsatra.android.ANMP.GloftM3HM;

import android.text.InputFilter;
import android.text.Spanned;

final class AlphanumericInputFilter implements InputFilter {
    final GloftM3HM host;

    AlphanumericInputFilter(GloftM3HM gloftM3HM) {
        this.host = gloftM3HM;
    }

    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        // If any inserted character is outside letters, digits, underscore and hyphen, the whole
        // insertion is dropped, not just that character.
        while (i < i2) {
            if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-".indexOf(charSequence.charAt(i)) == -1) {
                return "";
            }
            i++;
        }
        // null keeps the input unchanged.
        return null;
    }
}
