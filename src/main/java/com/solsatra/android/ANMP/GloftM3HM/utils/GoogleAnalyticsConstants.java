/*
 * Groups analytics label strings inside the nested Label class. They cover network states and
 * before or after install phases, and placeholderG and placeholderH hold null.
 */
package com.solsatra.android.ANMP.GloftM3HM.utils;

/**
 * Holder type; the label strings live in its nested Label class.
 */
public final class GoogleAnalyticsConstants {

    public static final class Label {
        public static final String placeholderG = null;
        public static final String placeholderH = null;
        public static final String threeG = "3G";
        public static final String wifi = "Wifi";
        public static final String wifiOff = "Wifi Off";
        public static final String wifiOn = "Wifi On";
        public static final String beforeInstall = "Before Install";
        public static final String afterInstall = "After Install";
        /**
         * TimingMetrics.totalDownloadTime is a compile-time constant, so this label is the same
         * "Total Download Time" string under a second name.
         */
        public static final String TOTAL_DOWNLOAD_TIME = TimingMetrics.totalDownloadTime;
    }
}
