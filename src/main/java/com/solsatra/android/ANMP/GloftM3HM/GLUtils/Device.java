package com.solsatra.android.ANMP.GloftM3HM.GLUtils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;

import java.util.Locale;

/**
 * Facts about the device: its id, the user agent, and the telephony facts of the current SIM and
 * network.
 */
public class Device {
	/**
	 * Fetched when the object is made, so SUtils.setContext must have run first. All the telephony
	 * getters read this one manager.
	 */
	private final TelephonyManager telephony = (TelephonyManager) SUtils.getContext()
			.getSystemService(Context.TELEPHONY_SERVICE);

	/**
	 * The id GloftM3HM.getIMEI works out, with its fallbacks.
	 */
	public static String getDeviceId() {
		return GloftM3HM.getIMEI();
	}

	public static String getUserAgent() {
		// Locale en_US becomes "en-us" in the agent.
		return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
				+ Locale.getDefault().toString().replace('_', '-').toLowerCase() + "; " + Build.MODEL
				+ " Build/" + Build.ID + ")";
	}

	public String getLineNumber() {
		return telephony.getLine1Number();
	}

	public String getIMEI() {
		return getDeviceId();
	}

	public String getSimOperator() {
		return telephony.getSimOperator();
	}

	public String getSimOperatorName() {
		return telephony.getSimOperatorName();
	}

	public String getSimCountryIso() {
		return telephony.getSimCountryIso();
	}

	public String getNetworkOperator() {
		return telephony.getNetworkOperator();
	}

	public String getNetworkOperatorName() {
		return telephony.getNetworkOperatorName();
	}

	public String getNetworkCountryIso() {
		return telephony.getNetworkCountryIso();
	}

	public boolean getIsRoaming() {
		return telephony.isNetworkRoaming();
	}

	/**
	 * A code that stays the same for this device: the hash of its id.
	 */
	public int createUniqueCode() {
		// A null id gives 0. An id whose hashCode is -42 gives 42, the same on every call for the
		// same id.
		String id = getDeviceId();
		return id == null ? 0 : Math.abs(id.hashCode());
	}

	public String getLocale() {
		return Locale.getDefault().toString();
	}
}
