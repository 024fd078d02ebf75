/*
 * Opens the private "PushNotification" preferences that every push class shares, and keeps the
 * on/off switch, which reads as on while unset.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

final class Prefs {
	static final String NAME = "PushNotification",
		KEY_ENABLED = "pn_enabled";

	static void init(Context c)
	{
		// Writes true only when the key is absent, so a stored choice survives each init.
		if (!get(c).contains(KEY_ENABLED))
			setEnabled(c, true);
	}

	static SharedPreferences get(Context c)
	{
		return c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	static boolean isEnabled(Context c)
	{
		return get(c).getBoolean(KEY_ENABLED, true);
	}

	static void setEnabled(Context c, boolean enable)
	{
		get(c).edit().putBoolean(KEY_ENABLED, enable).commit();
	}
}
