package com.solsatra.glf;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;

import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Test stand-ins for the engine: they record the calls the Java layer makes into it.
 */
public class EngineShadows
{
	/** Every call into the engine, as "name arg arg ...". */
	public static final List<String> calls = new ArrayList<String>();

	static void record(String name, Object... args)
	{
		StringBuilder sb = new StringBuilder(name);
		for (Object a : args)
			sb.append(' ').append(a);
		calls.add(sb.toString());
	}

	@Implements(GL2JNILib.class)
	public static class Lib
	{
		@Implementation
		public static void touchEvent(int type, int x, int y, int pointerId) { record("touchEvent", type, x, y, pointerId); }

		@Implementation
		public static void keyboardEvent(int keyCode, boolean down) { record("keyboardEvent", keyCode, down); }

		@Implementation
		public static void nativeSetTouchPadDT(float dx, float dy, int index) { record("DT", dx, dy, index); }

		@Implementation
		public static void nativeSetTouchPadDTLeft(float dx, float dy, int index) { record("DTLeft", dx, dy, index); }

		@Implementation
		public static void nativeSetTouchPadDirections(boolean d0, boolean d1, boolean d2, boolean d3, boolean d4,
				boolean d5, boolean d6, boolean d7, boolean d8) { record("directions", d0 | d1 | d2 | d3 | d4 | d5 | d6 | d7 | d8); }

		@Implementation
		public static void accelerometerEvent(float x, float y, float z) { record("accelerometer", x, y, z); }

		@Implementation
		public static void gyroscopeEvent(float x, float y, float z, float dt) { record("gyroscope", x, y, z, dt); }

		@Implementation
		public static void batteryLow() { record("batteryLow"); }
	}

	@Implements(GloftM3HM.class)
	public static class Game extends ShadowActivity
	{
		@Implementation
		public void nativeHandleKey(int keyCode) { record("nativeHandleKey", keyCode); }

		@Implementation
		public void nativeHideKeyboard() { record("nativeHideKeyboard"); }
	}

	/** Records whether the GL view's rendering is paused. */
	@Implements(GLSurfaceView.class)
	public static class View extends ShadowGLSurfaceView
	{
		public boolean paused;

		@Implementation
		protected void onPause() { paused = true; }

		@Implementation
		protected void onResume() { paused = false; }
	}

	/** Records the rate each listener was registered at. */
	@Implements(SensorManager.class)
	public static class Sensors extends ShadowSensorManager
	{
		public static final Map<SensorEventListener, Integer> rates = new HashMap<SensorEventListener, Integer>();

		@Implementation
		protected boolean registerListener(SensorEventListener listener, Sensor sensor, int rate)
		{
			rates.put(listener, rate);
			return super.registerListener(listener, sensor, rate);
		}
	}
}
