/*
 * Robolectric tests that drive the game activity GloftM3HM through its launch order and check its
 * static helpers: loading and logo overlays, web requests, alerts, name entry, device id, network
 * and orientation queries, old-save moves, and the content provider over the patch archive.
 * GloftM3HM keeps its launch state and server response in static fields, so resetStatics puts them
 * back before each test. removeFiles deletes every file a test may leave in the obb or data
 * directory. Several tests stop at create, while those that need the running game use startedGame,
 * which marks the installer as done so the first resume starts the game.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.solsatra.android.ANMP.GloftM3HM.installer.GameInstaller;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GloftM3HMTest {
	/**
	 * Expansion-file directory of the package on external storage; the save-move and provider
	 * tests write their files here.
	 */
	private static final String OBB = "/sdcard/Android/obb/com.solsatra.android.ANMP.GloftM3HM";
	/**
	 * Private data directory of the package, where deleteOldData is expected to move the old save
	 * files.
	 */
	private static final String DATA = "/data/data/com.solsatra.android.ANMP.GloftM3HM";

	@Before
	public void resetStatics() {
		// state is set by reflection; INITIAL makes the next setup begin with the installer, as
		// startRunsInstallerFirstThenGameThenCloses expects.
		ReflectionHelpers.setStaticField(GloftM3HM.class, "state", TypeState.INITIAL);
		// The installer flags are static and outlive a test in the same JVM; a leftover sbStarted
		// of true would skip the installer in the next test.
		GameInstaller.sbStarted = false;
		GameInstaller.sbFinished = false;
		// An empty string is what getServerResponse returns once a body has been handed over, so
		// each test starts with no response waiting.
		GloftM3HM.serverResponse = "";
	}

	@After
	public void removeFiles() {
		// Each name is deleted from both directories, because deleteOldData moves some files from
		// OBB to DATA; delete on a missing file just returns false.
		for (String name : new String[] { "SaveGame.bin", "CheckPoint.bin", "androidTrophy.dat", "other.obb",
				"patch.11428.com.solsatra.android.ANMP.GloftM3HM.obb" }) {
			new File(OBB, name).delete();
			new File(DATA, name).delete();
		}
	}

	/**
	 * Runs every task queued on the main looper, so work the static helpers hand to the UI thread
	 * has happened before anything is asserted.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A game already past the installer: the first resume starts it. */
	private static GloftM3HM startedGame() {
		// Set before setup so that the resume inside setup starts the game instead of launching
		// the installer.
		GameInstaller.sbStarted = true;
		GloftM3HM game = Robolectric.buildActivity(GloftM3HM.class).setup().get();
		idle();
		return game;
	}

	@Test
	public void startRunsInstallerFirstThenGameThenCloses() {
		// setup runs create, start and resume; with sbStarted false the activity is expected to
		// launch GameInstaller and leave mainLayout unbuilt.
		ActivityController<GloftM3HM> controller = Robolectric.buildActivity(GloftM3HM.class).setup();
		GloftM3HM game = controller.get();
		Intent installer = shadowOf(game).getNextStartedActivity();
		assertEquals(GameInstaller.class.getName(), installer.getComponent().getClassName());
		assertNull(game.mainLayout);

		// Pausing and then resuming after sbStarted turns true is how a return from the installer
		// looks; that second resume initialises the native side and builds the views.
		controller.pause();
		GameInstaller.sbStarted = true;
		controller.resume();
		idle();
		assertTrue(game.nativeInitialized);
		assertEquals(View.GONE, game.mainLayout.getVisibility());
		assertEquals(View.VISIBLE, game.logoLayout.getVisibility());
		ViewGroup content = game.findViewById(android.R.id.content);
		// The first child of the content frame must be the GL surface view, matched by its simple
		// class name.
		assertEquals("GL2JNIViewICS", content.getChildAt(0).getClass().getSimpleName());
		// Starting the game must also leave billing marked initialised and a push helper instance
		// stored, both in static fields.
		assertTrue(ReflectionHelpers.<Boolean>getStaticField(
				com.solsatra.android.ANMP.GloftM3HM.iab.InAppBilling.class, "initialized"));
		assertNotNull(ReflectionHelpers.getStaticField(
				com.solsatra.android.ANMP.GloftM3HM.PushNotification.C2DMAndroidUtils.class, "instance"));

		// A second activity whose state is READY_TO_START, with the installer finished but not
		// started, is expected to finish itself during setup.
		ActivityController<GloftM3HM> second = Robolectric.buildActivity(GloftM3HM.class);
		ReflectionHelpers.setStaticField(GloftM3HM.class, "state", TypeState.READY_TO_START);
		GameInstaller.sbStarted = false;
		GameInstaller.sbFinished = true;
		second.setup();
		assertTrue(second.get().isFinishing());
	}

	@Test
	public void loadingAndLogoOverlays() {
		GloftM3HM game = startedGame();
		// Argument 1 centres the loading overlay and 0 moves it to the bottom-right corner; each
		// change is posted, hence the idle after each call.
		GloftM3HM.showloading(1);
		idle();
		assertEquals(View.VISIBLE, game.mainLayout.getVisibility());
		assertEquals(Gravity.CENTER, game.mainLayout.getGravity());
		GloftM3HM.showloading(0);
		idle();
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, game.mainLayout.getGravity());
		GloftM3HM.hideloading();
		GloftM3HM.hidelogoscreen();
		idle();
		assertEquals(View.GONE, game.mainLayout.getVisibility());
		assertEquals(View.GONE, game.logoLayout.getVisibility());
	}

	/**
	 * Polls up to 100 times with 50 ms sleeps, about five seconds, idling the looper on each pass;
	 * it returns getServerResponse even when the loop times out.
	 */
	private static String awaitResponse() throws InterruptedException {
		for (int i = 0; i < 100 && !GloftM3HM.hasServerResponse(); i++) {
			Thread.sleep(50);
			idle();
		}
		return GloftM3HM.getServerResponse();
	}

	@Test
	public void webRequestHandsOverBodyOnceAndErrorCodes() throws Exception {
		// Port 0 lets the JDK server pick a free port, read back through getAddress; only /news
		// has a handler, so any other path gets the server's 404.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/news", exchange -> {
			byte[] body = "line one\nline two".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Robolectric.buildActivity(GloftM3HM.class).create();
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			GloftM3HM.sendURLRequest(base + "/news?id=1");
			assertEquals("line one\nline two", awaitResponse());
			// Reading the body consumes it: the flag clears and the stored response goes back to
			// the empty string.
			assertFalse(GloftM3HM.hasServerResponse());
			assertEquals("", GloftM3HM.getServerResponse());

			GloftM3HM.sendURLRequest(base + "/missing");
			// A non-200 status is handed over as its code in decimal text, here "404".
			assertEquals("404", awaitResponse());

			// A URL with no scheme is expected to produce no response at all, so the test waits a
			// fixed 200 ms instead of polling.
			GloftM3HM.sendURLRequest("no-scheme-here");
			idle();
			Thread.sleep(200);
			idle();
			assertFalse(GloftM3HM.hasServerResponse());
		} finally {
			// A delay of 0 stops the server at once, without waiting for open exchanges.
			server.stop(0);
		}
	}

	@Test
	public void alertAndErrorToast() {
		GloftM3HM game = Robolectric.buildActivity(GloftM3HM.class).create().get();
		// The arguments are the title, the message and the text of the single positive button.
		GloftM3HM.ShowAlert("Network", "No connection", "Close");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Network", shadowOf(dialog).getTitle().toString());
		assertEquals("No connection", shadowOf(dialog).getMessage().toString());
		assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		// ShowToast takes no text; the toast shows the ErrorGoBack string resource.
		GloftM3HM.ShowToast();
		idle();
		assertEquals(game.getString(R.string.ErrorGoBack), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nameEntryFiltersAndOffensiveWords() {
		GloftM3HM game = Robolectric.buildActivity(GloftM3HM.class).create().get();
		// Text is committed through an input connection, as a keyboard would, so the box's input
		// filters apply to it.
		InputConnection ime = game.m_EditBox.onCreateInputConnection(new EditorInfo());
		ime.commitText("Kai", 1); // typed into the box as onCreate leaves it
		// Of these twenty letters only "abcdefghijkl" is kept: with "Kai" already there the box
		// holds at most fifteen characters.
		ime.commitText("abcdefghijklmnopqrst", 1);
		assertEquals("Kaiabcdefghijkl", game.m_EditBox.getText().toString());
		// setText and append pass the filters too: appending "x y" leaves the text unchanged while
		// "Z9" is kept, so letters, digits, underscore and hyphen are allowed but the space is
		// not.
		game.m_EditBox.setText("Ace_1-");
		game.m_EditBox.append("x y");
		assertEquals("Ace_1-", game.m_EditBox.getText().toString());
		game.m_EditBox.append("Z9");
		assertEquals("Ace_1-Z9", game.m_EditBox.getText().toString());

		// The first and last badwords entries are used so the check does not depend on the list's
		// contents; a listed word must match in lower case inside the name or at its end.
		String[] words = game.getResources().getStringArray(R.array.badwords);
		assertTrue(GloftM3HM.CheckOffensive("xx" + words[0].toLowerCase() + "xx"));
		assertTrue(GloftM3HM.CheckOffensive("The" + words[words.length - 1].toLowerCase()));
		assertFalse(GloftM3HM.CheckOffensive("CleanName"));
	}

	@Test
	public void imeiFallsBackInOrder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Both phone-state permissions are granted so that getIMEI may read the telephony device
		// id.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				"android.permission.READ_PRIVILEGED_PHONE_STATE");
		Robolectric.buildActivity(GloftM3HM.class).create();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// getIMEI tries the telephony device id first, then Build.SERIAL unless it is "unknown",
		// then the secure ANDROID_ID setting.
		shadowOf(telephony).setDeviceId("imei-1");
		assertEquals("imei-1", GloftM3HM.getIMEI());

		shadowOf(telephony).setDeviceId(null);
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "serial-2");
		assertEquals("serial-2", GloftM3HM.getIMEI());

		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "unknown");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-3");
		assertEquals("android-3", GloftM3HM.getIMEI());
	}

	@Test
	public void networkScreenLockAndOrientation() {
		ActivityController<GloftM3HM> controller = Robolectric.buildActivity(GloftM3HM.class).create();
		GloftM3HM game = controller.get();
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile disconnected but Wi-Fi still connecting already counts as enabled, giving 1; with
		// both disconnected the result is 0.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTING));
		assertEquals(1, GloftM3HM.IsWifiOr3GEnabled());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.DISCONNECTED));
		assertEquals(0, GloftM3HM.IsWifiOr3GEnabled());

		// With state GAME_STARTED, resume reads accelerometer_rotation: 0 means rotation is
		// locked, so IsScreenLock gives 1. The value is read on resume, hence the pause and resume
		// after changing it.
		ReflectionHelpers.setStaticField(GloftM3HM.class, "state", TypeState.GAME_STARTED);
		Settings.System.putInt(game.getContentResolver(), "accelerometer_rotation", 0);
		controller.start().resume();
		assertEquals(1, GloftM3HM.IsScreenLock());
		controller.pause();
		Settings.System.putInt(game.getContentResolver(), "accelerometer_rotation", 1);
		controller.resume();
		assertEquals(0, GloftM3HM.IsScreenLock());

		// 1 asks for reverse landscape and 0 for plain landscape.
		GloftM3HM.SetAndroidOrientation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, game.getRequestedOrientation());
		GloftM3HM.SetAndroidOrientation(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
	}

	@Test
	public void oldSavesMoveAndFirstRunOncePerDay() throws Exception {
		Robolectric.buildActivity(GloftM3HM.class).create();
		new File(OBB).mkdirs();
		// Each file holds its own name as content, so a moved copy can be matched to its source.
		for (String name : new String[] { "SaveGame.bin", "CheckPoint.bin", "androidTrophy.dat", "other.obb" })
			Files.write(new File(OBB, name).toPath(), name.getBytes("UTF-8"));
		// Only the two save files and the trophy file move to DATA; other.obb must stay in OBB and
		// not be copied.
		assertTrue(GloftM3HM.deleteOldData());
		for (String name : new String[] { "SaveGame.bin", "CheckPoint.bin", "androidTrophy.dat" }) {
			assertFalse(new File(OBB, name).exists());
			assertEquals(name, new String(Files.readAllBytes(new File(DATA, name).toPath()), "UTF-8"));
		}
		assertTrue(new File(OBB, "other.obb").exists());
		assertFalse(new File(DATA, "other.obb").exists());

		// The first call of the day returns true and the call right after it returns false.
		assertTrue(GloftM3HM.isFirstRunOfTheDay());
		assertFalse(GloftM3HM.isFirstRunOfTheDay());
	}

	@Test
	public void providerServesStoredEntryOfPatchFile() throws Exception {
		new File(OBB).mkdirs();
		byte[] clip = "intro video bytes".getBytes("UTF-8");
		// The provider reads this patch file name; a STORED entry needs its size and CRC set
		// before putNextEntry, as ZipOutputStream requires.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(
				new File(OBB, "patch.11428.com.solsatra.android.ANMP.GloftM3HM.obb")));
		zip.putNextEntry(new ZipEntry("readme.txt"));
		zip.write("compressed".getBytes("UTF-8"));
		ZipEntry stored = new ZipEntry("intro.mp4");
		stored.setMethod(ZipEntry.STORED);
		stored.setSize(clip.length);
		CRC32 crc = new CRC32();
		crc.update(clip);
		stored.setCrc(crc.getValue());
		zip.putNextEntry(stored);
		zip.write(clip);
		zip.close();

		// The provider is registered under the authority that also prefixes the content URIs
		// below.
		ZipFileContentProvider provider = Robolectric.setupContentProvider(ZipFileContentProvider.class,
				"com.solsatra.android.ANMP.GloftM3HM.provider.ZipFileContentProvider");
		String base = "content://com.solsatra.android.ANMP.GloftM3HM.provider.ZipFileContentProvider/";
		// The descriptor must cover exactly the stored entry, so its length equals the clip length
		// and reading it gives the clip's bytes.
		AssetFileDescriptor fd = provider.openAssetFile(Uri.parse(base + "intro.mp4"), "r");
		assertEquals(clip.length, fd.getLength());
		InputStream in = fd.createInputStream();
		byte[] read = new byte[clip.length];
		assertEquals(clip.length, in.read(read));
		in.close();
		assertEquals("intro video bytes", new String(read, "UTF-8"));
		// An entry absent from the archive gives null instead of an exception.
		assertNull(provider.openAssetFile(Uri.parse(base + "missing.mp4"), "r"));
	}
}
