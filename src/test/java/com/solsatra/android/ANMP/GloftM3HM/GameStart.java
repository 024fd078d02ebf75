/*
 * One Robolectric test runs GloftM3HM, then the installer it starts, against a local DataServer
 * serving two generated zips. It steps the main looper a task at a time, prints each new screen
 * with the last progress before it, and answers yes. Afterwards it prints file sizes, brings the
 * game back and prints its layouts. The finally block closes the server and deletes the downloaded
 * files and any SD folders the run created.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftM3HM.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftM3HM.installer.utils.Defs;

import example.data.DataServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start run (mvn -q test -Dtest=GameStart): launches GloftM3HM as Android does, follows the
 * installer it starts through the download from the stand-in data server (generated data files) to
 * the game start, and prints what each screen shows. GloftM3HM is never destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SUtils.setContext(app);
		// the device: auto-rotation on, an SD card with 4 GB free, Wi-Fi connected
		Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 1);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Robolectric's StatFs blocks are 4096 bytes, so 1 << 20 free blocks is 4 GiB.
		ShadowStatFs.registerStats("/sdcard", 1 << 20, 1 << 20, 1 << 20);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		// the data server: the two data files, made here
		File data = Files.createTempDirectory("data").toFile();
		// Names come from GloftM3HM so the server holds exactly the files the installer asks for.
		String[] names = { GloftM3HM.getZipName(), GloftM3HM.getPatchFileLocation() };
		for (String name : names) {
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data, name)))) {
				zip.putNextEntry(new ZipEntry("data.bin"));
				// Seeded random bytes are the same each run and barely compress, so each zip is
				// just over 400 KiB and downloads in several progress steps.
				byte[] bytes = new byte[400 * 1024];
				new Random(1).nextBytes(bytes);
				zip.write(bytes);
			}
		}
		DataServer server = new DataServer(data);
		// The installer reads its data server from this setting.
		app.getSharedPreferences(GameInstaller.mPreferencesName, 0).edit()
				.putString(Defs.DATA_SERVER_SETTING, server.getUrl()).commit();
		File sd = new File(GloftM3HM.getSDFolder());
		File created = null;
		// Keeps the topmost missing ancestor of the SD folder, or null if it exists, so cleanup
		// removes only what this run made.
		for (File dir = sd; dir != null && !dir.exists(); dir = dir.getParentFile()) {
			created = dir;
		}
		try {
			ActivityController<GloftM3HM> game = Robolectric.buildActivity(GloftM3HM.class).create().start().resume();
			Intent intent = shadowOf(game.get()).getNextStartedActivity();
			System.out.println("GloftM3HM: starts " + intent.getComponent().getClassName());
			// The game is paused and stopped, as Android does under a new activity, but not
			// destroyed.
			game.pause().stop();
			ActivityController<GameInstaller> installer = Robolectric.buildActivity(GameInstaller.class, intent).create().start().resume();
			String shown = "", progress = "";
			// Downloads post from other threads, so an idle looper means waiting 10 ms, not the
			// end; the loop stops when the installer finishes or after 20 s.
			for (long end = System.currentTimeMillis() + 20000; !installer.get().isFinishing() && System.currentTimeMillis() < end;) {
				if (shadowOf(Looper.getMainLooper()).isIdle()) {
					Thread.sleep(10);
					continue;
				}
				shadowOf(Looper.getMainLooper()).runOneTask();
				ProgressBar bar = installer.get().findViewById(R.id.data_downloader_linear_progress_bar);
				String screen = screen(installer.get());
				// An unchanged screen or empty main text only updates the progress line, so one
				// progress line prints per screen change.
				if (screen.equals(shown) || screen.startsWith("\"\"")) {
					progress = bar.getVisibility() == View.VISIBLE ? "  downloaded " + bar.getProgress() + " of " + bar.getMax() + " KiB" : progress;
					continue;
				}
				if (!progress.isEmpty()) {
					System.out.println(progress);
					progress = "";
				}
				System.out.println("GameInstaller: " + screen);
				shown = screen;
				// Yes to the download question, OK to the success screen
				if (screen.contains("Download it now") || screen.contains("is downloaded")) {
					installer.get().findViewById(R.id.data_downloader_yes).performClick();
				}
			}
			System.out.println("GameInstaller: finishing, sbStarted=" + GameInstaller.sbStarted);
			for (String name : names) {
				System.out.println("  " + new File(sd, name) + ": " + new File(sd, name).length() + " bytes");
			}
			// Restart and resume bring the game back as after the installer; idle() runs the work
			// they post.
			game.restart().resume();
			shadowOf(Looper.getMainLooper()).idle();
			ViewGroup content = game.get().findViewById(android.R.id.content);
			for (int i = 0; i < content.getChildCount(); i++) {
				View child = content.getChildAt(i);
				System.out.println("GloftM3HM: layout " + child.getClass().getSimpleName()
						+ (child.getVisibility() == View.VISIBLE ? " shown" : " hidden") + texts(child));
			}
		} finally {
			server.close();
			for (String name : names) {
				new File(sd, name).delete();
			}
			// Deletes the SD folder, then its parents up to created; it stops early when a delete
			// fails. For sd /sdcard/a/b with /sdcard present, created is /sdcard/a: b then a are
			// removed.
			for (File dir = sd; created != null && dir.delete() && !dir.equals(created); dir = dir.getParentFile()) {
			}
		}
	}

	/** The installer's text and its shown buttons. */
	private static String screen(GameInstaller installer) {
		// Main text in quotes, then each shown button in brackets; empty main text starts with two
		// quotes, which the loop skips.
		String text = "\"" + ((TextView) installer.findViewById(R.id.data_downloader_main_text)).getText() + "\"";
		for (int id : new int[] { R.id.data_downloader_yes, R.id.data_downloader_no, R.id.data_downloader_cancel }) {
			TextView button = installer.findViewById(id);
			if (button.getVisibility() == View.VISIBLE) {
				text += " [" + button.getText() + "]";
			}
		}
		return text;
	}

	/**
	 * A TextView gives its quoted text, a ViewGroup its descendants' texts in order, any other
	 * view nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return " \"" + ((TextView) view).getText() + "\"";
		}
		String text = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += texts(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}
}
