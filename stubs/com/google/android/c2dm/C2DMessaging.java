// Stands in for the C2DM client library (com.google.android.c2dm.C2DMessaging), the phone
// maker's messaging service, which cannot be had. Like the library, it keeps the registration id
// in preferences; it issues none by itself, as there is no service to ask.
package com.google.android.c2dm;

import android.content.Context;

public class C2DMessaging {
	static final String PREFERENCE = "com.google.android.c2dm",
		KEY_REGISTRATION_ID = "dm_registration";

	public static String getRegistrationId(Context context)
	{
		return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
	}

	public static void register(Context context, String senderId)
	{
		// no messaging service here: no registration id comes back
	}
}
