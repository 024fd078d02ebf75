/*
 * Robolectric tests for the local pushes of C2DMAndroidUtils: a push sent to the device itself is
 * scheduled with AlarmManager, shown when its alarm fires, and cancelled by DeletePush, CancelAll
 * or by disabling push. The helper is reached through static calls, so setUp resets its
 * notification and launch status and initialises it with a fresh activity before each test. Other
 * tests cover the do-not-disturb window, which strips sound and vibration, and the launch bundle
 * the game fills from a notification's intent.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;
import com.solsatra.android.ANMP.GloftM3HM.R;
import com.solsatra.android.ANMP.GloftM3HM.installer.GameInstaller;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {
	private Activity activity; // C2DMAndroidUtils holds it only weakly
	/**
	 * Shadow of the activity's AlarmManager, used to read, fire and count the scheduled pushes.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		C2DMAndroidUtils.ResetNotificationStatus();
		C2DMAndroidUtils.ResetLaunchStatus();
		C2DMAndroidUtils.Init(activity);
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Builds the extras of a push: the text shown and the push type.
	 */
	private static Bundle push(String body, String type) {
		Bundle extra = new Bundle();
		extra.putString("body", body);
		extra.putString("type", type);
		return extra;
	}

	/**
	 * Idles the main looper before listing, so notifications posted by an alarm's broadcast are
	 * already shown.
	 */
	private List<Notification> notifications() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Fires only the earliest scheduled alarm and returns the most recently posted notification,
	 * which is the one that alarm produced.
	 */
	private Notification fire() {
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		List<Notification> shown = notifications();
		return shown.get(shown.size() - 1);
	}

	@Test
	public void localPushFiresShowsItsBodyAndCanBeCancelled() {
		// The delay is passed as a string of seconds; the returned id carries the PN_LID_ prefix
		// of a local push.
		String id = C2DMAndroidUtils.SendPushToMyself(push("Your base is ready", "launch"), "base", "60", false);
		assertTrue(id.startsWith("PN_LID_"));
		// For a 60 s delay the trigger lies between 55 and 60 s ahead; the lower margin covers
		// time spent between scheduling and measuring.
		long wait = alarms.peekNextScheduledAlarm().getTriggerAtMs() - ShadowSystem.currentTimeMillis();
		assertTrue(wait > 55000 && wait <= 60000);

		Notification n = fire();
		// The notification uses a custom layout; applying it builds the view whose pn_message must
		// show the body.
		TextView message = n.contentView.apply(activity, null).findViewById(R.id.pn_message);
		assertEquals("Your base is ready", message.getText().toString());
		// Tapping the notification opens GloftM3HM.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(GloftM3HM.class.getName(), open.getComponent().getClassName());
		C2DMAndroidUtils.SendPushToMyself(push("Supplies arrived", "launch"), "", "60", false);
		open = shadowOf(fire().contentIntent).getSavedIntent(); // each notification opens with its own push
		assertEquals("Supplies arrived", open.getBundleExtra("pn_data_bundle").getString("body"));

		// DeletePush asks for the device credential even for a local push
		String second = C2DMAndroidUtils.SendPushToMyself(push("b", "info"), "", "60", false);
		assertEquals(0, C2DMAndroidUtils.DeletePush(second, false));
		assertEquals(C2DMAndroidUtils.ERROR_NO_CREDENTIAL, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.REQUEST_DELETE_PUSH));
		// Any stored PREF_RANDOM_USER_TOKEN is enough for the local delete to return 1 and cancel
		// its alarm.
		Prefs.get(activity).edit().putString(C2DMAndroidUtils.PREF_RANDOM_USER_TOKEN, "device-token").commit();
		assertEquals(1, C2DMAndroidUtils.DeletePush(second, false));
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		C2DMAndroidUtils.SendPushToMyself(push("c", "info"), "", "30", false);
		C2DMAndroidUtils.SendPushToMyself(push("d", "info"), "", "90", false);
		// CancelAll(true) removes both pending alarms whatever their delays.
		C2DMAndroidUtils.CancelAll(true);
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// A delay of 0 is refused for a push to self: RESULT_ERROR, ERROR_INVALID_DELAY for
		// REQUEST_SEND_PUSH, and no alarm scheduled.
		assertEquals(C2DMAndroidUtils.RESULT_ERROR, C2DMAndroidUtils.SendPushToMyself(push("e", "info"), "", "0", false));
		assertEquals(C2DMAndroidUtils.ERROR_INVALID_DELAY, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.REQUEST_SEND_PUSH));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void disablingPushCancelsPendingPushesAndShowsNone() {
		C2DMAndroidUtils.SendPushToMyself(push("later", "launch"), "", "60", false);
		// The alarm's broadcast intent is captured before EnablePushNotification(false) cancels
		// the alarm, so it can be replayed afterwards.
		Intent late = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		GloftM3HM.EnablePushNotification(false);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		activity.sendBroadcast(late); // one already on its way
		// The receiver checks whether push is enabled and posts nothing while it is off.
		assertTrue(notifications().isEmpty());
		assertFalse(C2DMAndroidUtils.IsEnable());
	}

	@Test
	public void dontDisturbWindowDropsSoundAndVibration() {
		// The window is built from the current hour of the real clock, so the test holds at any
		// hour of the day.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		C2DMAndroidUtils.SetDontDisturbEnable(true);
		// At hour 10 the window runs from 10 to 9, wrapping past midnight and covering now, so the
		// notification gets defaults 0.
		C2DMAndroidUtils.SetDontDisturbTime(hour, (hour + 23) % 24); // all day but the last hour, past midnight
		C2DMAndroidUtils.SendPushToMyself(push("quiet", "info"), "", "60", false);
		assertEquals(0, fire().defaults);

		// At hour 10 the window runs from 11 to 10, which leaves out the current hour, so
		// DEFAULT_ALL is kept.
		C2DMAndroidUtils.SetDontDisturbTime((hour + 1) % 24, hour); // all day but this hour
		C2DMAndroidUtils.SendPushToMyself(push("loud", "info"), "", "60", false);
		assertEquals(Notification.DEFAULT_ALL, fire().defaults);

		// With the feature off, even a window that covers now is not in force.
		C2DMAndroidUtils.SetDontDisturbEnable(false);
		C2DMAndroidUtils.SetDontDisturbTime(hour, (hour + 1) % 24);
		assertFalse(C2DMAndroidUtils.IsDontDisturbeTime());
	}

	@Test
	public void launchFromNotificationFillsTheLaunchBundle() {
		Bundle data = new Bundle();
		data.putString("friend_id", "u42");
		// getLaunchIntent builds the intent a notification would carry: a TYPE_PLAY push with
		// friend_id in its data.
		Intent launch = C2DMAndroidUtils.getLaunchIntent(activity, "PN_LID_1", C2DMAndroidUtils.TYPE_PLAY, null, data);
		// Reset after the intent is built, so only the activity's handling of that intent can set
		// the status.
		C2DMAndroidUtils.ResetNotificationStatus();
		GameInstaller.sbStarted = true; // the data is installed: the first resume starts the game
		ActivityController<GloftM3HM> game = Robolectric.buildActivity(GloftM3HM.class, launch).setup();
		// A game launched by the notification reports a push, a launch by notification, the friend
		// id as user id, and pn_launch_game 1 in its bundle.
		assertEquals(1, C2DMAndroidUtils.HasPushNotification());
		assertEquals(1, C2DMAndroidUtils.LaunchGamebyNotification());
		assertEquals("u42", C2DMAndroidUtils.GetUserID());
		assertEquals(1, C2DMAndroidUtils.GetBundleData().getInt("pn_launch_game"));

		// an intent relaunched from history is not a new notification
		C2DMAndroidUtils.ResetNotificationStatus();
		Intent old = C2DMAndroidUtils.getLaunchIntent(activity, "PN_LID_2", C2DMAndroidUtils.TYPE_LAUNCH, null, new Bundle());
		old.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		// pause, newIntent and resume is the order a running activity receives a new intent in.
		game.pause().newIntent(old).resume();
		assertEquals(0, C2DMAndroidUtils.HasPushNotification());
		// one tapped while the game runs reaches it through onNewIntent, and is not its first launch
		data.putString("friend_id", "u43");
		game.pause().newIntent(C2DMAndroidUtils.getLaunchIntent(activity, "PN_LID_3", C2DMAndroidUtils.TYPE_LAUNCH, null, data)).resume();
		assertEquals(1, C2DMAndroidUtils.HasPushNotification());
		assertEquals(0, C2DMAndroidUtils.LaunchGamebyNotification());
		assertEquals(0, C2DMAndroidUtils.GetBundleData().getInt("pn_launch_game"));
		assertEquals("u43", C2DMAndroidUtils.GetUserID());
	}
}
