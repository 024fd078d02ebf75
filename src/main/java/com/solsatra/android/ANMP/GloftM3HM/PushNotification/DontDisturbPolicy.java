package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * "Don't disturb": while enabled, notifications inside the window (hours of the day, 0-23, from
 * start up to end, wrapping past midnight when start is after end) come without sound or vibration.
 */
final class DontDisturbPolicy {
	static final String KEY_ENABLE = "dnd_enable",
		KEY_START = "dnd_start",
		KEY_END = "dnd_end";

	static boolean isDontDisturbEnable(Context c)
	{
		return Prefs.get(c).getBoolean(KEY_ENABLE, false);
	}

	static void setDontDisturbEnable(Context c, boolean enable)
	{
		Prefs.get(c).edit().putBoolean(KEY_ENABLE, enable).commit();
	}

	static void setDontDisturbTime(Context c, int start, int end)
	{
		Prefs.get(c).edit().putInt(KEY_START, start).putInt(KEY_END, end).commit();
	}

	static boolean isDontDisturbeTime(Context c)
	{
		if (!isDontDisturbEnable(c))
			return false;
		SharedPreferences prefs = Prefs.get(c);
		int start = prefs.getInt(KEY_START, 0), end = prefs.getInt(KEY_END, 0);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// With start 22 and end 6 the window wraps: hours 23 and 5 are quiet, 6 is not. Equal
		// start and end, the unset 0 and 0 included, means no quiet hours.
		if (start <= end)
			return hour >= start && hour < end;
		return hour >= start || hour < end;
	}
}
