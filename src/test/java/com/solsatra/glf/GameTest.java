package com.solsatra.glf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The game activity's view and keys. The activity is never destroyed (its onDestroy exits).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { EngineShadows.Lib.class, EngineShadows.Game.class, EngineShadows.View.class })
public class GameTest
{
	private ActivityController<GloftM3HM> controller;
	private GloftM3HM game;

	@Before
	public void setUp()
	{
		controller = Robolectric.buildActivity(GloftM3HM.class).create();
		game = controller.get();
		EngineShadows.calls.clear();
	}

	@Test
	public void gameViewBeneathOverlaysPausesAndResumes()
	{
		ShadowSensorManager sensors = Shadow.extract(game.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
		controller.start().resume();
		GL2JNIActivity activity = game;
		activity.startGame();
		activity.setSensorsActive(true);
		activity.setGyroEnabled(true, 30);
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		assertSame(activity.glViewIcs, content.getChildAt(0));
		assertTrue(content.getChildCount() > 1);

		controller.pause();
		assertTrue(((EngineShadows.View) Shadow.extract(activity.glViewIcs)).paused);
		assertTrue(sensors.getListeners().isEmpty());
		controller.resume();
		assertFalse(((EngineShadows.View) Shadow.extract(activity.glViewIcs)).paused);
		assertEquals(2, sensors.getListeners().size());
	}

	@Test
	public void translucentViewAsksForATranslucentSurface()
	{
		GL2JNIViewICS view = new GL2JNIViewICS(game, true);
		assertEquals(PixelFormat.TRANSLUCENT, ((ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).getRequestedFormat());
	}

	private boolean key(boolean down, int keyCode, int meta)
	{
		KeyEvent event = new KeyEvent(0, 0, down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, keyCode, 0, meta);
		return down ? game.onKeyDown(keyCode, event) : game.onKeyUp(keyCode, event);
	}

	@Test
	public void keysReachTheEngine()
	{
		key(true, KeyEvent.KEYCODE_A, 0);
		key(false, KeyEvent.KEYCODE_A, 0);
		assertTrue(key(true, KeyEvent.KEYCODE_BACK, 0));
		key(false, KeyEvent.KEYCODE_BACK, 0);
		key(true, KeyEvent.KEYCODE_MENU, 0);
		key(false, KeyEvent.KEYCODE_MENU, 0);
		assertTrue(key(true, KeyEvent.KEYCODE_SEARCH, 0));
		assertTrue(key(false, KeyEvent.KEYCODE_SEARCH, 0));
		assertFalse(key(true, KeyEvent.KEYCODE_BACK, KeyEvent.META_ALT_ON));
		assertFalse(key(false, KeyEvent.KEYCODE_BACK, KeyEvent.META_ALT_ON));
		assertEquals(Arrays.asList("keyboardEvent 29 true", "keyboardEvent 29 false", "nativeHandleKey 4",
				"nativeHideKeyboard", "keyboardEvent 82 true", "nativeHandleKey 82", "keyboardEvent 123 true",
				"keyboardEvent 123 false"), EngineShadows.calls);
	}
}
