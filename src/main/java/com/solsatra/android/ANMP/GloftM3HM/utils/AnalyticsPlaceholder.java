/*
 * Declares an empty final class with no fields or methods.
 */
package com.solsatra.android.ANMP.GloftM3HM.utils;

public final class AnalyticsPlaceholder {
}
