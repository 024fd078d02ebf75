/*
 * Schedules local pushes as alarms and shows them when they fire. SetAlarm numbers each push from
 * a stored counter, records its id in the pending set and sets an alarm whose broadcast returns
 * here. onReceive drops the id and shows the notification, and CancelAlarm rebuilds the same
 * broadcast from the id's number. Init must run first, since all three scheduling methods use the
 * static context.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftM3HM.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Local pushes: one alarm per push; the alarm comes back to this receiver, which shows the
 * notification. Pending ids are kept in the push preferences so that they can still be cancelled.
 */
public class LocalPushManager extends BroadcastReceiver {
	static final String ACTION_LOCAL_PUSH = "com.solsatra.android.ANMP.GloftM3HM.PN_LOCAL_PUSH_ACTION",
		PREFIX_ID = "PN_LID_",
		PREF_IDS = "LocalPushIDs",
		PREF_COUNTER = "LocalPushCounter";
	static Context context;

	static void Init()
	{
		context = ((Context)C2DMAndroidUtils.activityRef.get()).getApplicationContext();
	}

	static String SetAlarm(Bundle extra, int seconds)
	{
		SharedPreferences prefs = Prefs.get(context);
		// Example: a stored counter of 4 gives 5 and the id "PN_LID_5".
		int counter = prefs.getInt(PREF_COUNTER, 0) + 1;
		String pushId = PREFIX_ID + counter;
		// Copied because the set SharedPreferences returns must not be changed in place.
		Set ids = new HashSet(prefs.getStringSet(PREF_IDS, new HashSet()));
		ids.add(pushId);
		prefs.edit().putInt(PREF_COUNTER, counter).putStringSet(PREF_IDS, ids).commit();
		//
		Intent intent = new Intent(ACTION_LOCAL_PUSH);
		intent.setClass(context, LocalPushManager.class);
		intent.putExtra(C2DMAndroidUtils.KEY_LID, pushId);
		intent.putExtra(C2DMAndroidUtils.EXTRA_DATA_BUNDLE, extra);
		// Using the counter as the request code makes each alarm's broadcast distinct, so a new
		// alarm does not replace an earlier one.
		PendingIntent operation = PendingIntent.getBroadcast(context, counter, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// 1000L keeps the product a long; 90 seconds gives 90,000 ms from now on the wall clock.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, operation);
		return pushId;
	}

	static void CancelAlarm(String pushId)
	{
		Intent intent = new Intent(ACTION_LOCAL_PUSH);
		intent.setClass(context, LocalPushManager.class);
		// Extras do not count when pending intents are matched, so the action, the class and the
		// number after the prefix ("PN_LID_5" gives 5) find SetAlarm's alarm.
		PendingIntent operation = PendingIntent.getBroadcast(context, Integer.parseInt(pushId.substring(PREFIX_ID.length())), intent, 0);
		((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
		removeId(context, pushId);
	}

	static void CancelAll()
	{
		// Iterates over a copy because each CancelAlarm rewrites the stored set.
		Iterator k = new HashSet(Prefs.get(context).getStringSet(PREF_IDS, new HashSet())).iterator();
		while (k.hasNext())
			CancelAlarm((String)k.next());
	}

	static void removeId(Context c, String pushId)
	{
		SharedPreferences prefs = Prefs.get(c);
		Set ids = new HashSet(prefs.getStringSet(PREF_IDS, new HashSet()));
		ids.remove(pushId);
		prefs.edit().putStringSet(PREF_IDS, ids).commit();
	}

	@Override
	public void onReceive(Context c, Intent intent)
	{
		String pushId = intent.getStringExtra(C2DMAndroidUtils.KEY_LID);
		// Removed first, so a fired alarm leaves the pending set even when nothing is shown.
		removeId(c, pushId);
		Bundle data = intent.getBundleExtra(C2DMAndroidUtils.EXTRA_DATA_BUNDLE);
		if (data == null || !Prefs.isEnabled(c))
			return;
		String type = data.getString(C2DMAndroidUtils.KEY_TYPE, C2DMAndroidUtils.TYPE_LAUNCH);
		if (C2DMAndroidUtils.isTypeBlock(type))
			return;
		Intent launch = C2DMAndroidUtils.getLaunchIntent(c, pushId, type, data.getString(C2DMAndroidUtils.KEY_URL), data);
		// A null launch intent means no notification is shown.
		if (launch != null)
			C2DMAndroidUtils.generateNotification(c, c.getString(R.string.app_name), data.getString(C2DMAndroidUtils.KEY_MESSAGE_BODY), launch);
	}
}
