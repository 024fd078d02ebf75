package com.solsatra.android.ANMP.GloftM3HM;

/**
 * Empty class with no members.
 */
public final class ValuesHolder {
}
