package com.solsatra.android.ANMP.GloftM3HM.GLUtils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Holds the application context and reads and writes preferences by name in a named preferences
 * file, and whole text files by path.
 */
public class SUtils {
	/**
	 * Set with setContext before any preference or Device call, since every preference helper
	 * dereferences it.
	 */
	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * The licence check the purchase verification asks (a stand-in that always refuses).
	 */
	public static LManager getLManager() {
		return new LManager();
	}

	private static SharedPreferences prefs(String prefsName) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static String getPreferenceString(String key, String defValue, String prefsName) {
		return prefs(prefsName).getString(key, defValue);
	}

	/**
	 * An unset preference reads as the empty string.
	 */
	public static String getPreferenceString(String key, String prefsName) {
		return getPreferenceString(key, "", prefsName);
	}

	public static int getPreferenceInt(String key, int defValue, String prefsName) {
		return prefs(prefsName).getInt(key, defValue);
	}

	public static long getPreferenceLong(String key, long defValue, String prefsName) {
		return prefs(prefsName).getLong(key, defValue);
	}

	public static boolean getPreferenceBoolean(String key, boolean defValue, String prefsName) {
		return prefs(prefsName).getBoolean(key, defValue);
	}

	public static void setPreference(String key, String value, String prefsName) {
		// commit writes before it returns, so a read right after sees the new value.
		prefs(prefsName).edit().putString(key, value).commit();
	}

	public static void setPreference(String key, int value, String prefsName) {
		prefs(prefsName).edit().putInt(key, value).commit();
	}

	public static void setPreference(String key, long value, String prefsName) {
		prefs(prefsName).edit().putLong(key, value).commit();
	}

	public static void setPreference(String key, boolean value, String prefsName) {
		prefs(prefsName).edit().putBoolean(key, value).commit();
	}

	/**
	 * Returns the whole file as text, or null when it cannot be read.
	 */
	public static String ReadFile(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			// The buffer is sized from the file length. Reading stops early at end of stream, and
			// only the bytes read are decoded.
			byte[] data = new byte[(int) new File(path).length()];
			int read = 0;
			while (read < data.length) {
				int count = in.read(data, read, data.length - read);
				if (count < 0)
					break;
				read += count;
			}
			in.close();
			return new String(data, 0, read, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes the text as the whole file, creating its folder. Returns false when it cannot.
	 */
	public static boolean WriteFile(String path, String data) {
		try {
			// A path with no parent folder makes getParentFile null, and the call returns false.
			new File(path).getParentFile().mkdirs();
			// An existing file is replaced, not appended to.
			FileOutputStream out = new FileOutputStream(path);
			out.write(data.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
