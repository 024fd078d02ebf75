package com.solsatra.android.ANMP.GloftM3HM.utils;

/**
 * Empty holder type; the label strings live in the companion $Label class.
 */
public final class GoogleAnalyticsConstants {
}
