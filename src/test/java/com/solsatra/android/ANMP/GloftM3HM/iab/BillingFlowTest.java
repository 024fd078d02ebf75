/*
 * Robolectric tests of the in-app billing flow: InAppBilling's static state, GMPHelper, GMPUtils,
 * the GMPActivity purchase screen and BillingStatusCallback, with purchases recorded through
 * InAppBillingService.recordPurchase. setUp builds the game activity without creating it, points
 * GloftM3HM.activity and the SUtils context at it, and clears InAppBilling's running state, its
 * trusted-service list and the preferences file named by the IAB_B key. Preference file and entry
 * names come from StringEncrypter.getString on resource ids, so tests look them up through key
 * instead of writing them out. Some steps run on other threads, so tests poll with short sleeps up
 * to a deadline.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;
import com.solsatra.android.ANMP.GloftM3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;
import com.solsatra.android.ANMP.GloftM3HM.R;
import com.solsatra.android.ANMP.GloftM3HM.billing.common.Base64;
import com.solsatra.android.ANMP.GloftM3HM.billing.common.StringEncrypter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingFlowTest {
	private GloftM3HM game;
	private SharedPreferences prefs;

	/**
	 * Callback that keeps every bundle it receives, used to see what queryPurchases reports.
	 */
	private static final class Recorder extends ResponseCallback {
		final ArrayList<Bundle> results = new ArrayList<Bundle>();

		@Override
		public void handleResponse(Bundle bundle) {
			results.add(bundle);
		}
	}

	// The game activity is only built, never created or destroyed.
	@Before
	public void setUp() {
		game = Robolectric.buildActivity(GloftM3HM.class).get();
		GloftM3HM.activity = game;
		SUtils.setContext(game);
		InAppBilling.runningState = 0;
		InAppBilling.trustedServices.clear();
		// Clearing the billing preferences keeps items saved by earlier tests out of this one.
		prefs = game.getSharedPreferences(key(R.string.IAB_B), Context.MODE_PRIVATE);
		prefs.edit().clear().commit();
	}

	/**
	 * Resolves a key resource to the string used as a preference file or entry name.
	 */
	private static String key(int resId) {
		return StringEncrypter.getString(resId);
	}

	/**
	 * a2 carries the item payload and a3 the request code; setup takes the screen through create,
	 * start and resume.
	 */
	private GMPActivity openPurchaseScreen(String payload) {
		Intent intent = new Intent(game, GMPActivity.class).putExtra("a2", payload).putExtra("a3", GMPActivity.REQUEST_CODE);
		return Robolectric.buildActivity(GMPActivity.class, intent).setup().get();
	}

	/** Threads now inside a DelayedInitTask (each waits two seconds before asking for the items). */
	private static int delayedInits() {
		int count = 0;
		// Each thread counts once, however many DelayedInitTask frames its stack holds.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().equals(DelayedInitTask.class.getName())) {
					count++;
					break;
				}
		return count;
	}

	@Test
	public void initCreatesHelperAndTakesStoreStatusOnce() throws Exception {
		// billingHelper is cleared by reflection, so init has to create a new helper.
		Field helperField = InAppBilling.class.getDeclaredField("billingHelper");
		helperField.setAccessible(true);
		helperField.set(null, null);
		InAppBilling.initialized = false;
		InAppBilling.runningState = -1;

		InAppBilling.init(game);
		GMPHelper helper = GMPHelper.getInstance();
		assertSame(helper, helperField.get(null));
		assertNotNull(InAppBilling.serverInfo);
		assertTrue(GMPUtils.getInstance().enabled);
		assertEquals(0, InAppBilling.runningState);
		// Waits up to 5 s for the delayed-init thread, which sleeps two seconds, to end, so that
		// no thread from this first init is counted after the second one.
		for (long end = System.currentTimeMillis() + 5000; delayedInits() > 0 && System.currentTimeMillis() < end;)
			Thread.sleep(50);

		// Once initialized is set, another init must start no DelayedInitTask, leave runningState
		// at -1 and keep the same helper.
		InAppBilling.runningState = -1;
		InAppBilling.init(game);
		Thread.sleep(300);
		assertEquals(0, delayedInits()); // no second DelayedInitTask
		assertEquals(-1, InAppBilling.runningState);
		assertSame(helper, GMPHelper.getInstance());
	}

	@Test
	public void operationTenSendsProductRefAndRetriesUntilTaken() throws Exception {
		Field helperField = InAppBilling.class.getDeclaredField("billingHelper");
		helperField.setAccessible(true);
		helperField.set(null, null);
		Bundle request = new Bundle();
		request.putInt(InAppBilling.sendRequest(0, 30), 17); // the engine's keys: null here
		// Operation 17 makes InAppBilling create the helper on another thread; the loop waits up
		// to 2 s for the field to be set.
		InAppBilling.getData(request);
		for (long end = System.currentTimeMillis() + 2000; helperField.get(null) == null && System.currentTimeMillis() < end;)
			Thread.sleep(10);
		GMPHelper helper = (GMPHelper) helperField.get(null);

		request.putInt(InAppBilling.sendRequest(0, 30), 10);
		// Operation 10 leaves a RequestTask with a DelayedRetryCallback pending on the helper.
		InAppBilling.getData(request);
		for (long end = System.currentTimeMillis() + 2000; helper.pendingTask == null && System.currentTimeMillis() < end;)
			Thread.sleep(10);
		IABAsyncTask first = helper.pendingTask;
		assertTrue(((RequestTask) first).callback instanceof DelayedRetryCallback);
		// the billing server (the engine's URL) does not take it: asked again five seconds later
		for (long end = System.currentTimeMillis() + 8000; helper.pendingTask == first && System.currentTimeMillis() < end;)
			Thread.sleep(50);
		assertNotSame(first, helper.pendingTask);
		assertTrue(((RequestTask) helper.pendingTask).callback instanceof DelayedRetryCallback);
	}

	@Test
	public void unboughtPurchaseSavesLastItemClearsPendingAndFinishes() {
		new GMPHelper(new ServerInfo());
		GMPActivity screen = openPurchaseScreen("gold");

		// With no purchase recorded the screen finishes at once, saves the last item under IAB_J,
		// sets IAB_D to the IAB_R text and leaves nothing pending.
		assertTrue(screen.isFinishing());
		assertTrue(prefs.contains(key(R.string.IAB_J)));
		assertEquals(game.getString(R.string.IAB_R), prefs.getString(key(R.string.IAB_D), null));
		assertFalse(InAppBilling.isPending());
	}

	@Test
	public void boughtPurchaseIsRefusedWithoutTrustedServiceList() {
		GMPHelper helper = new GMPHelper(new ServerInfo());
		// With trustedServices empty the recorded purchase ends with resultState 3, and
		// queryPurchases afterwards reports nothing owned.
		InAppBillingService.recordPurchase("{\"orderId\":\"G1\",\"productId\":\"gold\",\"purchaseToken\":\"t1\"}", "sig");
		GMPActivity screen = openPurchaseScreen("gold");

		assertTrue(screen.isFinishing());
		assertEquals(3, InAppBilling.resultState);
		// Not sent to the billing server for verification; consumed instead.
		assertNull(helper.pendingTask);
		Recorder owned = new Recorder();
		GMPUtils.getInstance().queryPurchases(game, owned);
		assertTrue(owned.results.isEmpty());
	}

	/** A trusted-service list from the billing server, and one running service that is not on it. */
	private void untrustedServiceRunning() {
		// A non-empty list whose one name matches no running service; the only running service is
		// other.app.
		InAppBilling.trustedServices.add("not-a-running-service");
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName("other.app", "other.app.Service");
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
	}

	@Test
	public void storeStatusRestoresPurchasesOnlyAfterNonZeroState() throws Exception {
		GMPHelper helper = new GMPHelper(new ServerInfo());
		untrustedServiceRunning();
		// busy is static and stays true for the whole test, so it is reset in finally.
		InAppBilling.busy = true;
		InAppBilling.orderId = null;
		String payload = Base64.encode("order-7".getBytes());
		// The developer payload is the Base64 form of the order id, which the restore turns back
		// into "order-7".
		InAppBillingService.recordPurchase("{\"productId\":\"gems\",\"purchaseToken\":\"t2\",\"developerPayload\":\"" + payload + "\"}", "sig2");
		try {
			Bundle ok = new Bundle();
			// With runningState 0 an OK reply restores nothing; with 2 it restores the owned
			// purchase, taking orderId from the payload and productRef from the token, and sets
			// runningState back to 0.
			new BillingStatusCallback(helper).handleResponse(ok);
			assertNull(InAppBilling.orderId);

			InAppBilling.runningState = 2;
			new BillingStatusCallback(helper).handleResponse(ok);
			assertEquals("order-7", InAppBilling.orderId);
			assertEquals("t2", InAppBilling.productRef);
			assertEquals(0, InAppBilling.runningState);

			Bundle failed = new Bundle();
			// A reply with a4 set to 3 puts runningState back to 2.
			failed.putInt("a4", 3);
			new BillingStatusCallback(helper).handleResponse(failed);
			assertEquals(2, InAppBilling.runningState);
		} finally {
			InAppBilling.busy = false;
			// Consuming t2 removes the recorded purchase, so later tests do not find it owned.
			GMPUtils.getInstance().consumePurchase(game, new Purchase("{\"purchaseToken\":\"t2\"}", null), null);
		}
	}

	@Test
	public void unansweredPurchaseCheckSavesPendingAndOffersRetry() throws Exception {
		GMPHelper helper = new GMPHelper(new ServerInfo());
		untrustedServiceRunning();
		InAppBillingService.recordPurchase("{\"productId\":\"gold\",\"purchaseToken\":\"t3\"}", "sig3");
		try {
			openPurchaseScreen("gold");
			// Runs the main looper for up to 5 s until the retry IABDialog shows, which happens
			// when the purchase check gets no answer.
			for (long end = System.currentTimeMillis() + 5000; !(ShadowDialog.getLatestDialog() instanceof IABDialog)
					&& System.currentTimeMillis() < end; Thread.sleep(10))
				ShadowLooper.idleMainLooper();
			IABDialog retry = (IABDialog) ShadowDialog.getLatestDialog();
			assertTrue(retry.isShowing());
			assertEquals(game.getString(R.string.waitting_confirm), shadowOf(retry).getTitle().toString());
			assertEquals(game.getString(R.string.pending_transaction), retry.message.getText().toString());
			assertEquals(InAppBilling.STATE_PENDING, InAppBilling.state);
			assertTrue(prefs.contains(key(R.string.IAB_D)));

			IABAsyncTask task = helper.pendingTask;
			// The first button cancels the pending task, turns GMPUtils off and closes the dialog.
			retry.buttons[0].performClick();
			assertTrue(task.cancelled);
			assertFalse(GMPUtils.getInstance().enabled);
			assertFalse(retry.isShowing());
		} finally {
			GMPUtils.getInstance().consumePurchase(game, new Purchase("{\"purchaseToken\":\"t3\"}", null), null);
		}

		// onError with code 3 shows another IABDialog, and its second button closes it.
		helper.onError(3, "gold");
		IABDialog pending = (IABDialog) ShadowDialog.getLatestDialog();
		assertTrue(pending.isShowing());
		pending.buttons[1].performClick();
		assertFalse(pending.isShowing());
	}

	@Test
	public void clearWritesDefaultsUnderHiddenKeys() {
		// clear writes the default values under the hidden keys: IAB_D gets the IAB_R text, IAB_F
		// the IAB_AU text, IAB_H "true" and IAB_N "false", and the state becomes STATE_PURCHASED.
		InAppBilling.clear();

		assertEquals(game.getString(R.string.IAB_R), prefs.getString(key(R.string.IAB_D), null));
		assertEquals(game.getString(R.string.IAB_AU), prefs.getString(key(R.string.IAB_F), null));
		assertEquals("true", prefs.getString(key(R.string.IAB_H), null));
		assertEquals("false", prefs.getString(key(R.string.IAB_N), null));
		assertEquals(InAppBilling.STATE_PURCHASED, InAppBilling.GetState());
	}
}
