package com.solsatra.glf;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Hands accelerometer and gyroscope readings to the engine. A gyro rate inside the activity's
 * bounds for its axis is noise and goes as 0. Each gyro reading goes with the seconds since the
 * previous one, kept in the activity's lastGyroTime; the first one after the gyro is enabled goes
 * with 0.
 */
final class SensorListener implements SensorEventListener
{
	private final GL2JNIActivity activity;

	SensorListener(GL2JNIActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		float[] v = event.values;
		// Any sensor other than the gyroscope is taken as the accelerometer.
		if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE)
		{
			// Timestamps are in nanoseconds: readings 16,000,000 ns apart give dt 0.016.
			float dt = activity.lastGyroTime == 0 ? 0 : (event.timestamp - activity.lastGyroTime) / 1e9f;
			activity.lastGyroTime = event.timestamp;
			GL2JNILib.gyroscopeEvent(outside(v[0], GL2JNIActivity.gyroXMin, GL2JNIActivity.gyroXMax),
					outside(v[1], GL2JNIActivity.gyroYMin, GL2JNIActivity.gyroYMax),
					outside(v[2], GL2JNIActivity.gyroZMin, GL2JNIActivity.gyroZMax), dt);
		}
		else
		{
			GL2JNILib.accelerometerEvent(v[0], v[1], v[2]);
		}
	}

	private static float outside(float value, float min, float max)
	{
		// Bounds are exclusive: with -0.02 and 0.02, a rate of 0.01 goes as 0 and 0.02 goes
		// through unchanged.
		return value > min && value < max ? 0 : value;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
