package ru.lenovo;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the vendor's ad banner library. The ad service is not rebuilt: it shows no ad.
 */
public class banner_2 {
	public static void lenovo(Activity activity) {
		Log.i("banner_2", "no ad for " + activity.getClass().getSimpleName());
	}
}
