package com.solsatra.android.ANMP.GloftM3HM.GLUtils;

import android.app.Activity;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

/**
 * Keeps the game full screen: hides the system bars, and hides them again after the volume keys,
 * which bring them back.
 */
public class LowProfileListener {
	public static void ActivateImmersiveMode(Activity activity) {
		// The immersive flags exist from KitKat on, so older devices keep their bars.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			return;
		activity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * Call this from the activity's onKeyDown. It never consumes the key, and other keys are
	 * ignored.
	 */
	public static void onKeyDown(Activity activity, int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			ActivateImmersiveMode(activity);
	}
}
