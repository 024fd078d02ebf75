/*
 * Runs the game as a full-screen landscape activity on top of GL2JNIActivity, and exposes static
 * helpers that native code calls for device facts, network state, dialogs, loading indicators and
 * a one-slot server response buffer. onCreate sets the static activity, res, wifiManager and
 * connectivityManager fields, so the helpers that use them need it to have run first. onResume
 * drives a TypeState machine: on the first resume, if launchInstaller() returns true, the native
 * library is loaded and the activity waits; otherwise startGame runs at once. Later resumes start
 * the game once GameInstaller reports it started, or finish the activity when it reports finished.
 * Key events, focus changes and pause/resume reach native code through GL2JNILib and the native
 * methods declared here.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftM3HM.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftM3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftM3HM.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.ANMP.GloftM3HM.iab.InAppBilling;
import com.solsatra.android.ANMP.GloftM3HM.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftM3HM.utils.GoogleAnalyticsTracker;
import com.solsatra.glf.GL2JNIActivity;
import com.solsatra.glf.GL2JNILib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

import ru.lenovo.banner_2;

import video.MyVideoView;

public class GloftM3HM extends GL2JNIActivity
{
	/**
	 * Set in onCreate and not reset anywhere in this class, so after the first creation it keeps
	 * satisfying the activity-or-focus part of onResume's resume check.
	 */
	static boolean activityCreated;
	/**
	 * Both managers are set in onCreate; IsWifiEnabled and IsWifiOr3GEnabled read them.
	 */
	static WifiManager wifiManager;
	static ConnectivityManager connectivityManager;
	/**
	 * Last created instance; the static helpers reach the UI and the system through it.
	 */
	public static GloftM3HM activity;
	/**
	 * Message codes that showloading, hideloading and hidelogoscreen post to viewHandler.
	 */
	public static final int MSG_SHOW_LOADING = 0;
	public static final int MSG_HIDE_LOADING = 1;
	public static final int MSG_HIDE_LOGO = 2;
	public static final boolean featureEnabled = true;
	private static ProgressDialog loadingDialog;
	static PowerManager.WakeLock wakeLock;
	/**
	 * Resources of the current activity, set in onCreate; CheckOffensive reads its word list from
	 * here.
	 */
	public static Resources res;
	/**
	 * Launch stage that onResume switches on; startGame moves it to GAME_STARTED, after which the
	 * switch does nothing.
	 */
	private static TypeState state = TypeState.INITIAL;
	/**
	 * Written by showloading just before it posts MSG_SHOW_LOADING: CENTER for type 1,
	 * BOTTOM|RIGHT for any other type.
	 */
	public static int loadingGravity = Gravity.NO_GRAVITY;
	/**
	 * Gates onKeyDown and onKeyUp; until onCreate sets it true, those handlers return true without
	 * forwarding anything.
	 */
	private static boolean inputEnabled = false;
	public static boolean debugMode = false;
	public static int sdkVersion = android.os.Build.VERSION.SDK_INT;
	public static boolean hasGyroscopeSensor = false;
	public static boolean libraryLoaded = false;
	/**
	 * Refreshed on each onResume from the auto-rotate system setting (true when it is 0) and
	 * reported by IsScreenLock.
	 */
	private static boolean screenLocked;
	/**
	 * Computed in onCreate from /proc/cpuinfo and returned by getProcessorNum.
	 */
	static int processorCount = 0;
	private Handler messageHandler;
	LinearLayout mainLayout;
	LinearLayout logoLayout;
	private String m_CurrentLang;
	/**
	 * Length cap applied to m_EditBox through an InputFilter.LengthFilter in onCreate.
	 */
	private final int maxNameLength = 15;
	private final String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-";
	public EditText m_EditBox = null;
	/**
	 * Registered in onCreate for ACTION_USER_PRESENT and ACTION_SCREEN_OFF, and unregistered in
	 * onDestroy.
	 */
	private final BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	/**
	 * Updated in onWindowFocusChanged; onResume accepts it as one way to satisfy its resume check.
	 */
	public boolean windowFocused = true;

	/**
	 * Runs before onCreate, so SUtils has a context and the base activity has its library name
	 * before any lifecycle callback.
	 */
	public GloftM3HM() {
		SUtils.setContext(this);
		setLibraryName("ModernCombat3");
	}

	public native void Init();

	public native void resumeGame();

	public native boolean isLoading();

	public native boolean isGamePlay();

	public native boolean nativeonEditorAction(TextView v, int actionId,
			KeyEvent event);

	public native void nativeHandleKey(int keyCode);

	public native void nativeHideKeyboard();

	public native void nativeHandleMessage(Message msg);

	public native int initVox(int voxpin);

	public static native void pauseGame();

	public static native void nativeMC3Init();

	public static native void initGDRM();

	/**
	 * Upper-cases the input and returns true as soon as any badwords entry occurs anywhere in it
	 * as a substring. Entries are compared as stored, so only upper-case entries can match. Needs
	 * res, so it only works after onCreate.
	 */
	public static boolean CheckOffensive(String strCheck) {
		strCheck = strCheck.toUpperCase();
		String[] offensivewords = res
				.getStringArray(R.array.badwords);
		for (int i = 0; i < offensivewords.length; i++) {
			if (strCheck.indexOf(offensivewords[i], 0) != -1) {
				return true;
			}
		}
		return false;
	}

	public static void EnablePushNotification(boolean bPush) {
		C2DMAndroidUtils.SetEnable(bPush);
	}

	/**
	 * Releases the partial wake lock taken in onResume before finishing, and nulls it so a later
	 * onResume builds a fresh one.
	 */
	public static void Exit() {
		if (wakeLock != null) {
			if (wakeLock.isHeld())
				wakeLock.release();
			wakeLock = null;
		}
		activity.finish();
	}

	/**
	 * Returns 1 on API level 9 or above and 0 below it; the SDK string is parsed as an int.
	 */
	public static int IsAndroidOrientationAvailable()
	{
		if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
			return 1;
		}
		else {
			return 0;
		}
	}

	/**
	 * 1 when auto-rotate was off at the last onResume, otherwise 0.
	 */
	public static int IsScreenLock() {
		return (screenLocked ? 1 : 0);
	}

	public static int IsWifiEnabled() {
		return wifiManager.isWifiEnabled() ? 1 : 0;
	}

	/**
	 * Mobile data or Wi-Fi; a connecting state counts as available.
	 * Returns 1 or 0 for native code.
	 */
	public static int IsWifiOr3GEnabled() {
		NetworkInfo.State m3g = NetworkInfo.State.DISCONNECTED;
		// Devices without mobile data can return null for TYPE_MOBILE, so that case counts as
		// disconnected.
		if (connectivityManager != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			m3g = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		}
		NetworkInfo.State mwifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		// Either network in CONNECTED or CONNECTING is enough. Example: mobile CONNECTING and
		// Wi-Fi DISCONNECTED gives 1; both DISCONNECTED gives 0.
		if (m3g == NetworkInfo.State.CONNECTED
				|| m3g == NetworkInfo.State.CONNECTING) {
			return 1;
		} else if (mwifi == NetworkInfo.State.CONNECTED
				|| mwifi == NetworkInfo.State.CONNECTING) {
			return 1;
		}
		return 0;
	}

	/**
	 * 0 selects landscape; any other value, not only 1, selects reverse landscape.
	 */
	public static void SetAndroidOrientation(int LandOrPort)
	{
	  if(LandOrPort == 0){
			GloftM3HM.getActivityContext().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			GloftM3HM.getActivityContext().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		}
	}

	/**
	 * The builder is configured on the calling thread, and only the show step is posted to the UI
	 * thread through DialogShowRunnable.
	 */
	public static void ShowAlert(String title, String message, String button) {
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		ab.setTitle(title);
		ab.setMessage(message);
		ab.setPositiveButton(button, new EmptyClickListener());
		activity.runOnUiThread(new DialogShowRunnable(ab));
	}

	/**
	 * Created in onCreate; the loading and logo helpers post their messages here, and they skip
	 * posting while it is null.
	 */
	public Handler viewHandler;

	/**
	 * runOnUiThread lets callers on any thread request the toast.
	 */
	public static void ShowToast() {
		activity.runOnUiThread(new ErrorToastRunnable());
	}

	private void checkGyroscope() {
		SensorManager smanager = (SensorManager) getSystemService("sensor");
		hasGyroscopeSensor = smanager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
	}

	/**
	 * Deletes children depth-first before the directory itself, because File.delete removes only
	 * empty directories.
	 */
	public static void deleteDirectory(File f)
	{
		if(f.isDirectory())
		{
			File[] files = f.listFiles();
			for(File f1: files)
				deleteDirectory(f1);
		}
		f.delete();
	}

	/**
	 * Copies SaveGame.bin, CheckPoint.bin and androidTrophy.dat from the obb folder into the app
	 * data directory and deletes each original only after its copy completed; other files there
	 * stay. The copy runs whether or not oldDataDeleted is already set, and the method returns
	 * true in every path.
	 */
	public static boolean deleteOldData() {
		boolean ret = true;
		boolean oldDataDeleted = SUtils.getPreferenceBoolean("oldDataDeleted", false, "Update");
		System.out.println("============deleteOldData=====" + oldDataDeleted);
		String databaseDir = "/data/data/com.solsatra.android.ANMP.GloftM3HM";
		File databaseFile = new File(databaseDir);
		if (!databaseFile.exists())
			databaseFile.mkdirs();
		System.out.println("============deleteOldData=====Deleting old data...");
		//move the save files from the sd card directory into the app data directory
		File oldDir = new File("/sdcard/Android/obb/com.solsatra.android.ANMP.GloftM3HM");
		if(oldDir.exists()){
			FileInputStream input = null;
			FileOutputStream output = null;
			File[] files = oldDir.listFiles();
			for(int i = 0; i < files.length; i++) {
				try {
					String filePath = files[i].toString();
					// Matches a substring of the full path, so any path containing one of the
					// three names counts as a save file.
					if(filePath.lastIndexOf("SaveGame.bin") != -1 || filePath.lastIndexOf("CheckPoint.bin") != -1 || filePath.lastIndexOf("androidTrophy.dat") != -1) {
						// save file
						System.out.println("============deleteOldData=====Copying save file......");
						// Keeps the leading slash: ".../SaveGame.bin" gives "/SaveGame.bin", which
						// is appended directly to databaseDir.
						String saveName = filePath.substring(filePath.lastIndexOf("/"));
						input = new FileInputStream(filePath);
						output = new FileOutputStream(databaseDir + saveName);
						// Copies in 1024-byte chunks until read returns no more bytes; an
						// exception on one file is caught inside the loop, so the remaining files
						// are still tried.
						byte[] data = new byte[1024];
						int count;

						while ((count = input.read(data)) > 0) {
							output.write(data, 0, count);
						}
						input.close();
						output.close();
						files[i].delete(); //if the saved file was moved, delete the old one
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (!oldDataDeleted)
			SUtils.setPreference("oldDataDeleted", true, "Update");

		return ret;
	}

	public static GloftM3HM getActivityContext() {
		return activity;
	}

	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	public static String getDeviceFW() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + "_" + Build.MODEL;
	}

	/**
	 * Tries in order: the telephony device id, Build.SERIAL on API 9+ unless it is "unknown", the
	 * ro.serialno system property read through reflection on the hidden SystemProperties class,
	 * Settings.Secure.ANDROID_ID, and finally an id kept in the .nomedia file of the obb folder.
	 * Returns null only when SUtils has no context.
	 */
	public static String getIMEI() {
		Context ctx = SUtils.getContext();
		if (ctx == null)
			return null;
		String id = ((TelephonyManager) ctx.getSystemService("phone"))
				.getDeviceId();
		if (id == null) {
			// try serial
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
				id = Build.SERIAL;
				if ((id != null) && !"unknown".equals(id))
					return id;
			}
			// try system property
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class);
				id = (String) (get.invoke(c, "ro.serialno"));
				if (id != null && id.length() > 0 && !"unknown".equals(id))
					return id;
			} catch (Exception ignored) {
			}
			// try android id
			id = Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (id != null && id.length() > 0)
				return id;
			// try saved id
			id = SUtils.ReadFile(getSDFolder() + "/.nomedia");
			if (id == null || id.length() == 0) {
				// save a new id
				id = UUID.randomUUID().toString().replaceAll("-", "");
				SUtils.WriteFile(getSDFolder() + "/.nomedia", id);
				try {
					File nm = new File(getSDFolder() + "/.nomedia");
					if (nm.exists())
						nm.setReadOnly();
				} catch (Exception e) {
					// ignore
				}
			}
		}
		return id;
	}

	private static String getMainFileLocation() {
		return GloftM3HM.getSDFolder()
				+ "/"
				+ SUtils.getPreferenceString("mainFileName", "",
						"ExpansionPrefs");
	}

	/**
	 * The first DefaultHttpClient only supplies default parameters. The returned client reuses
	 * them with a SingleClientConnManager over a registry that has plain http on port 80 and https
	 * on port 443 with the browser-compatible hostname verifier. Any exception falls back to a
	 * plain DefaultHttpClient.
	 */
	public static HttpClient getNewHttpClient() {
		try {
			X509HostnameVerifier sf = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
			HttpClient client = new DefaultHttpClient();
			SchemeRegistry registry = new SchemeRegistry();
			SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
			sslSocketFactory.setHostnameVerifier(sf);
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sslSocketFactory, 443));
			SingleClientConnManager connMgr = new SingleClientConnManager(
					client.getParams(), registry);
			return new DefaultHttpClient(connMgr,
					client.getParams());
		} catch (Exception e) {
			e.printStackTrace();
			return new DefaultHttpClient();
		}
	}

	/**
	 * Reads the patch file name stored in ExpansionPrefs and falls back to a built-in name when
	 * none was stored; getZipName does the same for the main file.
	 */
	public static String getPatchFileLocation() {
		String loc = SUtils.getPreferenceString("patchFileName", "",
				"ExpansionPrefs");

		if (loc.equals(""))
			loc = "patch.11428.com.solsatra.android.ANMP.GloftM3HM.obb";
		return loc;
	}

	public static int getProcessorNum() {
		return processorCount;
	}

	/**
	 * A fixed path under /sdcard rather than one queried from the platform; getIMEI also keeps its
	 * .nomedia id file here.
	 */
	public static String getSDFolder() {//location of obb
        String gamePackage = "com.solsatra.android.ANMP.GloftM3HM";
		String sdDir = "/sdcard";
		return sdDir + "/Android/obb/" + gamePackage;
	}

	/**
	 * Returns the pending response once and empties the slot; with nothing pending it returns "".
	 */
	public static synchronized String getServerResponse() {
		String ret = "";
		if (serverResponse != "") { //not empty string
			ret = serverResponse;
			serverResponse = "";
		}
		return ret;
	}
    
	public static String getUserAgent() {
		return Device.getUserAgent();
	}

	public static String getZipName() {
		String loc = SUtils.getPreferenceString("mainFileName", "",
				"ExpansionPrefs");

		if (loc.equals(""))
			loc = "main.1120.com.solsatra.android.ANMP.GloftM3HM.obb";
		return loc;
	}

	public static boolean hasGyroscope() {
		return hasGyroscopeSensor;
	}

	public static boolean hasServerResponse() {
		return serverResponse != ""; //not empty string
	}

	/**
	 * Does nothing while the activity or its handler does not exist yet; otherwise posts
	 * MSG_HIDE_LOADING to viewHandler.
	 */
	public static void hideloading() {
        if(activity != null){
            if(activity.viewHandler != null){
			    activity.viewHandler.sendEmptyMessage(MSG_HIDE_LOADING);
            }
        }
	}

	public static void hidelogoscreen() {
        if(activity != null){
            if(activity.viewHandler != null){
		    	activity.viewHandler.sendEmptyMessage(MSG_HIDE_LOGO);
            }
        }
	}

	/**
	 * The manufacturer is compared after lower-casing, but the device code is compared
	 * case-sensitively.
	 */
	public static boolean ignoreGyroLowInc() {
		String brand = Build.MANUFACTURER;
		String device = Build.DEVICE;
		if (brand.toLowerCase().contains("samsung"))
			return device.contains("SC-02C");
		return false;
	}

	/**
	 * True for a fixed list of devices matched by manufacturer, device and model strings. One
	 * branch also needs either display dimension to be at least 1280, and another needs API 14 or
	 * above. Reads the display through the static activity, so it needs onCreate first.
	 */
	public static boolean isAsus_TF201() {
		String brand = Build.MANUFACTURER;
		String device = Build.DEVICE;
		int display_H = activity.getWindowManager().getDefaultDisplay().getWidth();
		int display_W = activity.getWindowManager().getDefaultDisplay().getHeight();
		return (brand.toLowerCase().contains("asus") && ((device.toLowerCase().contains("tf201") || device.toLowerCase().contains("tf101g") || device.toLowerCase().contains("tf700t")) || (device.toLowerCase().contains("padfone") && (display_H >= 1280 || display_W >= 1280)))) ||
				(android.os.Build.MODEL.equals("Nexus 10")) ||
				(android.os.Build.MODEL.equals("A100") && android.os.Build.DEVICE.equals("vangogh")) ||
				(android.os.Build.MODEL.equals("MZ601") && android.os.Build.DEVICE.equals("umts_hubble")) ||
				(brand.toLowerCase().contains("samsung") && (device.toLowerCase().contains("p4note") || device.toLowerCase().contains("shv-e140s") || device.toLowerCase().contains("gt-p7510") || device.toLowerCase().contains("lt03wifi") || device.toLowerCase().contains("sgh-i957") || (device.toLowerCase().contains("gt-p7500") && sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ) ) ||
				(brand.toLowerCase().contains("motorola") && (device.toLowerCase().contains("stingray") || device.toLowerCase().contains("wingray"))) ||
				(brand.toLowerCase().contains("acer") && device.toLowerCase().contains("picasso"));
	}

	/**
	 * True when a hardware keyboard is exposed, or when the device helper below matches and
	 * navigation keys are exposed. Every other configuration, including a null one or undefined
	 * values, gives false.
	 */
	public static boolean isDeviceOpened() {
		boolean ret = false;
		Configuration config;
		config = getActivityContext().getResources().getConfiguration();

		if(config != null){
			if((isXperiaPlay() && config.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO) || 
				(config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)){																						
				ret = true;
			}
			else if((isXperiaPlay() && config.navigationHidden == Configuration.NAVIGATIONHIDDEN_YES) || 
				(config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)){	
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Compares and stores the day of year (1 to 366). Example: stored 41 and today 42 gives true
	 * and saves 42, and a second call that day gives false.
	 */
	public static boolean isFirstRunOfTheDay() {//check if it is first run of the day
		boolean ret = false;
		long lastDayRun = SUtils.getPreferenceLong("FirstRunOfDay", 0, "ExpansionPrefs");
		long currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		if(currentDay != lastDayRun)
		{
			ret = true;
			SUtils.setPreference("FirstRunOfDay", currentDay, "ExpansionPrefs");
		}
		return ret;
	}

	public static boolean isGyroInvertedX() {
		String brand = Build.MANUFACTURER;
		String device = Build.DEVICE;
		if (brand.toLowerCase().contains("samsung"))
			return device.contains("M180S");
		return false;
	}

	public static boolean isGyroPendingToFix() {
		String brand = Build.MANUFACTURER;
		String device = Build.DEVICE;
		if (brand.toLowerCase().contains("samsung"))
			return device.contains("I997");
		return false;
	}

	/**
	 * The P1000 branch is tested first, so it forces false even if the device string also contains
	 * one of the codes below.
	 */
	public static boolean isGyroSensibilityHigh() {
		String brand = Build.MANUFACTURER;
		String device = Build.DEVICE;
		boolean ret = false;
		if (brand.toLowerCase().contains("lge")) {
			if (device.toLowerCase().contains("su660")
					|| device.toLowerCase().contains("p970"))
			{
				ret =  true;
			}
		}
		else if (brand.toLowerCase().contains("samsung")) {
			if(device.contains("P1000")) {
				ret =  false;
			} else if(device.contains("M180S") ||
					device.contains("T849") ||
					device.contains("I987")) {
				ret =  true;
			}
		}
		return ret;
	}

	public static boolean isGyroSensibilityLow() {
		String brand = Build.MANUFACTURER;
		String device = Build.DEVICE;
		if (brand.toLowerCase().contains("motorola"))
			return device.contains("cdma_targa");
		return false;
	}

	public static boolean isHTC_Nexus9() {
		return (android.os.Build.MANUFACTURER.equals("htc") && android.os.Build.MODEL.equals("Nexus 9"));
	}

	public static boolean isHTCDevice() {
		String brand = Build.MANUFACTURER;
		return brand.toLowerCase().contains("htc");
	}

	/**
	 * True only for API 11 to 13; for example 13 gives true and 14 gives false.
	 */
	public static boolean isHoneycombDevice() {
		// this must be android 3 but below android 4
		return sdkVersion > Build.VERSION_CODES.GINGERBREAD_MR1 && sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean isIceCreamSandwich() {
		return sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean isInvertedPitchYaw() {
		String brand = Build.MANUFACTURER;
		String device = Build.DEVICE;
		if (brand.toLowerCase().contains("samsung"))
			return device.toLowerCase().contains("m190s");
		return false;
	}

	public static boolean isSamsung_I510() {
		String brand = android.os.Build.MANUFACTURER;
		String device = android.os.Build.DEVICE;
		if (brand.contains("samsung"))
			return device.contains("SCH-I510");
		return false;
	}

	public static boolean isSamsung_I9250() {
		String brand = android.os.Build.MANUFACTURER;
		String device = android.os.Build.DEVICE;
		if (brand.contains("samsung"))
			return device.contains("maguro");
		return false;
	}

	public static boolean isSamsung_P7100() {
		String brand = android.os.Build.MANUFACTURER;
		String device = android.os.Build.DEVICE;
		if (brand.contains("samsung"))
			return device.contains("7100");
		return false;
	}

	/**
	 * Always returns false.
	 */
	public static boolean isSwitchRollToYaw() {
		String brand = android.os.Build.MANUFACTURER;
		String device = android.os.Build.DEVICE;
		return false;
	}

	public static boolean isXperiaPlay() {
		String brand = Build.MANUFACTURER;
		String device = Build.DEVICE;
		// Exact manufacturer match plus device prefixes, not substring searches.
		return (brand.equals("Sony Ericsson") && ((device.startsWith("R800") || device
				.startsWith("SO-01D"))));

	}

	public static void moveToBackground() {
		activity.moveTaskToBack(true);
	}

	/**
	 * Always returns true.
	 */
	public static boolean mustSwapButtons() {
		return true;
	}

	/**
	 * Manufacturer strings here are compared case-sensitively, unlike the lower-cased checks
	 * above.
	 */
	public static boolean playLowDefVideo() {
		String brand = Build.MANUFACTURER;
		String device = Build.DEVICE;
		if (brand.contains("HTC"))
			return device.contains("supersonic");
		else if (brand.contains("LGE"))
			return device.contains("thunderg");
		return false;
	}

	/**
	 * Keeps an unread earlier response instead of overwriting it.
	 */
	public static synchronized void processServerResponse(String response) {
		if (serverResponse.equals("")) {
			serverResponse = response;
		}
	}

	/**
	 * Nothing happens before onCreate has set the activity; otherwise the fetch runs through
	 * UrlFetchRunnable on the UI thread.
	 */
	public static void sendURLRequest(String url) {
        if(activity != null){
		    activity.runOnUiThread(new UrlFetchRunnable(url));
        }
	}

	/**
	 * One-slot buffer: processServerResponse fills it only while it is empty, so a second response
	 * that arrives before getServerResponse reads the first is dropped.
	 */
	public static String serverResponse = "";

	/**
	 * Type 1 centres the indicator and any other type puts it bottom-right; loadingGravity is
	 * written before the message is posted.
	 */
	public static void showloading(int type) {
        if(activity != null){
            if(activity.viewHandler != null){
			    if (type == 1)
			    	loadingGravity = Gravity.CENTER;
			    else
			    	loadingGravity = Gravity.BOTTOM | Gravity.RIGHT;
		    	activity.viewHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            }
        }
	}

	/**
	 * The manufacturer is compared case-sensitively; for any other manufacturer only the ADR6330
	 * device code gives true.
	 */
	public static boolean slowResume() {
		String brand = Build.MANUFACTURER;
		String device = Build.DEVICE;
		if (brand.contains("samsung"))
			return device.contains("I405") || device.contains("I897") || device.contains("I9000") || device.contains("I896") || device.contains("M190S");
		return device.contains("ADR6330");
	}

	/**
	 * One branch per manufacturer. I510 counts on any API level, I9000 only on API 14 or above: an
	 * I9000 on API 10 gives false, and on API 15 it gives true.
	 */
	public static boolean useGeneration0() {
		String brand = Build.MANUFACTURER;
		String device = Build.DEVICE;
		boolean ret = false;
		if (brand.toLowerCase().contains("motorola"))
			ret = device.contains("cdma_shadow");
		else if (brand.contains("LGE"))
			ret = device.contains("thunderg");
		else if (brand.contains("samsung") && (device.contains("I510") || (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && device.contains("I9000"))) )
			ret = true;
		return ret;
	}

	public static boolean useGeneration1() {
		String brand = Build.MANUFACTURER;
		String device = Build.DEVICE;
		return (brand.toLowerCase().contains("samsung") && (device.contains("I9000")
				|| device.contains("T959") || device.contains("galaxysmtd") || device.toLowerCase().contains("m110s")))
				|| (brand.equals("Sony Ericsson") && (device.startsWith("R800") || device
						.startsWith("SO-01D") || device.startsWith("MT15i")));
	}

	public static boolean useGeneration2() {
		String brand = Build.MANUFACTURER;
		String device = Build.DEVICE;
		boolean ret = false;
		if (brand.toLowerCase().contains("samsung"))
			ret = device.contains("crespo");
		return ret;
	}

	/**
	 * Sets GAME_STARTED first so later resumes skip the switch. The main layout is always added
	 * hidden. Billing, video setup, native Init, view creation, the visible logo layout and
	 * landscape orientation happen only when nativeInitialized is true, while push setup and
	 * nativeMC3Init run in both cases. MyVideoView receives the patch file location before Init
	 * runs.
	 */
	@Override
	protected final void startGame() {
		state = TypeState.GAME_STARTED;
		super.startGame();
		mainLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.main, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		if (mainLayout != null) {
			addContentView(mainLayout, params);
			mainLayout.setVisibility(View.GONE);
		}
		getWindowManager().getDefaultDisplay().getWidth();
		getWindowManager().getDefaultDisplay().getHeight();
		logoLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.gi_layout_logo, null);
		ViewGroup.LayoutParams logoParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		if (nativeInitialized) {
			InAppBilling.init(this);
		}
		if (nativeInitialized) {
			MyVideoView.Init();
			MyVideoView.setZipLocation(getPatchFileLocation());
			Init();
			GL2JNILib.createView();
			if (logoLayout != null) {
				addContentView(logoLayout, logoParams);
				logoLayout.setVisibility(View.VISIBLE);
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		C2DMAndroidUtils.Init(this);
		nativeMC3Init();
	}

	/**
	 * Only request code 10 with RESULT_OK and a VideoDone extra builds the view; every result
	 * reapplies immersive mode and reaches the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("GL2JNIActivity", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode);
		LowProfileListener.ActivateImmersiveMode(this);
		super.onActivityResult(requestCode, resultCode, data);
		// the intro video has finished, show the game view
		if (requestCode == 10 && resultCode == RESULT_OK && data.hasExtra("VideoDone")) {
			GL2JNILib.createView();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			if (mainLayout != null) {
				addContentView(mainLayout, params);
				mainLayout.setVisibility(View.GONE);
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Empty, so the default back behaviour of finishing the activity never runs; onKeyDown and
	 * onKeyUp handle the back key instead.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Sets the statics that the helpers depend on, makes the window full screen and keeps the
	 * screen on, and builds the name entry box with a 15-character limit followed by an
	 * AlphanumericInputFilter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		banner_2.lenovo(this);
		super.onCreate(savedInstanceState);
		LowProfileListener.ActivateImmersiveMode(this);
		activityCreated = true;
		activity = this;
		res = getResources();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		viewHandler = new GloftMessageHandler(this);
		m_EditBox = new KeyboardEditText(this, this);
		m_EditBox.setOnEditorActionListener(new EditorActionListener(this));
		InputFilter[] filters = new InputFilter[2];
		filters[0] = new InputFilter.LengthFilter(maxNameLength);
		filters[1] = new AlphanumericInputFilter(this);
		m_EditBox.setFilters(filters);
		m_CurrentLang = Locale.getDefault().getLanguage();
		wifiManager = (WifiManager) getSystemService("wifi");
		connectivityManager = (ConnectivityManager) getSystemService("connectivity");
		inputEnabled = true;
		hasGyroscopeSensor = ((SensorManager) getSystemService("sensor")).getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
		IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, filter);
		// the processor count is the last processor index listed in cpuinfo plus one
		processorCount = 0;
		if (new File("/proc/cpuinfo").exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.contains("processor")) {
						try {
							// Only the last character of the line is parsed, and each later match
							// overwrites the earlier one. Example: a final line "processor : 3"
							// gives 3, which becomes 4 after the increment. A line ending in a
							// non-digit is logged and skipped.
							processorCount = Integer.parseInt("" + line.charAt(line.length() - 1));
						} catch (Exception e) {
							Log.e("NAN", line + ": Not a processor num");
						}
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs even when the file is missing or unreadable, so the count is at least 1.
		processorCount++;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		LowProfileListener.onKeyDown(this, keyCode);
		if (inputEnabled && keyCode != KeyEvent.KEYCODE_SEARCH) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.isAltPressed()) {
					GL2JNILib.keyboardEvent(123, true);
					handled = false;
				}
			} else {
				GL2JNILib.keyboardEvent(keyCode, true);
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			handled = true;
		} else {
			GL2JNILib.keyboardEvent(keyCode, false);
			handled = super.onKeyLongPress(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (inputEnabled) {
			if (keyCode != KeyEvent.KEYCODE_SEARCH) {
				if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
					GL2JNILib.keyboardEvent(keyCode, false);
					handled = super.onKeyUp(keyCode, event);
				} else if (!event.isAltPressed()) {
					nativeHandleKey(keyCode);
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						nativeHideKeyboard();
					}
				} else {
					GL2JNILib.keyboardEvent(123, false);
					handled = false;
				}
			}
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		C2DMAndroidUtils.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		if (!C2DMAndroidUtils.appPaused) {
			C2DMAndroidUtils.appPaused = true;
		}
		// Native pausing happens only on API 14+ and after native initialization; focus loss in
		// onWindowFocusChanged also calls pauseGame.
		if (nativeInitialized && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			pauseGame();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if ((activityCreated || windowFocused) && nativeInitialized && sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !GL2JNILib.isGlLiveOpen()) {
			resumeGame();
		}
		if (C2DMAndroidUtils.appPaused) {
			C2DMAndroidUtils.appPaused = false;
		}
		super.onResume();
		// The wake lock is created once and reused across resumes; in this class only Exit
		// releases it.
		if (wakeLock == null) {
			wakeLock = ((PowerManager) getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"GAME_PowerLock");
		}
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		try {
			// A failed read leaves screenLocked at its previous value.
			screenLocked = Settings.System.getInt(getContentResolver(), "accelerometer_rotation") == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// run the installer first, start the game once it has been launched
		switch (state) {
			case INITIAL:
				// When launchInstaller returns true, the native library is loaded here and
				// startGame waits for a later resume; otherwise the game starts at once.
				if (launchInstaller()) {
					System.loadLibrary("ModernCombat3");
					libraryLoaded = true;
					state = TypeState.READY_TO_START;
					break;
				}
				startGame();
				break;
			case READY_TO_START:
				// sbStarted is checked before sbFinished. When neither is set, the installer is
				// launched again and the state stays READY_TO_START.
				if (GameInstaller.sbStarted) {
					startGame();
					break;
				}
				if (GameInstaller.sbFinished) {
					finish();
					break;
				}
				launchInstaller();
				state = TypeState.READY_TO_START;
				break;
			default:
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsTracker.Init(getApplicationContext());
		GoogleAnalyticsTracker.activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalyticsTracker.activityStop(this);
	}

	/**
	 * Gaining focus reapplies immersive mode and resumes native code, and losing focus pauses it;
	 * both native calls wait for native initialization.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			LowProfileListener.ActivateImmersiveMode(this);
			windowFocused = true;
			if (nativeInitialized) {
				resumeGame();
			}
		} else {
			windowFocused = false;
			if (nativeInitialized) {
				pauseGame();
			}
		}
	}
}
