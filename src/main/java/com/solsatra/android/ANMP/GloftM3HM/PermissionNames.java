/*
 * Holds the name of the app's C2D message permission as a string constant.
 */
package com.solsatra.android.ANMP.GloftM3HM;

public final class PermissionNames {
    public static final String c2dMessagePermission = "com.solsatra.android.ANMP.GloftM3HM.permission.C2D_MESSAGE";
}
