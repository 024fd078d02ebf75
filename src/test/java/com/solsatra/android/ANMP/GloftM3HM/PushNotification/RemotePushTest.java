/*
 * Robolectric tests of C2DMAndroidUtils against PushServer, a local server started once for the
 * class: device and user login, pushes sent and deleted through the server, logout, and retries
 * after failures. Requests run on AsyncTask.executor; finished submits an empty task there and
 * waits up to 60 s for it, as the point after which earlier requests are taken to be done. setUp
 * gives the telephony shadow a device id, initialises the helper and clears the static error codes
 * and retry flags left by the previous test.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.SUtils;

import example.locator.PushServer;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlarmManager;

/** Device and user credentials, remote pushes and logout against the push server stand-in. */
@RunWith(RemotePushTest.Runner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // its provider breaks the JDK's TLS on other threads
public class RemotePushTest {
	/**
	 * Takes org.apache.http whole from the class path: the sandbox would otherwise load the Android
	 * jar's own SSLSocketFactory, which httpclient's https connections cannot use.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The builder starts from the default configuration for the test method and only adds
			// the package exclusion.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http").build();
		}
	}

	private Activity activity; // C2DMAndroidUtils holds it only weakly
	/**
	 * The helper's own preferences, where the device and user ids and their tokens are stored.
	 */
	private SharedPreferences prefs;

	/**
	 * The server runs for the whole class, so its maps keep entries from earlier tests; each test
	 * therefore uses its own registration id and user name.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		PushServer.start();
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SUtils.setContext(activity);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		C2DMAndroidUtils.Init(activity);
		// errorCodes and retryPending are static arrays indexed by request; filling them clears
		// results left by the previous test.
		Arrays.fill(C2DMAndroidUtils.errorCodes, 0);
		Arrays.fill(C2DMAndroidUtils.retryPending, false);
		prefs = Prefs.get(activity);
	}

	/**
	 * Stores a registration id in the dm_registration entry of the com.google.android.c2dm
	 * preferences, where the helper looks for it.
	 */
	private void registered(String registrationId) {
		activity.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit()
				.putString("dm_registration", registrationId).commit();
	}

	private static void finished() throws Exception {
		AsyncTask.executor.submit(new Runnable() { public void run() {} }).get(60, TimeUnit.SECONDS);
	}

	/**
	 * Device login is started before user login; both run as background tasks, and finished waits
	 * for them.
	 */
	private void login(String registrationId, String user, String password) throws Exception {
		registered(registrationId);
		C2DMAndroidUtils.SetOfflineDeviceCredential();
		C2DMAndroidUtils.SetUserCredential(user, password);
		finished();
	}

	@Test
	public void loginTasksStoreCredentialsWithARegistrationId() throws Exception {
		login("reg-4", "ann", "secret");
		// The device id is a generated android:G_ID_ name whose token maps back to it on the
		// server, while the registration id ends up bound to the user account.
		String device = prefs.getString(C2DMAndroidUtils.PREF_RANDOM_USER_ID, "");
		assertTrue(device.startsWith("android:G_ID_"));
		assertEquals(device, PushServer.tokens.get(prefs.getString(C2DMAndroidUtils.PREF_RANDOM_USER_TOKEN, "")));
		assertNotNull(PushServer.devices.get(device));
		assertEquals("gllive:ann", prefs.getString(C2DMAndroidUtils.PREF_USER_ID, ""));
		assertEquals("gllive:ann", PushServer.tokens.get(prefs.getString(C2DMAndroidUtils.PREF_USER_TOKEN, "")));
		assertEquals("gllive:ann", PushServer.endpoints.get("reg-4"));
		// Request slots 0 and 1 must both end clean: no error code and no retry pending.
		for (int request = 0; request < 2; request++) {
			assertEquals(C2DMAndroidUtils.NO_ERROR, C2DMAndroidUtils.getErrorCode(request));
			assertFalse(C2DMAndroidUtils.retryPending[request]);
		}

		// a wrong password gets no token: the request ends without a retry
		C2DMAndroidUtils.SetUserCredential("ann", "guess");
		finished();
		assertEquals(C2DMAndroidUtils.ERROR_IO, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.REQUEST_ONLINE_USER));
		assertFalse(C2DMAndroidUtils.retryPending[C2DMAndroidUtils.REQUEST_ONLINE_USER]);
	}

	@Test
	public void credentialsWithReservedCharactersReachTheServerWhole() throws Exception {
		// In a form-encoded body "+" reads as a space and "&" and "=" split fields, so these
		// values reach the server unchanged only if they are encoded.
		login("reg-7", "dee+1", "p&ss=w rd");
		assertEquals("p&ss=w rd", PushServer.accounts.get("gllive:dee+1"));
		assertEquals("gllive:dee+1", PushServer.endpoints.get("reg-7"));
	}

	@Test
	public void anErrorFromTheLocatorIsNotKept() {
		// An unknown service name gives null, and that failure must not be put into
		// serviceUrlCache.
		assertNull(C2DMAndroidUtils.GetPandoraURLService("nothing"));
		assertFalse(C2DMAndroidUtils.serviceUrlCache.containsKey("nothing"));
	}

	@Test
	public void loginWithoutRegistrationIdFailsAndRetriesLater() throws Exception {
		// With no registration id stored, the device login fails with ERROR_NO_REGISTRATION_ID,
		// stores no token and schedules a retry alarm.
		C2DMAndroidUtils.SetOfflineDeviceCredential();
		finished();
		assertEquals(C2DMAndroidUtils.ERROR_NO_REGISTRATION_ID, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.REQUEST_OFFLINE_USER));
		assertNull(prefs.getString(C2DMAndroidUtils.PREF_RANDOM_USER_TOKEN, null));
		assertTrue(C2DMAndroidUtils.retryPending[C2DMAndroidUtils.REQUEST_OFFLINE_USER]);
		assertNotNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
	}

	@Test
	public void remotePushIsKeptUntilDeletedAndLogoutClearsTheOnlineCredential() throws Exception {
		login("reg-5", "bea", "pw");
		Bundle extra = new Bundle();
		extra.putString("username", "gllive:bea");
		extra.putString("body", "Rematch?");
		extra.putString("type", "play");
		// A push to a named user goes through the server: SendPush returns RESULT_PENDING at once,
		// and the outcome shows in the error codes after the task ends.
		assertEquals(C2DMAndroidUtils.RESULT_PENDING, C2DMAndroidUtils.SendPush(extra, "duel", "0", true));
		finished();
		assertEquals(C2DMAndroidUtils.NO_ERROR, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.REQUEST_SEND_PUSH));
		String id = null;
		// The server keys messages by id, so the message is found by its body; the push's type and
		// label arrive as X_type and replace_label.
		for (Map.Entry<String, Map<String, String>> m : PushServer.messages.entrySet())
			if ("Rematch?".equals(m.getValue().get("body")))
				id = m.getKey();
		Map<String, String> message = PushServer.messages.get(id);
		assertEquals("gllive:bea", message.get("to"));
		assertEquals("play", message.get("X_type"));
		assertEquals("duel", message.get("replace_label"));

		C2DMAndroidUtils.DeletePush(id, true);
		finished();
		assertFalse(PushServer.messages.containsKey(id));
		assertEquals(C2DMAndroidUtils.NO_ERROR, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.REQUEST_DELETE_PUSH));

		// a delay past a day goes through the server, to this device
		String later = C2DMAndroidUtils.SendPushToMyself(extra, "", "100000", false);
		// 100000 s is more than the 86400 s in a day, so the returned id is a server message id,
		// addressed to PREF_RANDOM_USER_ID.
		assertEquals(prefs.getString(C2DMAndroidUtils.PREF_RANDOM_USER_ID, ""), PushServer.messages.get(later).get("to"));

		// Logout removes the user token and binds the registration id back to the device id; a
		// SendPush to a user then fails with ERROR_NO_CREDENTIAL.
		C2DMAndroidUtils.LogoutUserCredential();
		finished();
		assertNull(prefs.getString(C2DMAndroidUtils.PREF_USER_TOKEN, null));
		assertEquals(prefs.getString(C2DMAndroidUtils.PREF_RANDOM_USER_ID, ""), PushServer.endpoints.get("reg-5"));
		assertEquals(C2DMAndroidUtils.RESULT_ERROR, C2DMAndroidUtils.SendPush(extra, "", "0", false));
		assertEquals(C2DMAndroidUtils.ERROR_NO_CREDENTIAL, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.REQUEST_SEND_PUSH));
	}

	@Test
	public void pushToAnUnknownUserIsTriedThreeTimesThenTimesOut() throws Exception {
		login("reg-6", "cy", "pw");
		Bundle extra = new Bundle();
		extra.putString("username", "gllive:nobody");
		extra.putString("body", "hello?");
		C2DMAndroidUtils.SendPush(extra, "", "0", true);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		for (int retry = 0; retry < 2; retry++) {
			finished();
			assertEquals(C2DMAndroidUtils.ERROR_NOT_FOUND, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.REQUEST_SEND_PUSH));
			assertTrue(C2DMAndroidUtils.retryPending[C2DMAndroidUtils.REQUEST_SEND_PUSH]);
			// Firing the retry alarm and idling the looper starts the next attempt on the
			// executor, which the next finished waits for.
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
			shadowOf(Looper.getMainLooper()).idle();
		}
		finished();
		assertNull(alarms.peekNextScheduledAlarm()); // the third failure is final
	}
}
