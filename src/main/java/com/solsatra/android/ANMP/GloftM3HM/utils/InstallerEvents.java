/*
 * Defines event name strings for an installer launch and for the start and finish of a download.
 * It also defines names for the installer, in-app billing and configuration.
 */
package com.solsatra.android.ANMP.GloftM3HM.utils;

public final class InstallerEvents {
	
	public static final String launchInstaller	= "Launch Installer"; 
	
	public static final String startDownload	= "Start Download";
	public static final String finishDownload	= "Finish Download";
	
	public static final String installer 	= "Installer";
	public static final String inAppBilling = "InAppBilling";
	public static final String configuration = "Configuration";
}
