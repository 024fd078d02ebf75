package com.solsatra.glf;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Hands the device's orientation in degrees (ORIENTATION_UNKNOWN when flat) to the engine.
 */
final class OrientationListener extends OrientationEventListener
{
	/**
	 * The activity argument is not kept.
	 */
	OrientationListener(Context context, GL2JNIActivity activity)
	{
		super(context);
	}

	@Override
	public void onOrientationChanged(int orientation)
	{
		// Passed on unchanged: 0 to 359, or ORIENTATION_UNKNOWN (-1).
		GL2JNILib.orientationChanged(orientation);
	}
}
