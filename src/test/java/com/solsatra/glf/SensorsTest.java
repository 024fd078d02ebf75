package com.solsatra.glf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { EngineShadows.Lib.class, EngineShadows.Sensors.class })
public class SensorsTest
{
	private GL2JNIActivity activity;
	private EngineShadows.Sensors sensors;
	private Sensor accelerometer;
	private Sensor gyroscope;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(GL2JNIActivity.class).create().get();
		sensors = Shadow.extract(activity.getSystemService(Context.SENSOR_SERVICE));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		sensors.addSensor(accelerometer);
		sensors.addSensor(gyroscope);
		activity.startGame();
		EngineShadows.calls.clear();
		EngineShadows.Sensors.rates.clear();
	}

	private int rateOf(Sensor sensor)
	{
		List<SensorEventListener> listeners = sensors.getListeners();
		assertEquals(1, listeners.size());
		assertTrue(sensors.hasListener(listeners.get(0), sensor));
		return EngineShadows.Sensors.rates.get(listeners.get(0));
	}

	@Test
	public void listenersFollowTheSwitchesAndRates()
	{
		activity.setSensorsActive(true);
		assertEquals(SensorManager.SENSOR_DELAY_GAME, rateOf(accelerometer));
		activity.setSensorsActive(false);
		activity.setGyroEnabled(true, 5);
		assertEquals(SensorManager.SENSOR_DELAY_NORMAL, rateOf(gyroscope));
		activity.setGyroEnabled(true, 10);
		assertEquals(SensorManager.SENSOR_DELAY_GAME, rateOf(gyroscope));
		activity.lastGyroTime = 5;
		activity.setGyroEnabled(false, 10);
		assertEquals(0, sensors.getListeners().size());
		assertEquals(0, activity.lastGyroTime);
	}

	@Test
	public void eventsReachTheEngine()
	{
		activity.setSensorsActive(true);
		activity.setGyroEnabled(true, 30);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 1, 2, 3 }).build(), accelerometer);
		// rates inside the gyro bounds count as 0; dt is the time since the previous reading
		for (long t : new long[] { 1000000000L, 1500000000L })
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
					.setValues(new float[] { 0.01f, 0.5f, -0.02f }).setTimestamp(t).build(), gyroscope);
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("accelerometer 1.0 2.0 3.0", "gyroscope 0.0 0.5 0.0 0.0",
				"gyroscope 0.0 0.5 0.0 0.5", "batteryLow"), EngineShadows.calls);
	}
}
