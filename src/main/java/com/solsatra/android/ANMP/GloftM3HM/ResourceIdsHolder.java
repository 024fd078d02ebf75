/*
 * Groups four public int constants, named first through fourth, inlined as compile-time values
 * wherever they are referenced.
 */
package com.solsatra.android.ANMP.GloftM3HM;

public final class ResourceIdsHolder {
    public static final int firstResId = 2131099650;
    public static final int fourthResId = 2131099651;
    public static final int secondResId = 2131099649;
    public static final int thirdResId = 2131099648;
}
