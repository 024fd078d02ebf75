/*
 * Hosts a native OpenGL game in an Activity. startGame loads the native library, locks landscape,
 * creates the accelerometer, gyroscope and orientation listeners plus a low-battery receiver, and
 * runs native init once. Lifecycle callbacks pause and resume whichever GL view is set, together
 * with the sensor listeners, and onDestroy ends the process. Touch input takes one of two paths:
 * touchpad events on platforms with input sources drive a left and a right virtual stick through
 * GL2JNILib, and other touches are forwarded raw. The sensor methods need startGame to have set
 * sensorManager first.
 */
package com.solsatra.glf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;

public class GL2JNIActivity extends Activity {
	static final int STATE_IDLE = 0;
	static final int STATE_RUNNING = 1;
	static final int STATE_PAUSED = 2;
	static final int STATE_MENU = 3;
	static final int STATE_LOADING = 4;
	static final int STATE_GAME = 5;
	static final int STATE_INSTALLER = 6;
	static final int STATE_DIALOG = 7;
	static final int STATE_EXIT = 8;
	/**
	 * Static, so the value persists across instances; onCreate and onConfigurationChanged set it
	 * from IsKeyboardEnabled.
	 */
	public static boolean keyboardEnabled = false;
	/**
	 * Most recently created or initialised instance, set in onCreate and startGame.
	 */
	static GL2JNIActivity activeInstance = null;
	public static long inactivityLimitMs = 120000; // 2 minutes
	/**
	 * Refreshed in onCreate and at the start of every onTouchEvent, in wall-clock milliseconds.
	 */
	public static long lastTouchTime = 0;
	/**
	 * Default gyroscope bounds per axis are plus or minus 0.018 for X and plus or minus 0.03 for Y
	 * and Z.
	 */
	static float gyroXMin = -0.018f;
	static float gyroXMax = 0.018f;
	static float gyroYMin = -0.03f;
	static float gyroYMax = 0.03f;
	static float gyroZMin = -0.03f;
	static float gyroZMax = 0.03f;
	private OrientationEventListener orientationListener;
	private SensorEventListener accelerometerListener;
	private SensorEventListener gyroscopeListener;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	/**
	 * Last value passed to setSensorsActive; updateSensorListeners re-applies it on resume.
	 */
	private boolean sensorsActive;
	private Sensor gyroscope;
	/**
	 * gyroEnabled and gyroFrameRate keep the last setGyroEnabled arguments, so a resume can
	 * re-register the gyroscope at the same rate.
	 */
	private boolean gyroEnabled;
	private float gyroFrameRate;
	long lastGyroTime;
	private BatteryReceiver batteryReceiver;
	/**
	 * Set in onCreate when MotionEvent.getSource exists; it gates the touchpad stick path in
	 * onTouchEvent.
	 */
	private boolean multitouchSupported = false;
	private int displayHeight = 0;
	private int displayWidth = 0;
	/**
	 * With touchPadSize 360, the left pad covers x from 0 to 360 and the right pad covers x from
	 * 606 to 966. Both pads cover y from 0 to 360.
	 */
	int screenWidth = 966;
	int touchPadSize = 360;
	int padWidth = touchPadSize;
	int padHeight = touchPadSize;
	boolean[] directionStates = new boolean[9];
	/**
	 * Dead zones and touch radii are kept as fields; nothing reads them.
	 */
	int touchDeadZoneX = 120;
	int touchDeadZoneY = 120;
	int touchRadiusX = 120;
	int touchRadiusY = 120;
	long lastStickTime = 0;
	/**
	 * For the right stick, stickStartX/Y is the centre that deltas are measured from and stickX/Y
	 * is the latest touch. lastStickTime records when the centre was last set, and -1 or 0 mark a
	 * released stick.
	 */
	int stickStartX = -1;
	int stickStartY = -1;
	int stickX = -1;
	int stickY = -1;
	float stickDeltaX = 0;
	float stickDeltaY = 0;
	long lastEventTime = 0;
	/**
	 * Left pad centre and latest touch; each move inside the left pad sets the centre to (180,
	 * 180), the middle of that pad.
	 */
	int stickOriginX = -1;
	int stickOriginY = -1;
	int leftTouchX = -1;
	int leftTouchY = -1;
	float leftDeltaX = 0;
	float leftDeltaY = 0;
	GL2JNIView glView = null;
	GL2JNIViewICS glViewIcs = null;
	/**
	 * Guards GL2JNILib.init so it runs once, whether startGame or onConfigurationChanged gets
	 * there first; enableTouchpadPointer also waits for it.
	 */
	public boolean nativeInitialized = false;
	String libraryName = "gl2jni";
	/**
	 * Becomes true once the touchpad pointer handoff succeeds. Until then, onConfigurationChanged,
	 * onTouchEvent and onUserInteraction keep retrying it.
	 */
	public boolean pointerCaptured = false;

	/**
	 * Returns true when a hardware keyboard is exposed, or when the helper's device check passes
	 * and navigation is not hidden. Every other configuration, including undefined values, yields
	 * false.
	 */
	private static boolean IsKeyboardEnabled(Configuration newConfig) {

		if ((GloftM3HM.isXperiaPlay() && newConfig.navigationHidden == android.content.res.Configuration.NAVIGATIONHIDDEN_NO)	|| newConfig.hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO) {
			return true;
		}
		else if (GloftM3HM.isXperiaPlay()
				&& newConfig.navigationHidden == android.content.res.Configuration.NAVIGATIONHIDDEN_YES) {
			return false;
		} else if (newConfig.hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_YES) {
			return false;
		}

		return false;
	}

	private static int adjustPosX(int originalPosX) {

		return originalPosX;
	}

	private static int adjustPosY(int originalPosY) {

		return originalPosY;
	}

	/**
	 * Passes the parent of the decor root view to native code so touchpad input is treated as a
	 * pointer. Nothing happens before native init, and any exception leaves pointerCaptured false
	 * so the next caller retries.
	 */
	private void enableTouchpadPointer(boolean enable) {
		try {
			View actualView = this.getWindow().getDecorView().getRootView();

			if (actualView != null && nativeInitialized == true) {

				ViewParent vp = actualView.getParent();
				if (vp != null) {
					GL2JNILib.processTouchpadAsPointer(0, vp, true);
					pointerCaptured = true;
				}
			}
		} catch (Exception err) {
			;
		}
	}

	/**
	 * Unregisters first, so repeated calls leave at most one registration, then registers at
	 * SENSOR_DELAY_GAME only when listen is true.
	 */
	private void setAccelerometerListening(boolean listen) {
		sensorManager.unregisterListener(accelerometerListener);

		if (listen) {
			sensorManager.registerListener(accelerometerListener, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * Reads the static boolean mGameStarted from the package's installer.GameInstaller class by
	 * reflection. It returns false when the class or field is missing or unreadable.
	 */
	private boolean isGameStarted() {
		boolean gameStarted = false;
		try {
			gameStarted = Class
					.forName(getPackageName() + ".installer.GameInstaller")
					.getField("mGameStarted").getBoolean(null);
		} catch (Exception err) {
			;
		} catch(Throwable err){
			err.printStackTrace();
		}
		return gameStarted;
	}

	/**
	 * On resume, restores the accelerometer per sensorsActive and the gyroscope at its saved rate.
	 * On pause, unregisters both but keeps gyroEnabled, so the next resume brings the gyroscope
	 * back.
	 */
	private void updateSensorListeners(boolean listen) {
		if (listen) {
			setAccelerometerListening(sensorsActive);
			if (gyroEnabled) setGyroEnabled(true, gyroFrameRate);
		} else {
			setAccelerometerListening(false);
			sensorManager.unregisterListener(gyroscopeListener);
		}
	}

	/**
	 * Zeroes all six axis bounds; the fields are static, so this affects every instance.
	 */
	public static void resetGyroValues(){
		gyroXMin = 0f;
		gyroXMax = 0f;
		gyroYMin = 0f;
		gyroYMax = 0f;
		gyroZMin = 0f;
		gyroZMax = 0f;
	}

	private static void setResourcePath (String resourcePath){
		GL2JNILib.setResourcePath(resourcePath);
	}

	/**
	 * Must run before any sensor method, since it creates sensorManager, the sensors and their
	 * listeners. Marking the library loaded enables the native calls that other methods guard with
	 * libraryLoaded.
	 */
	protected void startGame() 
	{
		activeInstance = this;
		if (this.libraryName != "") {
			System.loadLibrary(this.libraryName);
			GloftM3HM.libraryLoaded = true;
		}

		int orientation = 0;

		// API level 7 reads getOrientation; later levels read getRotation.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
			WindowManager w = (WindowManager) GL2JNIActivity.this
					.getSystemService(Context.WINDOW_SERVICE);
			orientation = w.getDefaultDisplay().getOrientation();
		} else {
			WindowManager w = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			orientation = w.getDefaultDisplay().getRotation();
		}

		// Always landscape, so the computed orientation is not applied.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		this.accelerometer = this.sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		this.gyroscope = this.sensorManager.
				getDefaultSensor(Sensor.TYPE_GYROSCOPE);

		// The two sensor listeners are separate instances, so the gyroscope can be unregistered
		// without touching the accelerometer.
		this.orientationListener = new OrientationListener(this,
				GL2JNIActivity.this);
		this.accelerometerListener = new SensorListener(this);
		this.gyroscopeListener = new SensorListener(this);

		// Low-battery broadcasts reach BatteryReceiver from here on; onDestroy unregisters it.
		this.batteryReceiver = new BatteryReceiver(this);
		registerReceiver(this.batteryReceiver, 
				new IntentFilter(Intent.ACTION_BATTERY_LOW));

		{
			// Skips init when onConfigurationChanged already ran it after the library loaded.
			if (this.nativeInitialized == false) {
				GL2JNILib.init();
				this.nativeInitialized = true;
			}
		}
	}

	/**
	 * Takes effect only if called before startGame, which loads the library by this name.
	 */
	public final void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}
	
	/**
	 * Updates the registration before storing the flag; sensorManager is null before startGame, so
	 * this must come after it.
	 */
	public final void setSensorsActive(boolean sensorsActive) {
		setAccelerometerListening(sensorsActive);
		this.sensorsActive = sensorsActive;
	}
	
	/**
	 * Re-registers from scratch on each call. A rate below 10 selects SENSOR_DELAY_NORMAL and
	 * anything else SENSOR_DELAY_GAME, so 30 gives GAME and 5 gives NORMAL. Disabling clears
	 * lastGyroTime to 0.
	 */
	public final void setGyroEnabled(boolean gyroEnabled, float sensorFrameRate){
		this.sensorManager.unregisterListener(this.gyroscopeListener);
		this.gyroEnabled = gyroEnabled;
		this.gyroFrameRate = sensorFrameRate;
		
		if (gyroEnabled){
			int rate = SensorManager.SENSOR_DELAY_GAME;
			
			if (sensorFrameRate < 10){
				rate = SensorManager.SENSOR_DELAY_NORMAL;
			}
			
			this.sensorManager.registerListener(gyroscopeListener, this.gyroscope, rate);
		}else{
			this.lastGyroTime = 0;
		}
	}

	/**
	 * Starts the package's installer.GameInstaller activity unless its static sbStarted flag is
	 * true, and returns true only when it launched. An unreadable flag counts as false, and a
	 * missing class returns false without launching.
	 */
	protected final boolean launchInstaller() 
	{
		boolean overriden = false;
		try{
			String installerClassName = getPackageName() + ".installer.GameInstaller";
			Class<?> klass = Class.forName(installerClassName);
			boolean sbStarted = false;
			
			try{
				sbStarted = klass.getField("sbStarted").getBoolean(null);
			} catch (Exception err){}
			
			if(!sbStarted){
				Intent launchIntent = new Intent();
				launchIntent.setClassName(getPackageName(), installerClassName);
				// Brings an existing installer instance to the front, clearing activities above
				// it, instead of stacking a new one.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(launchIntent);
				overriden = true;
			}
		} catch (ClassNotFoundException classErr){
		} catch(Throwable err){
			err.printStackTrace();
		}

		return overriden;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Init here covers a configuration change that arrives before startGame's init, provided the
		// library is loaded.
		if (!this.nativeInitialized && GloftM3HM.libraryLoaded) 
		{
			GL2JNILib.init();
			this.nativeInitialized = true;
		}

		super.onConfigurationChanged(newConfig);
		// Keyboard state is recomputed on every change but sent to native code only once the
		// library is loaded.
		keyboardEnabled = IsKeyboardEnabled(newConfig);

		if (GloftM3HM.libraryLoaded) {
			GL2JNILib.nativeKeyboardEnabled(keyboardEnabled, true);
		}

		// Each configuration change retries the touchpad pointer handoff until it succeeds.
		if (pointerCaptured == false) {
			this.enableTouchpadPointer(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		activeInstance = this;

		Display display = this.getWindowManager().getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		keyboardEnabled = IsKeyboardEnabled(getResources().getConfiguration());

		// getSource exists only from API level 9. On older platforms the call throws a
		// LinkageError, which turns off the touchpad stick path.
		try {
			MotionEvent.obtain(1, 1, MotionEvent.ACTION_DOWN, 0, 0, 0).getSource();
			multitouchSupported = true;
		} catch (LinkageError e) {
			multitouchSupported = false;
		}

		lastTouchTime = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		// The listeners and receiver are null when startGame never ran, so each is checked.
		// Afterwards the whole process is killed, so static fields start from their defaults on
		// the next launch.
		super.onDestroy();

		if (this.batteryReceiver != null) {
			unregisterReceiver(this.batteryReceiver);
		}
		if (this.accelerometerListener != null) {
			this.sensorManager.unregisterListener(this.accelerometerListener);
		}
		if (this.gyroscopeListener != null) {
			this.sensorManager.unregisterListener(this.gyroscopeListener);
		}

		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Only the existing view is paused, and glView takes precedence; with neither set, sensors
		// stay registered.
		if (this.glView != null) 
		{
			this.glView.onPause();
			this.updateSensorListeners(false);
		}
		else if (this.glViewIcs != null)
		{
			this.glViewIcs.pauseRendering();
			this.updateSensorListeners(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Sensors are re-registered before rendering resumes, while onPause stops rendering before
		// unregistering them.
		if (this.glView != null) {
			this.updateSensorListeners(true);
			this.glView.onResume();
		} else if (this.glViewIcs != null) {
			this.updateSensorListeners(true);
			this.glViewIcs.resumeRendering();
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		lastTouchTime = System.currentTimeMillis();

		int actId = event.getAction();
		// The pointer index sits in bits 8 to 15 of the action, so a second finger's
		// ACTION_POINTER_DOWN yields index 1; touchX, touchY and pointerId belong to that pointer.
		int pointerIndex = (actId & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int pointerId = event.getPointerId(pointerIndex);
		int touchX = (int) event.getX(pointerIndex);
		int touchY = (int) event.getY(pointerIndex);

		int count = event.getPointerCount();
		int action = actId;
		int actionCode = action & MotionEvent.ACTION_MASK;

		int pointerCount = event.getPointerCount();

		if (this.multitouchSupported) {

			// Each touch retries the pointer handoff until pointerCaptured is true.
			if (this.pointerCaptured == false) {
				enableTouchpadPointer(true);
			}

			if (InputDevice.SOURCE_TOUCHPAD == event.getSource()) {

				switch (actionCode) {
				// Touchpad down events are consumed without sending anything to native code; stick
				// state changes only on move and up.
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					try {
						int pointerId2 = event.getPointerId(pointerIndex);

						int leftTouchX2 = (int) event.getX(pointerIndex);
						int leftTouchY2 = (int) event.getY(pointerIndex);

						if (leftTouchX2 > 0 && leftTouchX2 < this.padWidth
								&& leftTouchY2 > 0
								&& leftTouchY2 < this.padHeight) {
						}

						if (leftTouchX2 > this.screenWidth - this.padWidth
								&& leftTouchX2 <= this.screenWidth
								&& leftTouchY2 >= 0
								&& leftTouchY2 < this.padHeight) {
						}

						return true;
					} catch (Exception error) {
						return true;
					}
				// A release inside the left pad zeroes the left stick for that pointer index. A
				// release inside the right pad also clears the right stick state, and because
				// lastStickTime becomes 0, the next move re-centres. This test accepts x equal to
				// 966 and y equal to 0, which the move test rejects.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					try {
						int pointerId2 = event.getPointerId(pointerIndex);

						int leftTouchX2 = (int) event.getX(pointerIndex);
						int leftTouchY2 = (int) event.getY(pointerIndex);

						if (leftTouchX2 > 0 && leftTouchX2 < this.padWidth
								&& leftTouchY2 > 0
								&& leftTouchY2 < this.padHeight) {
							GL2JNILib.nativeSetTouchPadDTLeft(0, 0, pointerIndex);
						}

						if (leftTouchX2 > this.screenWidth - this.padWidth
								&& leftTouchX2 <= this.screenWidth
								&& leftTouchY2 >= 0
								&& leftTouchY2 < this.padHeight) {
							lastStickTime = 0;
							stickStartX = -1;
							stickStartY = -1;
							stickX = -1;
							stickY = -1;
							stickDeltaX = 0;
							stickDeltaY = 0;
							GL2JNILib.nativeSetTouchPadDT(0, 0, pointerIndex);
						}

						return true;
					} catch (Exception error) {
						return true;
					}

				// Every pointer is checked against both pads, and an exception on one pointer is
				// swallowed so the rest are still handled. A pointer outside both pads clears all
				// directions and both sticks.
				case MotionEvent.ACTION_MOVE:
					for (int index = 0; index < pointerCount; ++index) {
						try {

							int pointerId2 = event.getPointerId(index);

							int leftTouchX2 = (int) event.getX(index);
							int leftTouchY2 = (int) event.getY(index);

							if (leftTouchX2 > 0 && leftTouchX2 < this.padWidth
									&& leftTouchY2 > 0
									&& leftTouchY2 < this.padHeight) {

								GL2JNILib.nativeSetTouchPadDTLeft(0, 0, -1);

								// Left deltas scale the offset from (180, 180), capped at 100
								// pixels, by 1.15. A touch at (250, 100) gives an X offset of 70,
								// so leftDeltaX is 0.805, and a Y offset of 80, so leftDeltaY is
								// 0.92, sent as -0.92. Any offset of 100 or more gives 1.15.
								this.stickOriginX = 180;
								this.stickOriginY = 180;
								this.leftTouchX = leftTouchX2;
								this.leftTouchY = leftTouchY2;

								int temp = Math.abs(this.stickOriginX
										- this.leftTouchX);
								int temp2 = temp > 100 ? 100 : temp;
								if (this.stickOriginX - this.leftTouchX < 0) {
									this.leftDeltaX = 1.15f * ((temp2 * 1.0f) / 100.0f);
								} else {
									this.leftDeltaX = 1.15f * ((temp2 * -1.0f) / 100.0f);
								}

								int temp3 = Math.abs(this.stickOriginY
										- this.leftTouchY);
								int temp4 = temp3 > 100 ? 100 : temp3;
								{

									if (this.stickOriginY - this.leftTouchY > 0) {
										this.leftDeltaY = 1.15f * ((temp4 * 1.0f) / 100.0f);
									} else {
										this.leftDeltaY = 1.15f * ((temp4 * -1.0f) / 100.0f);
									}
								}

								GL2JNILib.nativeSetTouchPadDTLeft(this.leftDeltaX,
										-1.0f * this.leftDeltaY, -1);

							} else if (leftTouchX2 > this.screenWidth
									- this.padWidth
									&& leftTouchX2 < this.screenWidth
									&& leftTouchY2 > 0
									&& leftTouchY2 < this.padHeight) {

								GL2JNILib.nativeSetTouchPadDT(0, 0, -1);

								{
									// The right pad centre (786, 180) is rewritten when more than
									// 500 ms have passed since lastStickTime. After a release that
									// value is 0, so the first move always sets it.
									if (System.currentTimeMillis()
											- this.lastStickTime > 500) {
										this.lastStickTime = System
												.currentTimeMillis();
										this.stickStartX = 786;
										this.stickStartY = 180;
									}
								}

								this.stickX = leftTouchX2;
								this.stickY = leftTouchY2;

								// Offsets up to 10 pixels are a dead zone that leaves the axis's
								// previous delta unchanged. Beyond that, (offset - 10) is scaled
								// by 0.75, or by 1.25 above 55, then divided by 100. So x 820
								// gives 24 × 0.75 / 100 = 0.18, and x 850 gives 54 × 1.25 / 100 =
								// 0.675, both positive to the right.
								int temp = Math.abs(this.stickStartX
										- this.stickX);
								int temp2 = temp > 100 ? 100 : temp;
								if (temp2 > 10) {
									if (this.stickStartX - this.stickX < 0) {
										if (temp2 > 55) {
											this.stickDeltaX = (temp2 - 10) * 1.25f * 1.0f / 100.0f;
										} else {
											this.stickDeltaX = (temp2 - 10) * 0.75f * 1.0f / 100.0f;
										}
									} else {
										if (temp2 > 55) {
											this.stickDeltaX = (temp2 - 10) * 1.25f * -1.0f / 100.0f;
										} else {
											this.stickDeltaX = (temp2 - 10) * 0.75f * -1.0f / 100.0f;
										}
									}
									// Both axes are sent together, so an axis inside its dead zone
									// resends its last value.
									GL2JNILib.nativeSetTouchPadDT(this.stickDeltaX,
											this.stickDeltaY, -1);
								}

								// Y is positive above the centre: y 120 gives an offset of 60 and
								// a stickDeltaY of 0.625, sent without the sign flip the left
								// stick uses.
								temp = Math.abs(this.stickStartY - this.stickY);
								temp2 = temp > 100 ? 100 : temp;
								if (temp2 > 10) {
									if (this.stickStartY - this.stickY > 0) {
										if (temp2 > 55) {
											this.stickDeltaY = (temp2 - 10) * 1.25f * 1.0f / 100.0f;
										} else {
											this.stickDeltaY = (temp2 - 10) * 0.75f * 1.0f / 100.0f;
										}
									} else {
										if (temp2 > 55) {
											this.stickDeltaY = (temp2 - 10) * 1.25f * -1.0f / 100.0f;
										} else {
											this.stickDeltaY = (temp2 - 10) * 0.75f * -1.0f / 100.0f;
										}
									}
									GL2JNILib.nativeSetTouchPadDT(this.stickDeltaX,
											this.stickDeltaY, -1);
								}
							} else {
								GL2JNILib.nativeSetTouchPadDirections(false, false,
										false, false, false, false, false,
										false, false);
								GL2JNILib.nativeSetTouchPadDT(0, 0, -1);
								GL2JNILib.nativeSetTouchPadDTLeft(0, 0, -1);
							}

						} catch (Exception error) {
						}
						;
					}
					return true;
				default:
					return true;
				}
			}
		}

		// This path also handles devices without multitouch support and non-touchpad sources. A
		// move reports every pointer with code 2, and since ACTION_MOVE carries no pointer index
		// bits, the full action compares directly.
		if (action == MotionEvent.ACTION_MOVE) {
			for (int index = 0; index < count; ++index) {
				event.getPointerId(index);
				try {
					if (GloftM3HM.libraryLoaded) {
						GL2JNILib.touchEvent(2, (int) event.getX(index),
								(int) event.getY(index), event.getPointerId(index));
					}
				} catch (Exception error) {
				}
				;
			}
		} else {
			// Down and pointer-down send 1, and up and pointer-up send 0, for the acting pointer
			// only. Cancel and other actions return without reaching native code.
			int mask = 0;
			if (action == MotionEvent.ACTION_DOWN) {
				mask = 1;
			} else if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
				mask = 1;
			} else if (actionCode != MotionEvent.ACTION_POINTER_UP
					&& actionCode != MotionEvent.ACTION_UP) {
				return true;
			}

			if (GloftM3HM.libraryLoaded) {
				GL2JNILib.touchEvent(mask, touchX, touchY, pointerId);
			}
		}
		return true;
	}

	@Override
	public void onUserInteraction() {
		if (this.pointerCaptured == false) {
			this.enableTouchpadPointer(true);
		}
	}
}
