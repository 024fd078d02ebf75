package com.solsatra.glf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadows.Lib.class)
public class TouchTest
{
	private GL2JNIActivity activity;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(GL2JNIActivity.class).create().get();
		GloftM3HM.libraryLoaded = true;
		EngineShadows.calls.clear();
	}

	private void touch(int action, float x, float y, boolean touchpad)
	{
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		if (touchpad)
			event.setSource(InputDevice.SOURCE_TOUCHPAD);
		activity.onTouchEvent(event);
	}

	private void assertCalls(String... expected)
	{
		assertEquals(Arrays.asList(expected), EngineShadows.calls);
		EngineShadows.calls.clear();
	}

	@Test
	public void pressMoveReleaseReachTheEngine()
	{
		touch(MotionEvent.ACTION_DOWN, 10, 20, false);
		touch(MotionEvent.ACTION_MOVE, 15, 25, false);
		touch(MotionEvent.ACTION_UP, 16, 26, false);
		touch(MotionEvent.ACTION_CANCEL, 16, 26, false);
		assertCalls("touchEvent 1 10 20 0", "touchEvent 2 15 25 0", "touchEvent 0 16 26 0");
	}

	@Test
	public void touchpadSticks()
	{
		// left pad: x=300 is 120 px right of the centre, clamped to 100: +1.15
		touch(MotionEvent.ACTION_MOVE, 300, 180, true);
		assertCalls("DTLeft 0.0 0.0 -1", "DTLeft 1.15 0.0 -1");
		// right pad: the stick anchors at its centre (786) once 500 ms pass without a right-pad move;
		// 80 px right of it gives (80 - 10) * 1.25 / 100
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(MotionEvent.ACTION_MOVE, 866, 180, true);
		assertCalls("DT 0.0 0.0 -1", "DT 0.875 0.0 -1");
		// between the pads everything is cleared
		touch(MotionEvent.ACTION_MOVE, 500, 180, true);
		assertCalls("directions false", "DT 0.0 0.0 -1", "DTLeft 0.0 0.0 -1");
		// a release zeroes the pad it lands in; a press does nothing
		touch(MotionEvent.ACTION_UP, 100, 100, true);
		touch(MotionEvent.ACTION_UP, 800, 100, true);
		touch(MotionEvent.ACTION_DOWN, 100, 100, true);
		assertCalls("DTLeft 0.0 0.0 0", "DT 0.0 0.0 0");
		assertEquals(-1, activity.stickX);
	}
}
