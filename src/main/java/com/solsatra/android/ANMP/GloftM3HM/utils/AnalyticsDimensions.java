/*
 * Holds string constants used as analytics dimension labels. They cover network setting modes,
 * application lists, kernel and GL properties, SD card, screen type and density, a transaction
 * label and an HDIDFV key. Every field is static and final, so callers read them without an
 * instance.
 */
package com.solsatra.android.ANMP.GloftM3HM.utils;

public final class AnalyticsDimensions {
	
	public static final String networkWifiOnly = "Wifi Only";
	public static final String networkWifiAnd3G = "Wifi & 3G";
	
	public static final String runningApplications = "Running Applications";
	public static final String installedApplications = "Installed Applications";
	
	public static final String kernelVersion = "Kernel Version";
	public static final String glRenderer 	= "GL_RENDERER";
	public static final String glVendor 	= "GL_VENDOR";
	public static final String glVersion 	= "GL_VERSION";
	public static final String glExtension 	= "GL_EXTENSION";
	public static final String sdCard 		= "SDcard";
	public static final String screenType 		= "Screen Type";
	public static final String screenDensity 	= "Screen Density";
	
	public static final String googleTransaction 	= "Google Transaction";
	
	public static final String hdidfv		= "HDIDFV";
	
}
