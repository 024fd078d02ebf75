package com.solsatra.glf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the engine that the battery is low (GL2JNIActivity registers it for ACTION_BATTERY_LOW).
 */
final class BatteryReceiver extends BroadcastReceiver
{
	/**
	 * The activity argument is not kept; the receiver only calls the engine.
	 */
	BatteryReceiver(GL2JNIActivity activity)
	{
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		GL2JNILib.batteryLow();
	}
}
