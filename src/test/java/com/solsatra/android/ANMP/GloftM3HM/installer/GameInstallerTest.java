/*
 * Drives the GameInstaller activity under Robolectric through its data-download flows: data
 * already present, a full Wi-Fi download, cancelling, a short download, a missing server file, no
 * network, mobile data, and no space or no SD card. setUp resets the static flags and fakes
 * mounted storage with plenty of free space and a connected Wi-Fi network. It writes two random
 * files of 2 MB and 600 KB into a temp folder, serves them with DataServer, and stores that
 * server's URL in the installer's preferences. Tests then idle the main looper through waitFor
 * until currentState reaches the expected value. tearDown removes downloaded and section files and
 * any SD directories that setUp found missing.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;
import com.solsatra.android.ANMP.GloftM3HM.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.ANMP.GloftM3HM.R;
import com.solsatra.android.ANMP.GloftM3HM.installer.utils.Defs;
import com.solsatra.android.ANMP.GloftM3HM.utils.InstallerEvents;

import example.data.DataServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameInstallerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * created is the outermost ancestor of the SD folder that did not exist before the test, or
	 * null if the folder already existed.
	 */
	private File sd, created, data;
	private String[] names;
	private DataServer server;

	@Before
	public void setUp() throws Exception {
		SUtils.setContext(app);
		// These static flags outlive a test in the same JVM, so they are reset before each one.
		GameInstaller.sbStarted = false;
		GameInstaller.sbFinished = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives /sdcard a large free-block count so the space check passes;
		// noNetworkUnreachableServerAndNoSpace lowers it to force a shortage.
		ShadowStatFs.registerStats("/sdcard", 1 << 20, 1 << 20, 1 << 20);
		network(ConnectivityManager.TYPE_WIFI, true);
		sd = new File(GloftM3HM.getSDFolder());
		// Walks up from the SD folder while directories are missing; the last one assigned is the
		// highest missing ancestor.
		for (File dir = sd; !dir.exists(); dir = dir.getParentFile()) {
			created = dir;
		}
		names = new String[] { GloftM3HM.getZipName(), GloftM3HM.getPatchFileLocation() };
		data = Files.createTempDirectory("data").toFile();
		// 2048 KB plus 600 KB makes 2648 KB, the figure behind the 3 MB prompt and the final
		// progress value.
		file(data, names[0], 2 << 20);
		file(data, names[1], 600 << 10);
		server = new DataServer(data);
		setServer(server.getUrl());
	}

	@After
	public void tearDown() throws Exception {
		server.close();
		for (String name : names) {
			new File(sd, name).delete();
			new File(sd, Defs.SECTION_FILE_NAME + name).delete();
		}
		// Deletes the SD folder and then each parent in turn. It stops after removing created, or
		// as soon as a delete fails because a directory is not empty; the condition does all the
		// work.
		for (File dir = sd; created != null && dir.delete() && !dir.equals(created); dir = dir.getParentFile()) {
		}
	}

	private static void file(File folder, String name, int size) throws Exception {
		folder.mkdirs();
		byte[] bytes = new byte[size];
		// Seeding with the size keeps each file reproducible, and random bytes make the
		// byte-for-byte comparison catch any corruption.
		new Random(size).nextBytes(bytes);
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			out.write(bytes);
		}
	}

	private void setServer(String url) {
		// The tests point the installer at a server by writing its URL under this preference key.
		app.getSharedPreferences(GameInstaller.mPreferencesName, Context.MODE_PRIVATE).edit().putString(Defs.DATA_SERVER_SETTING, url).commit();
	}

	private void network(int type, boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A type is marked active only while connected. Calling with Wi-Fi off and then mobile on
		// therefore leaves mobile active; the call order matters.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		shadowOf(manager).setNetworkInfo(type, info);
		shadowOf(manager).setActiveNetworkInfo(connected ? info : null);
	}

	/** Runs the main thread until the installer shows that state. */
	private static GameInstaller waitFor(GameInstaller installer, int state) throws InterruptedException {
		// Polls for up to 10 seconds, running queued main-thread work every 10 ms so results
		// posted by download threads take effect; on timeout it reports the state actually
		// reached.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (installer.currentState == state) {
				return installer;
			}
		}
		throw new AssertionError("state " + installer.currentState + ", not " + state);
	}

	private static String text(GameInstaller installer, int id) {
		return ((TextView) installer.findViewById(id)).getText().toString();
	}

	private static void click(GameInstaller installer, int id) {
		installer.findViewById(id).performClick();
	}

	private static GameInstaller open() {
		return Robolectric.buildActivity(GameInstaller.class).setup().get();
	}

	@Test
	public void dataPresentStartsGameWithoutPrompt() throws Exception {
		// Ten-byte files are enough: once both names exist, the installer starts the game without
		// prompting and finishes in state 0.
		for (String name : names) {
			file(sd, name, 10);
		}
		GameInstaller installer = open();
		for (long end = System.currentTimeMillis() + 10000; !installer.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(installer.isFinishing());
		assertTrue(GameInstaller.sbStarted);
		assertEquals(0, installer.currentState);
	}

	@Test
	public void wifiDownloadVerifiesAndStartsGame() throws Exception {
		// With the game's static state set to INITIAL, launching GloftM3HM starts the installer.
		// The intent it fires is captured and replayed into a real GameInstaller.
		Class<Enum> typeState = (Class<Enum>) Class.forName("com.solsatra.android.ANMP.GloftM3HM.TypeState");
		ReflectionHelpers.setStaticField(GloftM3HM.class, "state", Enum.valueOf(typeState, "INITIAL"));
		ActivityController<GloftM3HM> game = Robolectric.buildActivity(GloftM3HM.class).setup();
		Intent intent = shadowOf(game.get()).getNextStartedActivity();
		game.pause();
		GameInstaller installer = waitFor(Robolectric.buildActivity(GameInstaller.class, intent).setup().get(), 10);
		// the push registration id arrives while the installer runs
		app.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit().putString("dm_registration", "reg-1").commit();
		// 2 MB plus 600 KB is shown as 3 MB.
		assertEquals("The game needs 3 MB of data. Download it now over Wi-Fi?", text(installer, R.id.data_downloader_main_text));
		click(installer, R.id.data_downloader_yes);
		assertEquals(5, installer.currentState);
		ProgressBar bar = installer.findViewById(R.id.data_downloader_linear_progress_bar);
		// The bar's maximum is one more than the 2648 KB total, while the finished progress equals
		// 2648 exactly.
		assertEquals(2649, bar.getMax());
		waitFor(installer, 21);
		// The installer reaches state 21 by way of state 22.
		assertEquals(22, installer.previousState);
		assertEquals(2648, bar.getProgress());
		for (String name : names) {
			assertArrayEquals(Files.readAllBytes(new File(data, name).toPath()), Files.readAllBytes(new File(sd, name).toPath()));
			// Each file must match the server copy, and its section file must be gone once the
			// download is verified.
			assertFalse(new File(sd, Defs.SECTION_FILE_NAME + name).exists());
		}
		click(installer, R.id.data_downloader_yes);
		assertTrue(GameInstaller.sbStarted && installer.isFinishing());
		assertEquals(0, C2DMAndroidUtils.GetStatus(false) & 1); // 1: no push token
		game.resume();
		// Resuming the game after installation builds its main layout.
		assertNotNull(ReflectionHelpers.getField(game.get(), "mainLayout"));
	}

	/**
	 * Points the installer at a server that gives every file 1 MB, sends 64 KB of it, and then holds
	 * the connection in held[0] or closes it.
	 */
	private void fakeServer(Socket[] held) throws Exception {
		// Listens on a free loopback port with a backlog of 5.
		ServerSocket socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (ServerSocket listening = socket) {
				while (true) {
					Socket client = listening.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
					String request = in.readLine();
					// Skips the request headers up to the blank line.
					while (!in.readLine().isEmpty()) {
					}
					// Every answer claims 1 MB, so a non-GET request sees the full size with no
					// body, while a GET receives only 64 KB.
					client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 1048576\r\n\r\n".getBytes());
					// A held GET connection stays open, so the download stalls mid-file and can be
					// cancelled. With held null the socket closes, and the file ends 64 KB into a
					// promised 1 MB.
					if (request.startsWith("GET") && held != null) {
						held[0] = client;
					}
					client.getOutputStream().write(request.startsWith("GET") ? new byte[65536] : new byte[0]);
					if (held == null || held[0] != client) {
						client.close();
					}
				}
			} catch (Exception e) {
			}
		}).start();
		setServer("http://127.0.0.1:" + socket.getLocalPort() + "/");
	}

	@Test
	public void cancelledDownloadLeavesNoDataAndCloses() throws Exception {
		Socket[] held = new Socket[1];
		fakeServer(held);
		GameInstaller installer = waitFor(open(), 10);
		click(installer, R.id.data_downloader_yes);
		waitFor(installer, 5);
		// Waits until some bytes have arrived, so the cancel lands during a live transfer.
		for (long end = System.currentTimeMillis() + 10000; installer.downloadComponents.get(0).getDownloadedSize() == 0
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		// Cancel asks for confirmation in state 7. Answering no resumes the download in state 5;
		// cancelling again and answering yes ends in state 4.
		click(installer, R.id.data_downloader_cancel);
		click(waitFor(installer, 7), R.id.data_downloader_no);
		click(waitFor(installer, 5), R.id.data_downloader_cancel);
		click(waitFor(installer, 7), R.id.data_downloader_yes);
		waitFor(installer, 4);
		// Closes the stalled connection so the server thread's socket is released.
		held[0].close();
		assertEquals(app.getString(R.string.DOWNLOAD_ANYTIME_MESSAGE), text(installer, R.id.data_downloader_main_text));
		// Choosing to download later is reported as an installer analytics event, seen here in the
		// log.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream()
				.anyMatch(log -> log.msg.startsWith("event " + InstallerEvents.installer + " / Download Later")));
		for (String name : names) {
			assertFalse(new File(sd, name).exists());
			assertFalse(new File(sd, Defs.SECTION_FILE_NAME + name).exists());
		}
		click(installer, R.id.data_downloader_yes);
		// The installer finishes without starting the game.
		assertTrue(GameInstaller.sbFinished && !GameInstaller.sbStarted && installer.isFinishing());
	}

	@Test
	public void noNetworkUnreachableServerAndNoSpace() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, false);
		GameInstaller installer = waitFor(open(), 3);
		assertEquals(app.getString(R.string.ERROR_NO_WIFI_DETECTED), text(installer, R.id.data_downloader_main_text));
		assertEquals("Retry Wi-Fi", text(installer, R.id.data_downloader_yes));

		network(ConnectivityManager.TYPE_WIFI, true);
		// The port is bound and then closed, so connections to it are refused, which leads to
		// state 17.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		setServer("http://127.0.0.1:" + closed.getLocalPort() + "/");
		waitFor(open(), 17);

		setServer(server.getUrl());
		// With only 256 free blocks the required data no longer fits, and the message asks for 2
		// MB more.
		ShadowStatFs.registerStats("/sdcard", 1000, 256, 256);
		installer = waitFor(open(), 18);
		assertEquals("Not enough free space: free 2 MB more and start the game again.", text(installer, R.id.data_downloader_main_text));
		// A removed SD card ends in the same state 18, but with the SD card message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		installer = waitFor(open(), 18);
		assertEquals("No SD card found. The game needs 3 MB on an SD card.", text(installer, R.id.data_downloader_main_text));
		click(installer, R.id.data_downloader_yes);
		assertTrue(GameInstaller.sbFinished && installer.isFinishing());
	}

	@Test
	public void shortDownloadFailsVerification() throws Exception {
		fakeServer(null);
		GameInstaller installer = waitFor(open(), 10);
		click(installer, R.id.data_downloader_yes);
		for (long end = System.currentTimeMillis() + 10000; ShadowAlertDialog.getLatestAlertDialog() == null
				&& System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Stopping 64 KB into a file announced as 1 MB fails verification, so the damaged-download
		// dialog appears and no partial or section file is left behind.
		assertEquals(app.getString(R.string.DOWNLOAD_DAMAGED), shadowOf(dialog).getMessage().toString());
		assertFalse(new File(sd, names[0]).exists() || new File(sd, Defs.SECTION_FILE_NAME + names[0]).exists());
		// Confirming the dialog returns to the download prompt.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(installer, 10);
	}

	@Test
	public void missingFileOnServerThenRetry() throws Exception {
		// With the second file missing on the server, the installer stops in state 17; once the
		// file is recreated, a retry reaches the prompt.
		new File(data, names[1]).delete();
		GameInstaller installer = waitFor(open(), 17);
		file(data, names[1], 10);
		click(installer, R.id.data_downloader_yes);
		waitFor(installer, 10);
	}

	@Test
	public void mobileDataAndWifiRetry() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, false);
		network(ConnectivityManager.TYPE_MOBILE, true);
		GameInstaller installer = waitFor(open(), 9);
		assertEquals("Wi-Fi", text(installer, R.id.data_downloader_yes));
		click(installer, R.id.data_downloader_no);
		// In state 1 the message ends with the carrier-download extra text.
		assertTrue(text(waitFor(installer, 1), R.id.data_downloader_main_text).endsWith(app.getString(R.string.DOWNLOAD_FILES_THROUGH_CARRIER_EXTRA)));
		network(ConnectivityManager.TYPE_MOBILE, false);
		// With no network at all, a fresh installer waits in state 3. Retry Wi-Fi moves it to
		// state 20, and it reaches the prompt only after Wi-Fi comes back.
		installer = waitFor(open(), 3);
		click(installer, R.id.data_downloader_yes);
		waitFor(installer, 20);
		network(ConnectivityManager.TYPE_WIFI, true);
		waitFor(installer, 10);
	}
}
