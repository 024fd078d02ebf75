package com.solsatra.android.ANMP.GloftM3HM.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;
import com.solsatra.android.ANMP.GloftM3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;
import com.solsatra.android.ANMP.GloftM3HM.R;
import com.solsatra.android.ANMP.GloftM3HM.billing.common.StringEncrypter;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingFlowTest {
	private GloftM3HM game;
	private SharedPreferences prefs;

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
		prefs = game.getSharedPreferences(key(R.string.IAB_B), 0);
		prefs.edit().clear().commit();
	}

	private static String key(int resId) {
		return StringEncrypter.getString(resId);
	}

	private GMPActivity openPurchaseScreen(String payload) {
		Intent intent = new Intent(game, GMPActivity.class).putExtra("a2", payload).putExtra("a3", GMPActivity.REQUEST_CODE);
		return Robolectric.buildActivity(GMPActivity.class, intent).setup().get();
	}

	@Test
	public void initCreatesHelperAndTakesStoreStatusOnce() throws Exception {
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

		InAppBilling.runningState = -1;
		InAppBilling.init(game);
		assertEquals(-1, InAppBilling.runningState);
		assertSame(helper, GMPHelper.getInstance());
	}

	@Test
	public void unboughtPurchaseSavesLastItemClearsPendingAndFinishes() {
		new GMPHelper(new ServerInfo());
		GMPActivity screen = openPurchaseScreen("gold");

		assertTrue(screen.isFinishing());
		assertTrue(prefs.contains(key(R.string.IAB_J)));
		assertEquals(game.getString(R.string.IAB_R), prefs.getString(key(R.string.IAB_D), null));
		assertFalse(InAppBilling.isPending());
	}

	@Test
	public void boughtPurchaseIsRefusedWithoutTrustedServiceList() {
		GMPHelper helper = new GMPHelper(new ServerInfo());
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

	@Test
	public void storeStatusRestoresPurchasesOnlyAfterNonZeroState() throws Exception {
		GMPHelper helper = new GMPHelper(new ServerInfo());
		Recorder restored = new Recorder();
		helper.restoreCallback = restored;
		InAppBillingService.recordPurchase("{\"productId\":\"gems\",\"purchaseToken\":\"t2\"}", "sig2");
		try {
			Bundle ok = new Bundle();
			new BillingStatusCallback(helper).handleResponse(ok);
			assertTrue(restored.results.isEmpty());

			InAppBilling.runningState = 2;
			new BillingStatusCallback(helper).handleResponse(ok);
			assertEquals(1, restored.results.size());
			assertEquals("sig2", restored.results.get(0).getString("a8"));
			assertEquals(0, InAppBilling.runningState);

			Bundle failed = new Bundle();
			failed.putInt("a4", 3);
			new BillingStatusCallback(helper).handleResponse(failed);
			assertEquals(2, InAppBilling.runningState);
		} finally {
			GMPUtils.getInstance().consumePurchase(game, new Purchase("{\"purchaseToken\":\"t2\"}", null), null);
		}
	}

	@Test
	public void retryCancelStopsPendingTaskAndPendingOkDismisses() {
		GMPHelper helper = new GMPHelper(new ServerInfo());
		RequestTask task = new RequestTask(IABRequestHandler.getInstance(), null);
		helper.pendingTask = task;
		new RetryDialogTask(helper, R.string.waitting_confirm, R.string.pending_transaction, "gold").run();
		IABDialog retry = (IABDialog) ShadowDialog.getLatestDialog();
		assertTrue(retry.isShowing());

		retry.buttons[0].performClick();
		assertTrue(task.cancelled);
		assertFalse(GMPUtils.getInstance().enabled);
		assertFalse(retry.isShowing());

		helper.onError(3, "gold");
		IABDialog pending = (IABDialog) ShadowDialog.getLatestDialog();
		assertNotSame(retry, pending);
		assertTrue(pending.isShowing());
		pending.buttons[1].performClick();
		assertFalse(pending.isShowing());
	}

	@Test
	public void clearWritesDefaultsUnderHiddenKeys() {
		InAppBilling.clear();

		assertEquals(game.getString(R.string.IAB_R), prefs.getString(key(R.string.IAB_D), null));
		assertEquals(game.getString(R.string.IAB_AU), prefs.getString(key(R.string.IAB_F), null));
		assertEquals("true", prefs.getString(key(R.string.IAB_H), null));
		assertEquals("false", prefs.getString(key(R.string.IAB_N), null));
		assertEquals(InAppBilling.STATE_PURCHASED, InAppBilling.GetState());
		assertFalse(InAppBilling.isPending());
		// The JVM lacks the security provider StringEncrypter asks for, so it encrypts nothing.
		assertEquals("", new StringEncrypter(game.getString(R.string.IAB_A)).encrypt("x"));
	}
}
