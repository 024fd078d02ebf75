/*
 * Holds one public int constant, resourceId, inlined as a compile-time value wherever it is
 * referenced.
 */
package com.solsatra.android.ANMP.GloftM3HM;

public final class IdResourcesHolder {
    public static final int resourceId = 2131230720;
}
