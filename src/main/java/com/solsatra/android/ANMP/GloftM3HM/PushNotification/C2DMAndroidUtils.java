/*
 * Manages push notifications for the game by combining static helpers with one BroadcastReceiver
 * instance. It registers with C2DM and resolves service hosts through a locator, caching each host
 * by service name. It posts offline and online credentials and sends or deletes remote pushes over
 * HTTPS, while short self-addressed delays go to LocalPushManager as alarms. It also builds system
 * notifications and turns launch intents into launchBundle and the autostart flags. State is
 * shared statically: activityRef, instance, per-request errorCodes and retryPending,
 * credentialReady and the two caches, so Init (or InstallerInit then InstallerOnCreate) must run
 * before other calls. Async tasks report to handleRequestResultWithData, which either schedules a
 * retry alarm that comes back through onReceive or hands the result to nativeCallBack.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftM3HM.GLUtils.SUtils;
import com.google.android.c2dm.C2DMessaging;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the single instance created by Init is used as a receiver; it catches the retry alarms and
 * is handed to every task so that task results can schedule further retries.
 */
public class C2DMAndroidUtils extends BroadcastReceiver {
	// SHARED PREFERENCES KEYS
	static final String  
		PREF_USER_ID = "UserID",
		PREF_USER_TOKEN = "UserIDToken",
		PREF_RANDOM_USER_ID = "RandomUserID",
		PREF_RANDOM_USER_TOKEN = "RandomUserToken",
		PREF_NOTIFICATION_ID = "notificationID";
	
	// INTERNAL SEND PUSH BUNDLE KEY
	static final String
		KEY_USER_ID = "juid",
		KEY_LABEL = "jlbl",
		KEY_BODY = "jbdy",
		KEY_DELAY = "jdly",
		KEY_TOKEN = "jtkn",
		KEY_EXTRA = "jxtr",
		KEY_REQUEST_ID = "jrqst",
		KEY_RETRY = "jrtry",
		KEY_PUSH_ID = "jphid",
		KEY_PASSWORD = "jusrpss",
		KEY_BACKOFF = "jbckff";
	
	/**
	 * Wait before the first retry, doubled for each later one: 20000, then 40000, then 80000 ms.
	 */
	public static final int    DEFAULT_BACKOFF_MS = 20000;
	/**
	 * Applied by getHttpsURLConnection to the connect phase of every HTTPS request in this class.
	 */
	public static final int    CONNECT_TIMEOUT_MS = 5000;
	public static final int    HTTP_OK = 200;
	/**
	 * deletePushFromServer counts 404 as a completed delete, while sendPushToServer records it as
	 * ERROR_NOT_FOUND.
	 */
	public static final int    HTTP_NOT_FOUND = 404;
	/**
	 * PostJanusToken accepts this code as success, the same as 200.
	 */
	public static final int    HTTP_CONFLICT = 409;
	public static final int    HTTP_SERVER_ERROR = 500;
	
	/**
	 * String results of SendPush and SendPushToMyself: "p" when the request went to an async task,
	 * "e" on failure; otherwise they return the server push id or the local alarm id.
	 */
	public static final String RESULT_PENDING = "p";
	public static final String RESULT_ERROR = "e";
	
	// ERROR CODE CONSTANT *****************************************************************
	// Group 0 - General Error
	static final int NO_ERROR = 0;
	/**
	 * Codes are stored per request index in errorCodes by setErrorCode and read back with
	 * getErrorCode.
	 */
	static final int ERROR_LEGACY_SDK = 1000;
	static final int ERROR_EMPTY_USER_ID = 1001;
	static final int ERROR_NO_CREDENTIAL = 1002;
	static final int ERROR_EMPTY_DEVICE_ID = 1003;
	static final int ERROR_EMPTY_PUSH_ID = 1004;
	static final int ERROR_INVALID_BUNDLE = 1005;
	static final int ERROR_INVALID_DELAY = 1006;
	// Group 1 - Registration Error / Google Token
	static final int ERROR_CANCELLED = 2000;
	/**
	 * The token checks in SendPush, DeletePush, LogoutOnlineCredential and the credential setters
	 * let this code through as well as NO_ERROR; any other token error blocks them.
	 */
	static final int ERROR_NO_REGISTRATION_ID = 2001;
	static final int ERROR_GOOGLE_TOKEN_FAILED = 2002;
	static final int ERROR_UNKNOWN_HOST = 2020; // server not found
	static final int ERROR_NO_NETWORK = 2021;
	
	public static final String VERSION_NAME = "0.1.5";
	
	// STATUS CONSTANT
	static final int STATUS_OK = 0;
	/**
	 * Bit flags summed by GetStatus; for example no token and no offline credential gives 0x01 +
	 * 0x02 = 3.
	 */
	static final int STATUS_NO_TOKEN = 0x01,
					STATUS_NO_OFFLINE_CREDENTIAL = 0x02,
					STATUS_NO_ONLINE_CREDENTIAL = 0x04;
	// REQUEST INDEX CONSTANT
	public static final int REQUEST_OFFLINE_USER = 0;
	/**
	 * Request indices select a slot in errorCodes and retryPending, travel as the request type of
	 * retry intents, and plus one form the PendingIntent request code.
	 */
	public static final int REQUEST_ONLINE_USER = 1;
	public static final int REQUEST_SEND_PUSH = 2;
	public static final int REQUEST_DELETE_PUSH = 3;
	public static final int REQUEST_LOGOUT = 4;
	public static final int REQUEST_C2DM_TOKEN = 5;
	/**
	 * REQUEST_DEFAULT is the error slot used by the overloads that take no request index;
	 * REQUEST_COUNT sizes the per-request arrays.
	 */
	static final int REQUEST_DEFAULT = 6;
	static final int REQUEST_COUNT = 7;
	static final int MAX_RETRIES = 3;
	/**
	 * requestSendPushAsync sets this as the retry count; through handleRequestResultWithData a
	 * count of 3 becomes 2 and then 1 with a retry scheduled each time, and 0 on the third
	 * failure, which is reported as RESULT_TIMEOUT.
	 */
	static final int MAX_RETRIES_ASYNC = 3;
	
	// MESSAGE EXTRA KEY TO BROADCAST RECEIVER
	static final String 
		EXTRA_REQUEST_TYPE = "pn_rqstType",
		EXTRA_REQUEST_PARAMS = "pn_rqstParams",
		ACTION_RETRY_REGISTER = "com.solsatra.android.ANMP.GloftM3HM.PN_RETRY_REGITER_ACTION";
	//
	public static final int RESULT_TIMEOUT = -2,
		RESULT_FAILED = -1,
		RESULT_SUCCESS = 0;
	//
	private static final String
		PACKAGE_NAME = "com.solsatra.android.ANMP.GloftM3HM",
		MAIN_ACTIVITY_CLASS = "com.solsatra.android.ANMP.GloftM3HM.GloftM3HM";
	//
	static final int ERROR_IO = 3001;
	static final int ERROR_NOT_FOUND = 4001;
	static final int ERROR_PARSE = 4002;
	static final int ERROR_UNKNOWN = 9999;
	//*****************************************************
	// Notifications
	//  
	static final String EXTRA_DATA_BUNDLE = "pn_data_bundle",
			EXTRA_GOTO_MULTIPLAYER = "pn_goto_multiplayer",
			EXTRA_LAUNCH_GAME = "pn_launch_game",
			EXTRA_REQUEST_ID = "pn_request_id",
			EXTRA_PUSH_ID = "pn_push_id",
			EXTRA_RESULT = "pn_result";
	//
    static int requestCounter = 0;
    /**
     * Request ids run 0..511 and notification slots 0..31; a 33rd notification reuses slot 0 and
     * replaces the notification shown there.
     */
    static final int REQUEST_ID_MODULO = 512,
    	NOTIFICATION_ID_MODULO = 32;
    //***************************************
	static C2DMAndroidUtils instance;
	//***************************************
	// SERVER LOCATOR URL
	static final String SERVER_URL = "https://locator.example:20000";
	/**
	 * Sent as client_id in the authorize request built by GetJanusToken.
	 */
	static final String CLIENT_ID = "CLIENT_ID_PLACEHOLDER";
	/**
	 * Passed as the sender to C2DMessaging.register by requestC2DMToken.
	 */
	public static final String SUPPORT_EMAIL = "push-sender@mail.example";
	//
	static final String 
		SERVICE_AUTH = "auth",
		SERVICE_MESSAGE = "message",
		PLATFORM_ANDROID = "android",
		PREFIX_LIVE = "gllive",
		TRANSPORT_C2DM = "c2dm";
	//
	static final String
		KEY_SUBJECT = "subject",
		KEY_USERNAME = "username",
		KEY_TYPE = "type";
	//
	static final String
		KEY_MESSAGE_BODY = "body",
		KEY_URL = "url",
		KEY_LID = "lID";
	//
	// Notification Types
	//
	public static final String
		TYPE_PLAY = "play",
		TYPE_URL = "url",
		TYPE_INFO = "info",
		TYPE_LAUNCH = "launch";
	//*******************************************************
	// Misc. Flags
	//*******************************************************
	public static WeakReference activityRef = null;
	// Remote push is supported on API level 8+ only
	static final boolean IS_LEGACY_SDK = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
	//
	// Request Flags
	//
	static HashMap serviceUrlCache;
	/**
	 * Push ids returned by the server; sendPushToServer adds ids only while storeSentIds is true,
	 * deletePushFromServer removes them, and every access synchronizes on the list.
	 */
	static ArrayList sentPushIds; // remote push id cache
	public static Bundle launchBundle;
	/**
	 * isInstalling lasts from InstallerInit to InstallerOnFinish and makes isTypeBlock reject play
	 * and launch types; isInitialLaunch decides the launch flag in launchBundle.
	 */
	private static boolean
		isInstalling = false,
		isInitialLaunch = false;
	/**
	 * Set by initWithIntent and cleared by ResetNotificationStatus; reported by
	 * HasPushNotification.
	 */
	public static boolean notificationReceived = false;
	public static boolean appPaused;
	private static boolean isAutostart = false;
	private static boolean storeSentIds = false;
	/**
	 * credentialReady[0] is set by a successful SetOfflineUserCredential and [1] by
	 * SetOnlineUserCredential; GetStatus reads both with googleTokenReady.
	 */
	static boolean
		googleTokenReady = false,
		credentialReady[] = new boolean[2]; //0:offline 1:online
	/**
	 * True for a request while a retry alarm is scheduled; the receiver is unregistered once no
	 * slot is true.
	 */
	static boolean retryPending[] = new boolean[REQUEST_COUNT];
	static int errorCodes[] = new int[REQUEST_COUNT];

	//*******************************************************
	// Status Methods
	//*******************************************************
	public static void CancelAll(boolean isAuthorized)
	{
		CancelRemote(isAuthorized);
		CancelLocal();
	}

	static void CancelLocal()
	{
		LocalPushManager.CancelAll();
	}

	static void CancelRemote(boolean isAuthorized)
	{
		ArrayList cache;
		// Copies the ids under the lock because each delete removes its id from sentPushIds, which
		// would break an iteration over the live list.
		synchronized (sentPushIds)
		{
			cache = new ArrayList(sentPushIds);
		}
		Iterator k = cache.iterator();
		while (k.hasNext())
		{
			String pushId = (String)k.next();
			// With isAutoRetry true each id becomes an async DeletePushTask, so the loop returns
			// without waiting for the server.
			DeletePush(pushId, true);
		}
	}

	/**
	 * Returns 1 when a local alarm is cancelled, RESULT_FAILED (-1) when the delete was handed to
	 * an async task, and 0 on every error path with the code in the REQUEST_DELETE_PUSH slot; the
	 * synchronous path returns deletePushFromServer's 0 or 1.
	 */
	public static int DeletePush(String pushId, boolean isAutoRetry)
	{
		int result = 0;
		// The offline credential is checked before the id type, so even a local id needs a stored
		// credential to be cancelled.
		String credential = Prefs.get((Context)activityRef.get()).getString(PREF_RANDOM_USER_TOKEN, null);
		if(isEmptyOrNull(credential))
		{
			setErrorCode(REQUEST_DELETE_PUSH, ERROR_NO_CREDENTIAL);
		}
		else // Credential OK
		{
			if(isEmptyOrNull(pushId))
			{
				setErrorCode(REQUEST_DELETE_PUSH, ERROR_EMPTY_PUSH_ID);
			}
			else // pushId OK
			{
				// local push ids carry this prefix
				if(pushId.startsWith("PN_LID_"))
				{
					// Ids with this prefix belong to LocalPushManager alarms and never reach the
					// server.
					LocalPushManager.CancelAlarm(pushId);
					result = 1;
				}
				else
				{
					if(getErrorCode(REQUEST_C2DM_TOKEN)==NO_ERROR || getErrorCode(REQUEST_C2DM_TOKEN)==ERROR_NO_REGISTRATION_ID)
					{
						if(isAutoRetry)
						{
							Bundle params = new Bundle();
							params.putString(KEY_PUSH_ID,pushId);
							// A count of 0 stays 0 in handleRequestResultWithData, so the first
							// failure is reported as RESULT_TIMEOUT with no retry.
							params.putInt(KEY_RETRY, 0); // no retry
							requestDeletePushAsync(params);
							// The async delete has not finished here, so -1 only means the request
							// is pending.
							result = RESULT_FAILED;
						}
						else
						{
							result = deletePushFromServer(pushId);
						}
					}
					else //NOT VALID TOKEN
					{
						setErrorCode(REQUEST_DELETE_PUSH, getErrorCode(REQUEST_C2DM_TOKEN));
					}
				}
			}
		}
		return result;
	}
	//
	/**
	 * Returns the launch bundle.
	 *
	 * @return a bundle object containing extras from the launch intent
	 */
	public static Bundle GetBundleData()
	{
		return launchBundle;
	}
	
	public static String GetJanusToken(String username, String password,
		String credential_type)
	{
		// Records failures in the REQUEST_DEFAULT slot.
		return GetJanusToken(username, password, credential_type, REQUEST_DEFAULT);
	}
	//
	public static String GetJanusToken(String username, String password,
		String credential_type, int requestIndex)
	{
		String janusURL,
			accessToken = null,
			url,
			deviceId,
			scope;
		URL janusRequestUrl;
		InputStream is;
		InputStreamReader r;
		BufferedReader br;
		try
		{
			janusURL = GetPandoraURLService(SERVICE_AUTH,requestIndex);
			// The locator has already recorded its own error code for this request index.
			if(janusURL==null)
				return "";
			//
			deviceId = Device.getDeviceId();
			// Already percent-encoded, so it is appended without encodeString.
			scope = "message%20auth";
			url = "https://"
			+ janusURL + "/authorize?client_id=" + CLIENT_ID + "&username=" + encodeString(username)
			+ "&password=" + encodeString(password) + "&credential_type="
			+ credential_type + "&device_id=" + deviceId + "&scope=" + scope
			+ "&access_token_only=true";
			//
			janusRequestUrl = new URL(url);
			// If the connection could not be created this is null, the next call throws, and the
			// generic catch records ERROR_NO_CREDENTIAL.
			HttpsURLConnection con = getHttpsURLConnection(janusRequestUrl, false);
			is = con.getInputStream();
			//
			r = new InputStreamReader(is);
			br = new BufferedReader(r);
			//
			while(true)
			{
				String line = br.readLine();
				if(line==null)
					break;
				accessToken = line;
			}
			br.close();
			//
			if(!isEmptyOrNull(accessToken))
				return accessToken;
			setErrorCode(requestIndex, ERROR_NO_CREDENTIAL);
		}
		catch (UnknownHostException e)
		{
			setErrorCode(requestIndex, ERROR_UNKNOWN_HOST);
		}
		catch (IOException e)
		{
			setErrorCode(requestIndex, ERROR_IO);
		}
		catch (Exception e)
		{
			setErrorCode(requestIndex, ERROR_NO_CREDENTIAL);
		}
		//
		return "";
	}
	//
	public static synchronized String GetPandoraURLService(String serviceName)
	{
		return GetPandoraURLService(serviceName, REQUEST_DEFAULT);
	}
	//
	public static synchronized String GetPandoraURLService(String serviceName, int requestIndex)
	{
		try
		{
			if(serviceUrlCache==null)
				serviceUrlCache = new HashMap();
			Object cache = serviceUrlCache.get(serviceName);
			// A cached host returns at once; failures are not cached, so the next call asks the
			// locator again.
			if(cache!=null)
				return (String)cache; //SHORT-CUT
			//
			String url = SERVER_URL + "/locate?service=" + serviceName;
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			String serviceUrl = "";
			if (entity != null) 
			{
				serviceUrl = EntityUtils.toString(entity);
			}
			// A non-200 status or an empty body both give ERROR_NOT_FOUND and null, which every
			// caller treats as failure.
			if (response.getStatusLine().getStatusCode() != HTTP_OK || isEmptyOrNull(serviceUrl))
			{
				setErrorCode(requestIndex, ERROR_NOT_FOUND);
				return null;
			}
			// Service URL is globally cached at its first successful resolution
			serviceUrlCache.put(serviceName, serviceUrl);
			return serviceUrl;
		}
		catch (UnknownHostException e)
		{
			setErrorCode(requestIndex, ERROR_UNKNOWN_HOST);
		}
		catch (Exception e)
		{
			setErrorCode(requestIndex, ERROR_UNKNOWN);
		}
		//
		return null;
	}
	//
	public static String GetRegistrationID()
	{
		// Returns "" instead of null when C2DM has no registration id for this app.
		String regId = C2DMessaging.getRegistrationId((Context)activityRef.get());
		if(isEmptyOrNull(regId))
		{
			// Not registered
			return "";
		}
		else
		{
			return regId;
		}
	}
	//
	public static int GetStatus(boolean needOnlineCredential)
	{
		// The flags are distinct bits, so adding equals OR-ing; a ready token with an offline but
		// no online credential gives 4 when needOnlineCredential is true and 0 otherwise.
		int statusCode;
		//
		if(!googleTokenReady)
		{
			statusCode = STATUS_NO_TOKEN;
		}
		else
		{
			statusCode = 0;
		}
		//
		if(!credentialReady[0])
		{
			statusCode += STATUS_NO_OFFLINE_CREDENTIAL;
		}
		//
		if(needOnlineCredential && !credentialReady[1])
		{
			statusCode += STATUS_NO_ONLINE_CREDENTIAL;
		}
		return statusCode;
	}
	//
	public static String GetTokenID()
	{
		// The platform prefix is kept even without a registration id, giving "android:".
		String pushID = C2DMessaging.getRegistrationId((Context)activityRef.get());
		if(!isEmptyOrNull(pushID))
			pushID =  PLATFORM_ANDROID + ":" + pushID;
		else
			pushID = PLATFORM_ANDROID + ":";
		return pushID;
	}
	//
	public static String GetUserID()
	{
		String uid = null;
		if (launchBundle != null)
			uid = launchBundle.getString("friend_id");
		// Falls back to "user_not_found" when there is no launchBundle or it lacks friend_id.
		return (uid == null) ? "user_not_found" : uid;
	}
	//
	public static int HasPushNotification()
	{
		if (notificationReceived)
			return 1;		
		else
			return 0;
	}
	//
	//##############################################################################################################
	// CONSTRUCTOR METHODS
	//##############################################################################################################
	public static void Init(Activity launchActivity)
	{
		// activityRef and instance are set first because LocalPushManager, Prefs and later tasks
		// rely on them.
		activityRef = new WeakReference(launchActivity);
		instance = new C2DMAndroidUtils();
		//
		LocalPushManager.Init();
		//
		// Cached Service URL for each service.
		serviceUrlCache = new HashMap();
		// Sent Push ArrayList
		sentPushIds = new ArrayList();
		//
		nativeInit();
		//
		Prefs.init(launchActivity);
		// Unlike InstallerOnCreate, this path does not call requestC2DMToken.
		initTheme(launchActivity);
		// this flag is used to tag the game has never launched
		isInitialLaunch = true;
		// Runs with isInitialLaunch true, so a bundle built here carries pn_launch_game = 1.
		initWithIntent(launchActivity.getIntent());
	}
	
	public static void InstallerInit(Activity mainActivity)
	{
		// Sets only the activity and the install flag; instance, caches and Prefs are left to
		// Init.
		activityRef = new WeakReference(mainActivity);
		//
		isInstalling = true;
	}
	//
	public static void InstallerOnCreate(Intent i)
	{
		isInitialLaunch = true;
		// Reads the launch intent as an initial launch and then starts C2DM registration if no id
		// exists yet.
		initWithIntent(i);
		//
		// REQUEST C2DM TOKEN
		requestC2DMToken();
	}
	//
	public static void InstallerOnDownload(Activity launchActivity)
	{
		clearNotification(launchActivity);
	}
	//
	public static void InstallerOnFinish()
	{
		// Marks the token ready when registration finished during the install, and ends the
		// install-time block on play and launch types.
		if (!isEmptyOrNull(C2DMessaging.getRegistrationId((Context) activityRef.get())))
    		googleTokenReady = true;
    	//
    	isInstalling = false;
	}
	//
	public static boolean IsDontDisturbEnable()
	{
		return DontDisturbPolicy.isDontDisturbEnable((Context)activityRef.get());
	}
	//
	static boolean IsDontDisturbeTime()
	{
		return DontDisturbPolicy.isDontDisturbeTime((Context)activityRef.get());
	}
	//
	static public boolean IsEnable()
	{
		return Prefs.isEnabled((Context)activityRef.get());
	}
	/**
	 * Indicates whether the game was launched by a notification.
	 * 
	 * @return 1 if the game was launched by a notification
	 */
	public static int LaunchGamebyNotification()
	{
		// isAutostart comes from the pn_goto_multiplayer extra of the launch intent.
		if (isAutostart)
			return 1;
		else
			return 0;
	}
	//
	public static int LogoutOnlineCredential()
	{
		// Returns RESULT_FAILED when a precondition fails and otherwise LogoutUserCredential's
		// result, which is RESULT_SUCCESS as soon as the task starts.
		int result = RESULT_FAILED;
		if (IS_LEGACY_SDK)
		{
			errorCodes[REQUEST_LOGOUT] = ERROR_LEGACY_SDK;
		}
		else if(getErrorCode(REQUEST_C2DM_TOKEN)!=NO_ERROR && getErrorCode(REQUEST_C2DM_TOKEN)!=ERROR_NO_REGISTRATION_ID)
		{
			//NOT VALID TOKEN
			errorCodes[REQUEST_LOGOUT] = getErrorCode(REQUEST_C2DM_TOKEN);
		}
		else
		{
			result = LogoutUserCredential();
		}
		return result;
	}
	//
	public static int LogoutUserCredential()
	{
		Bundle params = new Bundle();
		params.putLong(KEY_BACKOFF, DEFAULT_BACKOFF_MS);
		// A count of 1 becomes 0 on the first failure, so handleRequestResultWithData reports
		// RESULT_TIMEOUT at once and schedules no retry.
		params.putInt(KEY_RETRY, 1);
		// The task gets the receiver instance so a failed result can register it for retry alarms.
		LogoutTask task = new LogoutTask(instance); // need to set instance for retry intent
		task.startTask(params);
		return RESULT_SUCCESS;
	}
	//
	static boolean PostJanusToken(String deviceCredential, String onlineCredential)
	{
		// Records failures in the REQUEST_DEFAULT slot.
		return PostJanusToken(deviceCredential,onlineCredential,REQUEST_DEFAULT);
	}
	//
	static boolean PostJanusToken(String deviceCredential, String onlineCredential, int requestIndex)
	{
		// POSTs the credential to the message host for this device's C2DM registration id and
		// returns true on 200 or 409.
		try
		{ //POST /transports/c2dm/endpoints/{registration_id}
			String regId = C2DMessaging.getRegistrationId((Context)activityRef.get());
			// CHECK IF REG-ID IS READY
			if(isEmptyOrNull(regId))
			{
				// Returns with ERROR_NO_REGISTRATION_ID; the ERROR_PARSE at the end is set only
				// for failed requests and other response codes.
				errorCodes[requestIndex] = ERROR_NO_REGISTRATION_ID;
				return false;
			}
			//
			String pandoraURL = GetPandoraURLService("message",requestIndex);
			// CHECK IF PANDORA-URL IS READY
			if(pandoraURL==null)
				return false;
			//
			String url = "https://" + pandoraURL + "/transports/" + TRANSPORT_C2DM + "/endpoints/" + regId;
			URL requestUrl = new URL(url);
			HttpsURLConnection con = getHttpsURLConnection(requestUrl, true);
			//
			// Encoded parameters
			String localeEncoded = encodeString(Locale.getDefault().toString());
			String replaceLabelEncoded = encodeString(onlineCredential);
			//
			String parameters = "access_token=" + deviceCredential;
			parameters += "&locale=" + localeEncoded;
			parameters += "&replace_label=" + replaceLabelEncoded;
			// Execute POST request.
			DataOutputStream os = new DataOutputStream(con.getOutputStream());
			os.writeBytes(parameters);
			os.close();
			int responseCode = con.getResponseCode();
			if(responseCode==HTTP_OK || responseCode==HTTP_CONFLICT)
				return true;
		}
		catch (Exception e)
		{}
		// Any exception or any response code other than 200 and 409 ends here with ERROR_PARSE.
		setErrorCode(requestIndex, ERROR_PARSE);
		return false;
	}
	//
	public static void ResetLaunchStatus()
	{
		isAutostart = false;
	}
	//
	/**
	 * Sets the notification received status to false.
	 */
	public static void ResetNotificationStatus()
	{
		notificationReceived = false;
	}
	
	//
	public static String SendPush(Bundle extra, String label, String delay, boolean autoRetry)
	{
		// Returns the server push id, "p" when handed to an async task, or "e" with the reason in
		// the REQUEST_SEND_PUSH slot.
		String result = RESULT_ERROR;
		// IF REMOTE PUSH READY (NOT LEGACY-SDK)
		if (!IS_LEGACY_SDK)
		{
			//
			// CHECK TOKEN VALIDITY BEFORE DOING SEND-PUSH TASK
			if(getErrorCode(REQUEST_C2DM_TOKEN)==NO_ERROR || getErrorCode(REQUEST_C2DM_TOKEN)==ERROR_NO_REGISTRATION_ID)
			{
				SharedPreferences prefs = Prefs.get((Context)activityRef.get());
				// Sends with the online credential; SendPushToMyself uses the offline one instead.
				String onlineToken = prefs.getString(PREF_USER_TOKEN, null);
				if(isEmptyOrNull(onlineToken))
				{
					setErrorCode(REQUEST_SEND_PUSH, ERROR_NO_CREDENTIAL);
				}
				else // OK credential
				{
					// getBundleData returns null only for a null bundle, so an empty bundle passes
					// here and then fails the user id check.
					String[] bundleData = getBundleData(extra);
					if(bundleData!=null) //bundle data is available
					{
						// Extract central data
						String userId = bundleData[0];
						String body = bundleData[1];
						String parameters = bundleData[2];
						if(isEmptyOrNull(userId))
						{
							setErrorCode(REQUEST_SEND_PUSH, ERROR_EMPTY_USER_ID);
						}
						else // OK userID
						{
							if (isEmptyOrNull(delay))
							{
								// An empty delay means immediate delivery; the string itself, not
								// the parsed number, is sent to the server.
								delay = "0";
							}
							try{
								// Parsed only to validate: "abc" gives ERROR_INVALID_DELAY and
								// "e".
								Integer.parseInt(delay);
							}catch(Exception e)
							{
								setErrorCode(REQUEST_SEND_PUSH, ERROR_INVALID_DELAY);
								return RESULT_ERROR;
							}
							//
							// NOTIFY OPTION CHECKING
							if(autoRetry)
							{
								// Increment Counter
								requestCounter = ++requestCounter % REQUEST_ID_MODULO;
								String requestID = "" + requestCounter;
								// Put retry ID to extra
								extra.putString(EXTRA_REQUEST_ID, requestID);
								//			
								// initial parameters
								Bundle params = new Bundle();
								params.putString(KEY_USER_ID, userId);
								params.putString(KEY_LABEL, label);
								params.putString(KEY_BODY, body);
								params.putString(KEY_DELAY, delay);
								params.putString(KEY_TOKEN, onlineToken);
								params.putString(KEY_EXTRA, parameters);
								params.putString(KEY_REQUEST_ID, requestID);
								//
								requestSendPushAsync(params);
								return RESULT_PENDING;
							}
							else
							{
								//
								// REMOTE PUSH
								//
								result = sendPushToServer(userId, label, body, delay, onlineToken, parameters);
							}
						}
					}
					else
					{
						setErrorCode(REQUEST_SEND_PUSH, ERROR_INVALID_BUNDLE);
						result = RESULT_ERROR;
					}
				}
			}
			else //NOT VALID TOKEN
			{
				// Any token error other than the two tolerated ones is recorded as
				// ERROR_GOOGLE_TOKEN_FAILED.
				setErrorCode(REQUEST_SEND_PUSH, ERROR_GOOGLE_TOKEN_FAILED);
			}
		}
		else
		{
			setErrorCode(REQUEST_SEND_PUSH, ERROR_LEGACY_SDK);
		}
		return result;
	}
	//
    /**
     * Sends a push notification to this device with a delay. Short delays, or any delay on
     * legacy SDKs, are scheduled as local alarms; longer ones are sent through the server.
     *
     * @param extra a bundle object containing the data to be sent along with the notification
     * @param delay a delay in seconds after which the notification should be triggered
     */
	public static String SendPushToMyself(Bundle extra, String label, String delay, boolean autoRetry)
	{
		String result = RESULT_ERROR;
		String[] bundleData = getBundleData(extra);
		if(bundleData!=null) //bundle data is available
		{
			// Extract central data
			String body = bundleData[1];
			String parameters = bundleData[2];
			if (isEmptyOrNull(delay)) // Auto-Replace-Delay
			{
				// An empty delay becomes one second, so the push is scheduled locally.
				delay = "1";
			}
			//
			int _delay = 0;
			try
			{
				// A value that does not parse leaves _delay at 0 and ends with
				// ERROR_INVALID_DELAY.
				_delay = Integer.parseInt(delay);
			}
			catch(Exception e){

			}
			if(_delay > 0)
			{
				// Up to 24*60*60 = 86400 seconds goes to a local alarm: "3600" becomes an alarm
				// while "90000" goes to the server, except on legacy SDKs where every positive
				// delay is local.
				if(IS_LEGACY_SDK || _delay <= (24*60*60))
				{
					return LocalPushManager.SetAlarm(extra, _delay);
				}
				else
				{
					SharedPreferences prefs = Prefs.get((Context)activityRef.get());
					// The recipient is this device's own offline user id stored by
					// SetOfflineUserCredential, so the server delivers the push back here.
					String userId = prefs.getString(PREF_RANDOM_USER_ID, null);
					String onlineToken = prefs.getString(PREF_RANDOM_USER_TOKEN, null);
					if(isEmptyOrNull(onlineToken))
					{
						setErrorCode(REQUEST_SEND_PUSH, ERROR_NO_CREDENTIAL);
					}
					else // OK token
					{
						if(isEmptyOrNull(userId))
						{
							setErrorCode(REQUEST_SEND_PUSH, ERROR_EMPTY_USER_ID);
							result = RESULT_ERROR;
						}
						else // OK userID
						{
							// NOTIFY OPTION CHECKING
							if(autoRetry)
							{
								// Increment Counter
								requestCounter = ++requestCounter % REQUEST_ID_MODULO;
								String requestID = "" + requestCounter;
								// Put retry ID to extra
								extra.putString("pn_request_id", requestID);
								//			
								// initial parameters
								Bundle params = new Bundle();
								params.putString(KEY_USER_ID, userId);
								params.putString(KEY_LABEL, label);
								params.putString(KEY_BODY, body);
								params.putString(KEY_DELAY, delay);
								params.putString(KEY_TOKEN, onlineToken);
								params.putString(KEY_EXTRA, parameters);
								params.putString(KEY_REQUEST_ID, requestID);
								//
								requestSendPushAsync(params);
								return RESULT_PENDING;
							}
							else
							{
								//
								// REMOTE PUSH
								//
								result = sendPushToServer(userId, label, body, delay, onlineToken, parameters);
							}
						}
					} // credential available
				}
			}
			else
			{
				setErrorCode(REQUEST_SEND_PUSH, ERROR_INVALID_DELAY);
				result = RESULT_ERROR;
			}
		} //end-else bundle data is available
		else
		{
			setErrorCode(REQUEST_SEND_PUSH, ERROR_INVALID_BUNDLE);
		}
		return result;
	}
	//
	/**
	 * Sets the extras bundle that notification bundled.
	 * 
	 * @param extras the extras bundle to set 
	 */
	public static void SetBundleData(Bundle extras)
	{
		// A null argument leaves the current launchBundle in place.
		if (extras != null)
			launchBundle = extras;
	}
	//
	static synchronized boolean SetDeviceInfo(String onlineCredential)
	{
		// POSTs model, carrier, country and language to /devices/mydevice on the auth host; only
		// 200 returns true, and failures set no error code.
		try
		{
			String pandoraURL = GetPandoraURLService(SERVICE_AUTH);
			if(pandoraURL==null)
				return false;
			//
			String url = "https://" + pandoraURL + "/devices/mydevice";
			URL requestUrl = new URL(url);
			HttpsURLConnection con = getHttpsURLConnection(requestUrl, true);
			Locale l = Locale.getDefault();
			// Needs the referenced object to be an Activity, since it is cast before
			// getSystemService.
			TelephonyManager tManager = (TelephonyManager)((Activity)activityRef.get()).getSystemService(Context.TELEPHONY_SERVICE);
			// Encoded parameters
			String modelEncoded = encodeString(Build.MODEL);
			String operatorEncoded = encodeString(tManager.getNetworkOperator());
			String countryEncoded = encodeString(tManager.getNetworkCountryIso());
			String languageEncoded = encodeString(l.getLanguage());
			//
			String parameters = "access_token=" + onlineCredential;
			parameters += "&model=" + modelEncoded;
			parameters += "&carrier=" + operatorEncoded;
			parameters += "&country=" + countryEncoded;
			parameters += "&language=" + languageEncoded;
			// Execute POST request.
			DataOutputStream os = new DataOutputStream(con.getOutputStream());
			os.writeBytes(parameters);
			os.close();
			int responseCode = con.getResponseCode();
			if(responseCode==HTTP_OK)
				return true;
		}
		catch (Exception e)
		{}
		return false;
	}
	//
	/**
	 * Sets the status of "don't disturb" enable or disable.
	 * 
	 * @see SetDontDisturbTime(int, int)
	 */
	static public void SetDontDisturbEnable(boolean enable)
	{
		DontDisturbPolicy.setDontDisturbEnable((Context)activityRef.get(), enable);
	}
	//
	/**
	 * Sets the start time and end time of the "don't disturb".
	 * 
	 * @see SetDontDisturbEnable(boolean)
	 */
	public static void SetDontDisturbTime(int start,int end)
	{
		DontDisturbPolicy.setDontDisturbTime((Context)activityRef.get(), start, end);
	}
	//
	/**
	 * Enables or disables push notification. Disabling cancels all remote and local pushes.
	 *
	 * @param c the context
	 * @param enable true to enable or false to disable
	 */
	public static void SetEnable(Context c, boolean enable)
	{
		// Enabling only stores the flag; cancelled pushes are not rescheduled.
		Prefs.setEnabled(c, enable);
		if (!enable) //Disable
		{
			CancelRemote(true);
			CancelLocal();
		}
	}

	/**
	 * Enables or disables push notification.
	 *
	 * @param enable true to enable or false to disable
	 */
	public static void SetEnable(boolean enable)
	{
		SetEnable((Context) activityRef.get(), enable);
	}
	//##############################################################################################################
	// SETTER METHODS
	// Including DEVICE CREDENTIAL, USER CREDENTIAL
	//##############################################################################################################
	/**
	 * Starts the asynchronous device credential task.
	 * 
	 * @see SetOfflineUserCredential(String, String)
	 * @see SetUserCredential(String, String)
	 */
	public static int SetOfflineDeviceCredential()
	{
		// A count of -1 retries indefinitely with the doubling backoff; the method returns
		// RESULT_SUCCESS as soon as the task starts.
		Bundle params = new Bundle();
		params.putInt(KEY_RETRY,-1);
		params.putLong(KEY_BACKOFF, DEFAULT_BACKOFF_MS);
		return instance.runSetDeviceCredentialTask(params);
	}
	//
	public static int SetOfflineUserCredential(String userId, String deviceCredential)
	{
		if(IS_LEGACY_SDK)
		{
			errorCodes[REQUEST_OFFLINE_USER] = ERROR_LEGACY_SDK;
			return RESULT_FAILED;
		}
		else if(getErrorCode(REQUEST_C2DM_TOKEN)==NO_ERROR || getErrorCode(REQUEST_C2DM_TOKEN)==ERROR_NO_REGISTRATION_ID)
		{
			// Checks run in order: empty user id, empty credential, then empty device id, each
			// with its own code in the REQUEST_OFFLINE_USER slot.
			SUtils.setContext((Context)activityRef.get());
			String deviceId = Device.getDeviceId();
			if(isEmptyOrNull(userId))
			{
				setErrorCode(REQUEST_OFFLINE_USER, ERROR_EMPTY_USER_ID);
				return RESULT_FAILED;
			}
			else if(isEmptyOrNull(deviceCredential))
			{
				setErrorCode(REQUEST_OFFLINE_USER, ERROR_NO_CREDENTIAL);
				return RESULT_FAILED;
			}
			else if(isEmptyOrNull(deviceId))
			{
				setErrorCode(REQUEST_OFFLINE_USER, ERROR_EMPTY_DEVICE_ID);
				return RESULT_FAILED;
			}
		    else if (PostJanusToken(deviceCredential, deviceId, REQUEST_OFFLINE_USER))
		    {
				// Adds the platform prefix only once: "123" becomes "android:123", and
				// "android:123" is kept.
				if (!userId.startsWith(PLATFORM_ANDROID + ":"))
				{//if not full format
					userId = PLATFORM_ANDROID + ":"  + userId;
				}
				//
				SharedPreferences.Editor editor =  Prefs.get((Context)activityRef.get()).edit();
				editor.putString(PREF_RANDOM_USER_ID, userId);
				editor.putString(PREF_RANDOM_USER_TOKEN, deviceCredential);
				editor.commit();
				credentialReady[0] = true;
				// this should be after assigning the token
				SetDeviceInfo(deviceCredential);
				return RESULT_SUCCESS;
			}
		    else
		    {
		    	// PostJanusToken to handle error code
		    	return RESULT_FAILED;
		    }
		}
		else //NOT VALID TOKEN
		{
			setErrorCode(REQUEST_OFFLINE_USER, getErrorCode(REQUEST_C2DM_TOKEN));
			return RESULT_FAILED;
		}
	}
	//
	public static int SetOnlineUserCredential(String userId, String onlineCredential)
	{
		//Check Legacy SDK for ignored version
		if(IS_LEGACY_SDK)
		{
			errorCodes[REQUEST_ONLINE_USER] = ERROR_LEGACY_SDK;
			return RESULT_FAILED;
		}
		else if(getErrorCode(REQUEST_C2DM_TOKEN)==NO_ERROR || getErrorCode(REQUEST_C2DM_TOKEN)==ERROR_NO_REGISTRATION_ID)
		{
			SharedPreferences prefs = Prefs.get((Context)activityRef.get());
			// Reads the offline user id, so SetOfflineUserCredential must have succeeded first; it
			// is sent as the replace label.
			String deviceId = prefs.getString(PREF_RANDOM_USER_ID, null);
			if(isEmptyOrNull(userId))
			{
				setErrorCode(REQUEST_ONLINE_USER, ERROR_EMPTY_USER_ID);
				return RESULT_FAILED;
			}
			else if(isEmptyOrNull(deviceId))
			{
				setErrorCode(REQUEST_ONLINE_USER, ERROR_EMPTY_DEVICE_ID);
				return RESULT_FAILED;
			}
		    else if (PostJanusToken(onlineCredential, deviceId, REQUEST_ONLINE_USER))
		    {
				// The prefix is added unconditionally: "42" is stored as "gllive:42".
				userId = "gllive:" + userId;
				// STORE THE USER ID AND TOKEN IN PREFERENCES
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(PREF_USER_ID, userId);
				editor.putString(PREF_USER_TOKEN, onlineCredential);
				editor.commit();
				credentialReady[1] = true;
				// this should be after assigning the token
				SetDeviceInfo(onlineCredential);
				return RESULT_SUCCESS;
		    }
		    else
		    {	
		    	return RESULT_FAILED;
		    }
		}
		else //NOT VALID TOKEN
		{
			setErrorCode(REQUEST_ONLINE_USER, getErrorCode(REQUEST_C2DM_TOKEN));
			return RESULT_FAILED;
		}
	}
	
	/** Sets the user credential for connection.
	 * 
	 * @param username the username or the userid
	 * @param password the user password
	 * @see getErrorCode(int) <br /> {@link C2DMAndroidUtils#SetOfflineDeviceCredential()}
	 */
	public static int SetUserCredential(String username, String password)
	{
		Bundle params = new Bundle();
		params.putString(KEY_USER_ID, username);
		params.putString(KEY_PASSWORD, password);
		params.putLong(KEY_BACKOFF, DEFAULT_BACKOFF_MS);
		params.putInt(KEY_RETRY, -1);
		// Starts OnlineLoginTask with the username and password and indefinite retries, returning
		// RESULT_SUCCESS without waiting.
		return instance.runSetUserCredentialTask(params);
	}
	//
	public static void ShowAlert()
	{
	}
	//
	public static void VideoOnCreate(){
	}
	//##############################################################################################################
	// PRIVATE METHODS
	//##############################################################################################################
	final synchronized void handleRequestResult(int request, int result)
	{
		// An empty bundle has no retry count, so a RESULT_FAILED here is reported as
		// RESULT_TIMEOUT without a retry.
		handleRequestResultWithData(request,result,new Bundle());
	}
	//
	final synchronized void handleRequestResultWithData(int request, int result, Bundle data)
	{
		Activity act = (Activity)activityRef.get();
		//
		switch(result)
		{
		//
		case RESULT_FAILED:
			// -1 means retry indefinitely; a missing count reads as 0.
			int retryCount = data.getInt(KEY_RETRY,0); // default to not retry
			if(retryCount != -1) // -1 retries indefinitely
			{
				// Positive counts drop by one: 3 gives 2 and schedules a retry, 1 gives 0 and
				// times out, and 0 stays 0 and times out.
				retryCount = (retryCount > 0) ? retryCount-1 : retryCount;
				//set count to parameter
				data.putInt(KEY_RETRY, retryCount);
				if(retryCount==0)
				{
					result = RESULT_TIMEOUT; //REPLACE FAILED TO TIMEOUT
					// Returning here skips the final callback, so native code sees the timeout
					// once.
					nativeCallBack(request, result, data);
					// DO NOT RETRY
					return;
				}
			}
			// INITIALIZE RETRY
			Intent intent = new Intent(ACTION_RETRY_REGISTER);
			// With the default, the alarm fires 20 s from now and 40000 is stored for the retry
			// after that.
			long backoff = data.getLong(KEY_BACKOFF, DEFAULT_BACKOFF_MS);
			long waitDuration = System.currentTimeMillis() + backoff;
			// double the backoff for the next retry
			data.putLong(KEY_BACKOFF, backoff << 1);
			//
			intent.putExtra(C2DMAndroidUtils.EXTRA_REQUEST_TYPE, request);
			intent.putExtra(C2DMAndroidUtils.EXTRA_REQUEST_PARAMS, data);
			//
			// REQUEST TASK RETRY BROADCAST VIA RECEIVER
			retryPending[request] = true;
			IntentFilter broadcastFilter = new IntentFilter(ACTION_RETRY_REGISTER);
			act.registerReceiver(instance, broadcastFilter);
			// The request code request+1 gives each request type its own PendingIntent, and
			// FLAG_UPDATE_CURRENT plus AlarmManager.set keep at most one pending retry alarm per
			// type, carrying the newest parameters.
			PendingIntent appIntent = PendingIntent.getBroadcast(act, request+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) act.getSystemService(Activity.ALARM_SERVICE);
			// RTC_WAKEUP fires at the wall-clock time even if the device is asleep.
			am.set(AlarmManager.RTC_WAKEUP, waitDuration, appIntent);
			//
			break; //end-case RESULT_FAILED
			//
		default:
			// Every result other than RESULT_FAILED ends the retry chain for this request.
			retryPending[request] = false;
			// RECEIVER UNREGISTRATION
			if(!hasPendingListener())
			{
				try
				{
					// unregisterReceiver throws when the receiver is not registered, so the
					// exception is swallowed.
					act.unregisterReceiver(instance);
				}
				catch(Exception e)
				{} // IGNORED IN CASE ALREADY UNREGISTERED
			}
			break; //end-case
		} //end-switch
		// Failed attempts that scheduled a retry also reach native code here with RESULT_FAILED.
		nativeCallBack(request, result, data);
	}
	//
    private void runSendPushTask(Bundle bundle) {
    	SendPushTask task = new SendPushTask(this);
    	task.startTask(bundle);
    }
    //
    private int runSetUserCredentialTask(Bundle bundle) {
    	OnlineLoginTask task = new OnlineLoginTask(this);
    	task.startTask(bundle);
    	return RESULT_SUCCESS;
    }
    //
    private int runLogoutTask(Bundle bundle) {
    	LogoutTask task = new LogoutTask(this);
    	task.startTask(bundle);
    	return RESULT_SUCCESS;
    }
	//
	public static void clearNotification(Context c)
	{
		NotificationManager notMgr = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every notification this app has posted.
		notMgr.cancelAll();
	}
	//
    private void runDeletePushTask(Bundle bundle) {
    	DeletePushTask task = new DeletePushTask(this);
    	task.startTask(bundle);
    }
	//
	static int deletePushFromServer(String pushId)
	{
		// POSTs the offline credential to /messages/c2dm/me/<id> on the message host and returns 1
		// for 200 or 404; other codes return 0 without an error code.
		try
		{
			//DELETE /messages/c2dm/me/{message_id}
			String pandoraURL = GetPandoraURLService(SERVICE_MESSAGE,REQUEST_DELETE_PUSH);
			if(pandoraURL==null)
				return 0;
			//
			String url = "https://" + pandoraURL + "/messages/" + TRANSPORT_C2DM + "/me/" + pushId;
			URL requestUrl = new URL(url);
			//DELETE request does not have parameters aside the access token
			HttpsURLConnection con = getHttpsURLConnection(requestUrl, true);
			// Encoded parameters
			String parameters = "access_token=" + Prefs.get((Context)activityRef.get()).getString(PREF_RANDOM_USER_TOKEN, null);
			// Execute
			DataOutputStream os = new DataOutputStream(con.getOutputStream());
			os.writeBytes(parameters);
			os.close();
			int responseCode = con.getResponseCode();
			// The id leaves sentPushIds as soon as any response code arrives, whether or not the
			// delete succeeded.
			synchronized (sentPushIds) {
				sentPushIds.remove(pushId);
			}
			if(responseCode==HTTP_OK || responseCode==HTTP_NOT_FOUND)
			{
				return 1;
			}
		}
		catch (UnknownHostException e)
		{
			setErrorCode(REQUEST_DELETE_PUSH, ERROR_UNKNOWN_HOST);
		}
		catch (Exception e)
		{
			setErrorCode(REQUEST_DELETE_PUSH, ERROR_UNKNOWN);
		}
		// END
		return 0;
	}
    //
    private int runSetDeviceCredentialTask(Bundle bundle) {
    	OfflineLoginTask task = new OfflineLoginTask(this);
    	task.startTask(bundle);
    	return RESULT_SUCCESS;
    }
    //
    static String encodeString(String value)
    {
    	String resp;
		try
		{
			// Form-encodes as UTF-8, so "a b&c" becomes "a+b%26c"; any exception, for example on a
			// null value, yields "".
			resp = URLEncoder.encode(value, "UTF-8");
		}
		catch (Exception e)
		{
			resp = "";
		}
		return resp;
    }
    //
	public static void generateNotification(Context context, String title, String message, Intent appIntent)
	{	
		long when = System.currentTimeMillis();

	    SharedPreferences state = Prefs.get(context);
	    // The stored slot is both the notification id and the PendingIntent request code, so each
	    // slot keeps its own content intent.
	    int id = state.getInt(PREF_NOTIFICATION_ID, 0);
	    
	    // The theme is initialised before the builder is fetched.
	    PushTheme.init(context);
	    PushBuilder builder = PushBuilder.getBuilder(context);
	    builder.setMessage(message);
	    builder.setTitle(title);
        builder.setWhen(when);

	    builder.setContentIntent(PendingIntent.getActivity(context, id, appIntent, PendingIntent.FLAG_UPDATE_CURRENT));
	    builder.setAutoCancel(true);
	    
	    Notification notification = builder.build();
	    NotificationManager notMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    notMgr.notify(id, notification);
	    
	    // Advances the slot modulo 32: after slot 31 the next notification uses 0.
	    state.edit().putInt(PREF_NOTIFICATION_ID, (id + 1)%NOTIFICATION_ID_MODULO).commit();
	}

	public static Intent getLaunchIntent(Context c,String pushId,String type,String url,Bundle data)
	{
		// Returns null for an unknown type or a url type whose url is empty or fails to parse;
		// type itself must not be null.
		Intent intent = null;
		if (type.equals(TYPE_INFO)) {
			intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (type.equals(TYPE_URL)) {
			if (!isEmptyOrNull(url)) {
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }catch(Exception e){

                }
			}
		} else if (type.equals(TYPE_PLAY) || type.equals(TYPE_LAUNCH)) {
			intent = new Intent();
			// Brings the main activity to the front instead of stacking a new copy; the data
			// bundle is what initWithIntent later unpacks.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClassName(PACKAGE_NAME, MAIN_ACTIVITY_CLASS);
			intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            //assign bundle data to intent
            if(data!=null)
            	intent.putExtra(EXTRA_DATA_BUNDLE, data);

            if (type.equals(TYPE_PLAY))
				intent.putExtra(EXTRA_GOTO_MULTIPLAYER, true);
		}
		return intent;
	}
	//
	private static String[] getBundleData(Bundle bundle)
	{
		// Returns null only for a null bundle; otherwise index 0 is the "username" value, 1 the
		// "body" value, and 2 the other keys as "&X_key=value" pairs.
		String arrData[] = null;
		if (bundle != null)
		{
			String userId = new String(),
				body = new String(),
				parameters = new String();
			// Every value is cast to String; for example {body:"hi", username:"u1", lvl:"3"} gives
			// ["u1", "hi", "&X_lvl=3"].
			for (String key : bundle.keySet())
			{
				if (key.equals("body")) //message body
					body = (String) bundle.get("body");
				else if (key.equals(KEY_USERNAME))
					userId = (String) bundle.get(KEY_USERNAME);
				else 
				{
					if(!isEmptyOrNull(key))
						parameters += "&X_" + key + "=" + encodeString((String) bundle.get(key));
				}
			}
			arrData = new String[3];
			arrData[0] = userId;
			arrData[1] = body;
			arrData[2] = parameters;
		}
		return arrData;
	}
	//
	public static int getErrorCode(int requestIndex)
	{
		// requestIndex must be in 0..REQUEST_COUNT-1.
		return errorCodes[requestIndex];
	}
	//
	public static String getErrorInfo(int errorCode)
	{
		return "";
	}
	//
	static HttpsURLConnection getHttpsURLConnection(URL url, boolean isPost)
	{
		// Returns null when the connection cannot be opened or is not HTTPS, and a partly
		// configured connection if a later setter throws.
		HttpsURLConnection conn = null;
		try
		{
			conn = (HttpsURLConnection) url.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setDoOutput(isPost);
			conn.setUseCaches(false);
			// A static setting that affects every HttpURLConnection in the process, not just this
			// one.
			HttpsURLConnection.setFollowRedirects(true);
			conn.setRequestProperty("Connection", "Keep-Alive");
			if (isPost)
			{
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
			}
			else
			{
				conn.setRequestMethod("GET");
			}
		} catch (Exception e) {}
		return conn;
	}
	//
	// FORMAT: G_ID_<activity>_T_<time>_D_<date>_RN_<random>
	static String getRandomUserId()
	{
		// Builds "G_ID_<activity>_T_<h-m-s>_D_<day-month-year>_RN_<n>0" with unpadded fields; at
		// 9:05:07 the time part is "T_9-5-7".
		Calendar c = Calendar.getInstance();
		Random rng = new Random();
		String template = "T_" + c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE) + "-"
						+ c.get(Calendar.SECOND) 
						+ "_D_" + c.get(Calendar.DAY_OF_MONTH)
						+ "-" + (c.get(Calendar.MONTH)+1) + "-" + c.get(Calendar.YEAR) + "_";
		// The activity's toString usually has the form class@hash, and each '@' becomes '-'.
		String deviceId = "G_ID_" + activityRef.get() + "_";
		deviceId = deviceId.replace("@", "-");
		// nextInt may be negative, giving for example "RN_-123450".
		String salt = "RN_" + rng.nextInt() + "0";
		return deviceId + template + salt;
	}
	//
	private static String getRequestName()
	{
		return "";
	}
	//
	private static boolean hasPendingListener()
	{
		// True while any request type still waits on a retry alarm.
		for(int i=0;i<REQUEST_COUNT;i++)
		{
			if(retryPending[i])
				return true;
		}
		return false;
	}
	//
	static void initTheme(Context c)
	{
		PushTheme.init(c);
	}
	//
    /**
     * Reads the notification extras bundled in the launch intent.
     */
	static void initWithIntent(Intent intent)
	{
		if (intent != null) {
			Bundle extras = intent.getExtras();
			// skip intents relaunched from history
			if (extras != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)
			{
				isAutostart = extras.getBoolean(EXTRA_GOTO_MULTIPLAYER, false);
				// A new bundle replaces the old one, so data from an earlier launch is dropped.
				launchBundle = new Bundle();
				Bundle data = extras.getBundle(EXTRA_DATA_BUNDLE);
				if(data!=null)
				{
					launchBundle.putAll(data);
				}
				//
				notificationReceived = true;
				// 1 when reached from Init or InstallerOnCreate and 0 from onNewIntent, which
				// clears isInitialLaunch first.
				launchBundle.putInt(EXTRA_LAUNCH_GAME, (isInitialLaunch) ? 1 : 0);
				launchBundle.putInt(EXTRA_GOTO_MULTIPLAYER, (isAutostart) ? 1 : 0);
				
                extras.remove(EXTRA_GOTO_MULTIPLAYER);
				extras.remove(EXTRA_DATA_BUNDLE);
			}
		}
	}
	//
	public static boolean isAutostart() {
		return isAutostart;
	}
	//
	static boolean isEmptyOrNull(String input)
	{
		return ((input==null)||(input.length()==0));	
	}
	//
	/** 
	 * Blocks play and launch notification types while installing.
	 */
	static boolean isTypeBlock(String action)
	{
		// Outside installation, and for null or other types, nothing is blocked.
		return isInstalling && action!=null && (action.equals(TYPE_PLAY) || action.equals(TYPE_LAUNCH));
	}
	//
	public static synchronized native void nativeCallBack(int request, int result, Bundle data);
	//
	public static native void nativeInit();
	//
	/**
	 * Handles a new intent delivered to the main activity.
	 */
	public static void onNewIntent(Intent i)
	{
		// With push disabled the new intent is ignored and launchBundle keeps its earlier content.
		boolean enabled = Prefs.isEnabled((Context)activityRef.get());
		isInitialLaunch = false;
		if(enabled){
			initWithIntent(i);
		}
	}
	//
	public static void playNotificationSound(Context ctx)
	{
	}
	//
	private static void requestC2DMToken()
	{
		// Without a registration id it starts C2DM registration and records
		// ERROR_NO_REGISTRATION_ID, which the token checks tolerate until setGoogleTokenReady or
		// setGoogleTokenFail replaces it.
		if (IS_LEGACY_SDK)
		{
			errorCodes[REQUEST_C2DM_TOKEN] = ERROR_LEGACY_SDK;
			googleTokenReady = false;
		}
		else
		{
			// GET GOOGLE TOKEN
			String gToken = C2DMessaging.getRegistrationId((Context)activityRef.get());
			if(isEmptyOrNull(gToken))
			{
				C2DMessaging.register((Context) activityRef.get(), SUPPORT_EMAIL);
				errorCodes[REQUEST_C2DM_TOKEN] = ERROR_NO_REGISTRATION_ID;
			}
			else
			{
				googleTokenReady = true;
			}
		}
	}
	//
	static void requestDeletePushAsync(Bundle bundle) {
    	// Keeps the retry count the caller put in the bundle.
    	new DeletePushTask(instance).startTask(bundle);
	}
	//
	static void requestSendPushAsync(Bundle bundle) {
		// Overwrites any caller value with MAX_RETRIES_ASYNC before starting the task.
		bundle.putInt(KEY_RETRY, MAX_RETRIES_ASYNC);
    	instance.runSendPushTask(bundle);
	}
	//
	static String sendPushToServer(String userId, String label, String body, String delay, String onlineToken, String parameters)
	{
		// POSTs body, delay, optional replace_label, access_token and the X_ fields to
		// /messages/c2dm/<userId>, returning the "id" from a 200 JSON reply or "e" with the reason
		// recorded.
		try
		{
			String pandoraURL = GetPandoraURLService(SERVICE_MESSAGE,REQUEST_SEND_PUSH);
			if(pandoraURL==null)
				return RESULT_ERROR;
			//
			String url = "https://" + pandoraURL + "/messages/c2dm/" + userId;
			URL requestUrl = new URL(url);
			HttpsURLConnection con = getHttpsURLConnection(requestUrl, true);
			//
			// Encoded parameters
			String bodyEncoded = encodeString(body);
			//
			String parametersList;
			if(!isEmptyOrNull(label))
			{
				String replaceLabelEncoded = encodeString(label);
				parametersList = "body=" + bodyEncoded + "&delay=" + delay +
					"&replace_label=" + replaceLabelEncoded; 
			}
			else
			{
				parametersList = "body=" + bodyEncoded + "&delay=" + delay;
			}
			//
			parametersList = parametersList + "&access_token=" + onlineToken + parameters;
			// Execute POST request.
			DataOutputStream os = new DataOutputStream(con.getOutputStream());
			os.writeBytes(parametersList);
			os.close();

			String pushId = RESULT_ERROR;
			int responseCode = con.getResponseCode();

		if (responseCode == HTTP_OK)
		{
			// {"id": "#id"} on Success
            InputStream is = con.getInputStream();
                
      		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
      		StringBuffer response = new StringBuffer();
      		String line;
      		while ((line = rd.readLine()) != null)
      		{
      			response.append(line);
      			// Lines are joined with '\r', which JSONObject skips as whitespace.
      			response.append('\r');
      		}
            rd.close();
    		try
    		{
                JSONObject json = new JSONObject(response.toString());
                // A reply {"id":"abc"} yields "abc"; a body without a string id raises
                // JSONException and returns "e" with ERROR_PARSE.
                pushId = json.getString("id");
                if(storeSentIds)
                {
	                synchronized (sentPushIds) {
	                	sentPushIds.add(pushId);
	                }
                }
    		}
            catch (JSONException e)
            {
				setErrorCode(REQUEST_SEND_PUSH, ERROR_PARSE);
    		}
		}
		else if(responseCode == HTTP_NOT_FOUND)
		{
			setErrorCode(REQUEST_SEND_PUSH, ERROR_NOT_FOUND);
		}
		else
		{
			setErrorCode(REQUEST_SEND_PUSH, ERROR_UNKNOWN);
		}
		return pushId;

		}
		catch (UnknownHostException e)
		{
			setErrorCode(REQUEST_SEND_PUSH, ERROR_UNKNOWN_HOST);
		}
		catch (Exception e)
		{
			setErrorCode(REQUEST_SEND_PUSH, ERROR_UNKNOWN);
		}
		return RESULT_ERROR;
	}
	//
	static void setErrorCode(int index, int errorCode)
	{
		// Overwrites, so each request slot keeps only its latest error.
		errorCodes[index] = errorCode;
	}
	
	static void setGoogleTokenFail(String msg)
	{
		// The message is not stored; the code alone blocks the later token checks.
		errorCodes[REQUEST_C2DM_TOKEN] = ERROR_GOOGLE_TOKEN_FAILED;
	}
	
	static void setGoogleTokenReady()
	{
		googleTokenReady = true;
		// Clearing the code lets the token checks pass again.
		errorCodes[REQUEST_C2DM_TOKEN] = NO_ERROR;
	}
	
    /**
     * Receives the retry broadcast and restarts the pending request.
     */
    @Override
    public void onReceive(Context context, Intent thisBroadcastIntent) {
    	// Ignores broadcasts with any other action.
    	if(thisBroadcastIntent==null || thisBroadcastIntent.getAction().compareTo(ACTION_RETRY_REGISTER)!=0)
    			return;
    	//
		int requestType = thisBroadcastIntent.getIntExtra(EXTRA_REQUEST_TYPE, -1);
		Bundle arg = thisBroadcastIntent.getBundleExtra(EXTRA_REQUEST_PARAMS);
    	// Only send-push and both credential requests are restarted; the arg bundle carries the
    	// decremented retry count and doubled backoff, so the retry chain continues from there.
    	switch(requestType)
    	{
    	case REQUEST_SEND_PUSH:
    		runSendPushTask(arg);
    	break;
    	case REQUEST_OFFLINE_USER:
    		runSetDeviceCredentialTask(arg);
    	break;
    	case REQUEST_ONLINE_USER:
    		runSetUserCredentialTask(arg);
    	break;
    	}
    	return;
	}
}
