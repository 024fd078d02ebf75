package com.solsatra.glf;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * The Java side of the engine bridge: the engine's entry points, the view settings it fills in
 * getViewSettings, and the creation of the game view.
 */
public class GL2JNILib
{
	/**
	 * Filled in by the engine during getViewSettings; zero until then.
	 */
	static int bitsPerPixel;
	static int depthBits;
	static int stencilBits;
	static int msaaSamples;

	public static native void init();

	public static native void initGL();

	public static native void getViewSettings();

	public static native void step();

	public static native void resize(int width, int height);

	public static native void touchEvent(int type, int x, int y, int pointerId);

	public static native void keyboardEvent(int keyCode, boolean down);

	public static native void nativeSetTouchPadDT(float dx, float dy, int pointerIndex);

	public static native void nativeSetTouchPadDTLeft(float dx, float dy, int pointerIndex);

	public static native void nativeSetTouchPadDirections(boolean d0, boolean d1, boolean d2, boolean d3,
			boolean d4, boolean d5, boolean d6, boolean d7, boolean d8);

	public static native void nativeKeyboardEnabled(boolean enabled, boolean changed);

	public static native void processTouchpadAsPointer(int device, ViewParent parent, boolean enable);

	public static native void setResourcePath(String resourcePath);

	public static native void stateChanged(boolean resumed);

	public static native boolean isGlLiveOpen();

	public static native void accelerometerEvent(float x, float y, float z);

	/**
	 * Gyro rates per axis and the seconds since the previous reading.
	 */
	public static native void gyroscopeEvent(float x, float y, float z, float dt);

	public static native void orientationChanged(int orientation);

	public static native void batteryLow();

	/**
	 * Builds the game view on the running activity (GL2JNIViewICS from SDK 14) and puts it beneath
	 * the views the activity has already added. A view made by an earlier call is removed. Called
	 * on the UI thread.
	 */
	public static void createView()
	{
		// activeInstance must be set before this is called.
		GL2JNIActivity activity = GL2JNIActivity.activeInstance;
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// glViewIcs comes first because from SDK 14 that is the field this method fills.
		content.removeView(activity.glViewIcs != null ? activity.glViewIcs : activity.glView);
		View view;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			activity.glViewIcs = new GL2JNIViewICS(activity, false);
			view = activity.glViewIcs;
		}
		else
		{
			activity.glView = new GL2JNIView(activity, false);
			view = activity.glView;
		}
		// Index 0 puts the game view beneath every view the activity added earlier, so those stay
		// on top.
		content.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
