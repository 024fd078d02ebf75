/*
 * Connects the native game layer to Java billing logic. The native side calls getData with a
 * Bundle whose integer operation code either starts a background OperationTask or is answered at
 * once by getDataAid, which writes the reply bytes into the same Bundle. Bundle keys and several
 * values are fetched at runtime through sendRequest, which itself round-trips through
 * nativeSendData. Purchase progress lives in static fields and in preferences: save, saveLastItem,
 * clear and saveNoGoogleReponse write them, and load, isPending, getLastItem, getLastState and
 * isGoogleResponse read them back. init must run first, because it starts the native side and
 * creates serverInfo, which most paths dereference.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftM3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;
import com.solsatra.android.ANMP.GloftM3HM.R;
import com.solsatra.android.ANMP.GloftM3HM.billing.common.DefReader;
import com.solsatra.android.ANMP.GloftM3HM.billing.common.StringEncrypter;
import com.solsatra.android.ANMP.GloftM3HM.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftM3HM.utils.GoogleAnalyticsTracker;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class InAppBilling {
    /**
     * Fallback public key and the encoded key definition
     */
    private static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0apk+aD46nv4t2utni2rYmToO0pFHM9UlqohWyCvaYQo18ElxTRyPLN5cHpyypZltSPNx+QnlZYV9aM/CVoKgTH58djTrnIok8YABn1tz89nHR9wsP5Akz5js3E2AaiJLWm/HsAuERH3pLg/oHoWTBBr0+iXuWUGeLH0KATN/6STKLNZLpdXyHXyQayUzFdSuYKOOnxHVJX79ty5kluCqRlSpfHHOd93lKi6L8+p92RB9pwcXeEjjHfAw7EGzdS7slkE1na/L75TcoBNhQxG9RdvZfnXfWnHJ07n+051qlVwF7FXgbpHrnOpC9uJOFjrSJa+VM25pQfymmzoR6LEDwIDAQAB";
    private static final String defBlob = "UyYUzeNldM5DuH5NzWwT4D30D6gRvrNExefHA4vwalSAUX7LYVSQnFoFbFktXGsidPc/B/r6bWoG2UfjwuJ22p/xrg68uT0fuFAkO8Ez6hf9TMG5oPiMAweyiFdnk4109gjGwWWL1e0TGKV0CCe21ZxTvQOqajwwKR9HCJs8HJOgYQ3yOaOv1BvZS7oqd47I36rO/0AI5Lmr/eNNQvEhKx/5I9I0THN0s6RZnI3Oc7eB5UzKLlMftIACI6yxLWhohmXYWfFmqHCW4vdNmiEaXR8lZ7IaYK6S85WR0SEd9Hd3QSxlEsJ/MDBcZ8m84HgpIf///B3iRKXm+PZWnjkhut1YvW4AAcehyAU8BE309AcaLk0NtbhTTHQzAzrEUkjt0/Rx9WkJAYdXgbtOw3xQ0sZZfnQe75g3nam8vIm/iuKZSDwqYiJnCqIj+7R9l7UTz8NlMHIyoHiamX8gdInvDB9M6glPsBICNeaY6N6Hl+MvnvAmyWG3/V+JoA7MTXImmkP0G4fWLExGUoZOH63NAA==";
    private static final String gameTag = "M3HM";

    /**
     * Synchronized on the class, so background OperationTask threads run these branches one at a
     * time. Each call records lastOperation first. The return value is false only for codes other
     * than 0, 1, 2, 3, 10 and 17.
     */
    static synchronized boolean handleOperations(int operation) {
        boolean handle = true;

        lastOperation = operation;

        // Operation 1 asks the server for item info only when getTotalItems counts nothing;
        // otherwise it answers the shared callback at once with null. getTotalItems needs itemId
        // to be non-null whenever serverInfo exists.
        if (operation == 1) {
            if (getTotalItems() == 0) {
                serverInfo.requestItemsInfo(callback);
            } else {
                callback.onResult(null);
            }
        } else if (operation == 2) {
            // Any exception in this branch, including one thrown by load, is swallowed, so the
            // caller still gets true.
            try {
                if (billingHelper == null)
                    billingHelper = new GMPHelper(serverInfo);
                // A stored pending record is restored first. States 1, 2, 3, 5 and 6 end in
                // onError(3, orderId); any other restored state reaches no helper call.
                if (isPending()) {
                    load();
                    if (state == 1 || state == 2
                            || state == 5
                            || state == 3
                            || state == 6)
                        billingHelper.onError(3, orderId);
                } else {
                    // checkRunningServices must run before the tests below, because they read the
                    // resultState it sets.
                    serverInfo.selectItem(orderId);
                    checkRunningServices();
                    // Worked case: resultState 3, runningState 0, billing method matching. The
                    // first test fails on resultState, the second passes, and the inner test
                    // records the analytics event and calls onError(1). With runningState 1, both
                    // tests fail and onError(2) is called.
                    if (resultState != 3
                            && runningState == 0
                            && serverInfo.getBillingMethod().equals(
                                    sendRequest(0, 105))) {

                        billingHelper.shouldProcess(orderId);
                    } else if (runningState != 1
                            && serverInfo.getBillingMethod().equals(
                                    sendRequest(0, 105))) {
                        if (resultState == 3
                                || runningState == 2) {
                            if (resultState == 3)
                                GoogleAnalyticsTracker.trackEvent(
                                        "InAppBilling", "Google Transaction",
                                        "df1", null);
                            billingHelper.onError(1,
                                    orderId);
                        }
                    } else {
                        billingHelper.onError(2,
                                orderId);
                    }
                }
            } catch (Exception e) {
            }

        } else if (operation == 0) {
            try {
                // The branch only ensures that billingHelper exists.
                if (billingHelper == null)
                    billingHelper = new GMPHelper(serverInfo);
            } catch (Exception e) {
            }
        } else if (operation == 3) {
            noGoogleResponse = false;
        } else if (operation == 10) {
            // Operation 10 expects billingHelper to exist already, which means operation 0, 2 or
            // 17 must have run before it.
            billingHelper.onMessage(productRef);
        } else if (operation == 17) {
            // Within this method, only operation 17 creates serverInfo when it is missing.
            if (serverInfo == null)
                serverInfo = new ServerInfo();
            if (billingHelper == null)
                billingHelper = new GMPHelper(serverInfo);
            billingHelper.isReady();
        } else {
            handle = false;
        }
        return handle;
    }

    // Running State
    public static final int STATE_UNKNOWN = -1;
    /**
     * The static field state starts at STATE_PURCHASED.
     */
    public static final int STATE_PURCHASED = 0;
    public static final int STATE_CANCELLED = 1;
    public static final int STATE_REFUNDED = 2;
    public static final int STATE_PENDING = 3;

    // Trusted Service
    static ArrayList trustedServices = new ArrayList();
    /**
     * Appended to each running service's class name before hashing in checkRunningServices. init
     * sets it, and until then concatenation appends the text "null".
     */
    private static String serviceSuffix = null;

    /**
     * Memo for getKey. Once it is set, the key is never decoded again.
     */
    private static String cachedKey = null;
    /**
     * Filled from the caller's Bundle by getData for operation 1, or restored from preferences by
     * load. getTotalItems treats the empty string as "all items".
     */
    static String itemId = null;
    /**
     * Filled by getData for operation 2 and by load. save and saveLastItem persist it.
     */
    static String orderId = null;
    static String downloadItemId = null;
    static String signatureData = null;
    static String extraData = null;
    static String productData = null;
    /**
     * Set by getData for operation 10 and by load. Operation 10 of handleOperations passes it to
     * billingHelper.onMessage.
     */
    static String productRef = null;
    private static BillingHandler billingHelper;
    /**
     * Passed to requestItemsInfo, and also invoked directly with null when items are already
     * known.
     */
    private static ResponseCallback callback = new ImageDownloadCallback();

    static int lastOperation;
    /**
     * Written by save and load, and tested by operation 2 of handleOperations against the values
     * 1, 2, 3, 5 and 6.
     */
    static int state = STATE_PURCHASED;
    static boolean busy = false;
    static boolean initialized = false;
    /**
     * Operation 3 of handleOperations resets it to false.
     */
    static boolean noGoogleResponse = false;

    /**
     * While it is still -1, init posts an OperationRunner to the UI thread. checkRunningServices
     * copies it into resultState.
     */
    public static int runningState = -1;
    public static int resultState = -1;

    public static ServerInfo serverInfo;

    static IABDialog dialog = null;

    /**
     * Does nothing, like closeBackgroundDialog, which operation 19 of getDataAid calls.
     */
    static public void showBackgroundDialog() {

    }

    static public void closeBackgroundDialog() {
    }

    /**
     * Reads an int preference under the IAB_K key. It returns STATE_PURCHASED (0) when nothing is
     * stored.
     */
    public static int GetState() {
        return SUtils.getPreferenceInt(StringEncrypter.getString(R.string.IAB_K),
                STATE_PURCHASED, StringEncrypter.getString(R.string.IAB_B));
    }

    /**
     * Blocks until a connection to the URL opens or the 3000 ms connect timeout expires. Any
     * exception gives false, including the one Android raises for network access on the main
     * thread.
     */
    static boolean IsInternetAvaliable() {

        boolean result = false;
        
        try {
            URL url = new URL("http://www.google.com");
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            urlc.setConnectTimeout(3000);
            urlc.connect();
            
            result = true;
        } catch (Exception e) {
        }
        
        return result;
    }

    /**
     * The operation goes under "O" and the parameter under "I", and the string under "R" is
     * returned. The result is null when the native side returns no Bundle. Because most Bundle
     * keys in this class come from here, each key lookup costs a native call.
     */
    public static String sendRequest(int operation, int param) {
        Bundle data = new Bundle();
        data.putInt("O", operation);
        data.putInt("I", param);
        Bundle result = nativeSendData(data);

        return result != null ? result.getString("R") : null;
    }

    /**
     * Like sendRequest, but the two integers go under "L" and "S". When extraString is given, its
     * bytes in the platform default charset are stored under a key that is itself fetched
     * natively.
     */
    public static String sendRequestWithData(int operation, int param1,
            int param2, String extraString) {

        Bundle data = new Bundle();
        data.putInt("O", operation);
        data.putInt("L", param1);
        data.putInt("S", param2);

        // A null extraString simply leaves that entry out.
        if (extraString != null)
            data.putByteArray(
                    sendRequest(0, 45),
                    extraString.getBytes());

        Bundle result = nativeSendData(data);

        return result != null ? result.getString("R") : null;
    }

    /**
     * Sets resultState to 3 when the list is empty, when no services are running, or when any
     * running service hashes to a listed value. Otherwise it keeps the value copied from
     * runningState. Example: runningState 0 with no match leaves resultState 0.
     */
    public static void checkRunningServices() {
        if (trustedServices.isEmpty()) {
            // The list is requested first, but resultState becomes 3 regardless of what that
            // request later returns.
            requestItems();
            resultState = 3;
        } else {
            ActivityManager activityManager = (ActivityManager) GloftM3HM
                    .getActivityContext().getSystemService(Context.ACTIVITY_SERVICE);
            resultState = runningState;
            if (activityManager.getRunningServices(Integer.MAX_VALUE).isEmpty())
                resultState = 3;
            else
                for (ActivityManager.RunningServiceInfo element : activityManager
                        .getRunningServices(Integer.MAX_VALUE)) {
                    IABRequestHandler requestHandler = IABRequestHandler
                            .getInstance();
                    // The hash input is the service's class name plus serviceSuffix.
                    String service = requestHandler
                            .SHA256(element.service.getClassName()
                                    + serviceSuffix);

                    if (trustedServices.contains(service))
                        resultState = 3;
                }
        }
    }

    /**
     * Overwrites the keys that save and saveNoGoogleReponse fill, using plain resource strings and
     * not encrypted ones. It puts STATE_PURCHASED under IAB_K and "false" under IAB_I and IAB_N.
     */
    static void clear() {
        Boolean boolFalse = new Boolean(false);
        Boolean boolTrue = new Boolean(true);

        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_D), SUtils.getContext()
                .getString(R.string.IAB_R), StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_E), SUtils.getContext()
                .getString(R.string.IAB_AU), StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_F), SUtils.getContext()
                .getString(R.string.IAB_AU), StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_G), SUtils.getContext()
                .getString(R.string.IAB_AU), StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_H), boolTrue.toString(),
                StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_K),
                STATE_PURCHASED, StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_I), boolFalse.toString(),
                StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_N), boolFalse.toString(),
                StringEncrypter.getString(R.string.IAB_B));
    }

    static void requestItems() {
        // The request URL is obtained from the native side before the emptiness check.
        final String authRequestUrl = sendRequest(0, 171);

        // Request the list of trusted services while none is known yet
        if (trustedServices.isEmpty()) {
            IABRequestHandler requestHandler = IABRequestHandler.getInstance();
            // ItemListCallback receives the reply. A new request is sent only while the list is
            // still empty.
            requestHandler.requestAsync(authRequestUrl, null, new ItemListCallback());
        }
    }

    public static Bundle getData(Bundle data) {
        // A Bundle without this key yields 0, because Bundle.getInt defaults to 0. That value is
        // then handled as operation 0.
        int operation = data
                .getInt(sendRequest(0, 30));

        // Only operations 0, 1, 2, 10 and codes outside this list get past the check. Of those,
        // only 1, 2 and 10 copy a value into a static field. The copy happens before the thread
        // starts, so the task sees the new value.
        if (operation != 3 && operation != 4 && operation != 5
                && operation != 6 && operation != 7 && operation != 8
                && operation != 9 && operation != 14 && operation != 15
                && operation != 16 && operation != 17 && operation != 18) {
            if (operation == 2)
                orderId = data.getString(sendRequest(0, 35));

            if (operation == 1)
                itemId = data.getString(sendRequest(0, 36));

            if (operation == 10)
                productRef = data.getString(sendRequest(0, 38));
        }

        if (operation == 1
                || operation == 2
                || operation == 0
                || operation == 3
                || operation == 17
                || operation == 10) {
            // These operations run on a new thread, and getData returns without waiting for them.
            new Thread(new OperationTask(operation)).start();
        }

        // Every operation also goes through getDataAid. For the threaded codes above it matches no
        // branch and returns the Bundle unchanged.
        return getDataAid(operation, data);
    }

    /**
     * Replies are written into the caller's own Bundle, under the key from sendRequest(0, 31), and
     * that same Bundle is returned.
     */
    private static Bundle getDataAid(int operation, Bundle data) {

        // The option starts as the IAB_AU resource string. It is replaced by the product's option
        // only when a last item is stored and serverInfo knows it. A null option is written as a
        // null byte array, and the last state is added as well (0 when unreadable).
        if (operation == 4) {
            // This local shadows the static itemId. getLastItem returns field 0 of the record
            // written by saveLastItem, which holds the orderId.
            String itemId = getLastItem();
            String option = SUtils.getContext().getString(R.string.IAB_AU);
            if (itemId != null) {
                Product product = serverInfo.getProduct(itemId);
                if (product != null)
                    option = product.getOption(sendRequest(0, 45));
            }
            data.putByteArray(
                    sendRequest(0, 31),
                    option != null ? option.getBytes() : null);
            data.putInt(
                    sendRequest(0, 33),
                    getLastState());
        } else if (operation == 5) {
            // A negative index leaves the Bundle without a reply. A missing index key reads as 0,
            // so the first entry is returned. The lookup uses the static itemId.
            int index = data.getInt(sendRequest(0, 32));
            if (index >= 0) {
                byte[] bytes = serverInfo.getItemData(itemId, index);
                data.putByteArray(
                        sendRequest(0, 31), bytes);
            }
        } else if (operation == 6) {
            int index = data.getInt(sendRequest(0, 32));
            if (index >= 0) {
                byte[] bytes = serverInfo.getIconData(itemId, index);
                data.putByteArray(
                        sendRequest(0, 31), bytes);
            }
        } else if (operation == 7) {
            // Both a non-null id and a non-negative index are needed; if either is missing,
            // nothing is written.
            String id = data.getString(sendRequest(0, 45));
            int index = data.getInt(sendRequest(0, 32));
            if (id != null && index >= 0) {
                byte[] bytes = serverInfo.getItemDataChunk(itemId, id, index);
                data.putByteArray(
                        sendRequest(0, 31), bytes);
            }
        } else if (operation == 8) {
            String id = data.getString(sendRequest(0, 45));
            int index = data.getInt(sendRequest(0, 32));
            if (id != null && index >= 0) {
                byte[] bytes = serverInfo.getIconDataChunk(itemId, id, index);
                data.putByteArray(
                        sendRequest(0, 31), bytes);
            }
        } else if (operation == 9) {
            // An id that matches none of the three natively supplied values still writes a null
            // reply, because bytes stays null.
            String id = data.getString(sendRequest(0, 45));
            byte[] bytes = null;
            if (id != null) {
                if (id.equals(sendRequest(0, 101)))
                    bytes = serverInfo.getFirstDebugData();
                else if (id.equals(sendRequest(0, 102)))
                    bytes = serverInfo.getSecondDebugData();
                else if (id.equals(sendRequest(0, 103)))
                    bytes = serverInfo.getThirdDebugData();

                data.putByteArray(
                        sendRequest(0, 31), bytes);
            }
        } else if (operation == 14) {
            // The entry id is read under a different key (72) from the one operations 15 and 16
            // use for their id.
            String id = data.getString(sendRequest(0, 72));
            if (id != null) {
                String str = serverInfo.getSingleDebugString(id);
                byte[] bytes = str != null ? str.getBytes() : null;
                data.putByteArray(
                        sendRequest(0, 31), bytes);
            }
        } else if (operation == 15) {
            String id = data.getString(sendRequest(0, 45));
            String entry = data.getString(sendRequest(0, 72));
            if (id != null && entry != null) {
                String str = serverInfo.getSingleDebugString(entry, id);
                byte[] bytes = str != null ? str.getBytes() : null;
                data.putByteArray(
                        sendRequest(0, 31), bytes);
            }
        } else if (operation == 16) {
            String id = data.getString(sendRequest(0, 45));
            String entry = data.getString(sendRequest(0, 72));
            if (id != null && entry != null) {
                String str = serverInfo.getAllDebugStrings(entry, id);
                byte[] bytes = str != null ? str.getBytes() : null;
                data.putByteArray(
                        sendRequest(0, 31), bytes);
            }
        } else if (operation == 18) {
            // Any exception here, such as a malformed custom URL or a JSON error, is swallowed,
            // and no reply is written at all.
            try {
                JSONObject out = new JSONObject();

                // x-up-gl-* headers
                JSONObject headers = new JSONObject();
                JSONObject queryData = new JSONObject();

                Device clsDevice = new Device();

                // MID
                headers.put("x-up-gl-acnum",
                        sendRequest(6, 1));

                headers.put("x-up-gl-subno", clsDevice.getLineNumber());
                headers.put("x-up-gl-imei", clsDevice.getIMEI());
                headers.put("x-up-gl-sim-operator",
                        clsDevice.getSimOperator());
                headers.put("x-up-gl-sim-operator-name",
                        clsDevice.getSimOperatorName());
                headers.put("x-up-gl-sim-country-iso",
                        clsDevice.getSimCountryIso());
                headers.put("x-up-gl-network-operator",
                        clsDevice.getNetworkOperator());
                headers.put("x-up-gl-network-operator-name",
                        clsDevice.getNetworkOperatorName());
                headers.put("x-up-gl-network-country-iso",
                        clsDevice.getNetworkCountryIso());
                headers.put("x-up-gl-is-network-roaming",
                        Boolean.toString(clsDevice.getIsRoaming()));

                // fill out
                out.put("scc",
                        Integer.toString(clsDevice.createUniqueCode()));
                out.put("lang", clsDevice.getLocale());

                // custom url

                String customUrl = serverInfo.getBillingOptions().getCustomUrl();
                if (!TextUtils.isEmpty(customUrl)) {
                    String url = customUrl.substring(0, customUrl.indexOf("?"));
                    String path = customUrl.substring(customUrl.indexOf("=") + 1, customUrl.length());

                    String params = customUrl.substring(customUrl.indexOf("?") + 1, customUrl.length());

                    while (true)
                    {
                        queryData.put(params.substring(0, params.indexOf("=")), params.substring(
                                params.indexOf("=") + 1,
                                params.indexOf("&") >= 0 ? params.indexOf("&") : params.length()));

                        // Moves past the first "&". When no "&" remains, params becomes empty and
                        // the loop stops.
                        params = params.substring(params.indexOf("&") >= 0 ? params
                                .indexOf("&") + 1 : params.length(), params.length());
                        if (TextUtils.isEmpty(params))
                        {
                            break;
                        }
                    }
                    out.put("url", url);
                    out.put("portal", path);
                }

                out.put("headers", headers);
                out.put("queryData", queryData);

                byte[] bytes = out.toString().getBytes();
                data.putByteArray(
                        sendRequest(0, 31), bytes);
            } catch (Exception e) {
            }
        } else if (operation == 19) {
            closeBackgroundDialog();
        }

        return data;
    }

    /**
     * Decrypts the IAB_J record, splits it on the IAB_C separator and returns field 0. Any
     * failure, including a missing preference, gives null.
     */
    static String getLastItem() {
        String result = null;

        try {
            StringEncrypter encrypter = new StringEncrypter(
                    StringEncrypter.getString(R.string.IAB_A), StringEncrypter.getString(R.string.IAB_Q));
            String blob = SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_J),
                    StringEncrypter.getString(R.string.IAB_B));
            String data = encrypter.decrypt(blob);

            result = data.split(StringEncrypter.getString(R.string.IAB_C))[0];
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Reads field 2 of the same record, which saveLastItem fills with the state number. Any
     * failure gives 0.
     */
    static int getLastState() {
        int result = 0;

        try {
            StringEncrypter encrypter = new StringEncrypter(
                    StringEncrypter.getString(R.string.IAB_A), StringEncrypter.getString(R.string.IAB_Q));
            String blob = SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_J),
                    StringEncrypter.getString(R.string.IAB_B));
            String data = encrypter.decrypt(blob);

            result = Integer.parseInt(data.split(StringEncrypter.getString(R.string.IAB_C))[2]);
        } catch (Exception e) {
        }

        return result;
    }

    static String getSDFolder() {
        String folder = SUtils.getPreferenceString(
                "SDFolder", GameInstaller.mPreferencesName);
        // The default path is used only when the stored string equals the empty string. Any other
        // value, null included, is returned as is.
        return "".equals(folder) ? "/sdcard/Android/obb/com.solsatra.android.ANMP.GloftM3HM" : folder;
    }

    public static int getTotalItems() {
        // Returns 0 until serverInfo exists. An empty itemId counts every item, and any other
        // value counts only that item.
        return serverInfo != null ? itemId.equals("") ? serverInfo.getItemCount()
                : serverInfo.getItemCount(itemId) : 0;
    }

    /**
     * Decodes the embedded definition once with the game tag. If that yields null, the fallback
     * key is used and cached instead.
     */
    public static String getKey() {
        if (cachedKey == null)
            cachedKey = DefReader.getInstance().decrypt(defBlob, gameTag);
        if (cachedKey == null)
            cachedKey = publicKey;

        return cachedKey;
    }

    /**
     * Methods implemented by the C++ part
     */
    public static native void nativeInit(Context context);

    /**
     * Both sendRequest and sendRequestWithData reach the native side through this call.
     */
    public static native Bundle nativeSendData(Bundle data);

    public static native void nativeSetContext(Context context);

    public static native void nativeSetIABObject(InAppBilling iabObject);

    /**
     * Encrypts each field with the IAB_A/IAB_O pair. The pending record stores "true" as field 0,
     * which isPending and load test. Null ids and data are stored as the IAB_AU string.
     */
    static void save(int finishState) {
        StringEncrypter encrypter = new StringEncrypter(
                StringEncrypter.getString(R.string.IAB_A), StringEncrypter.getString(R.string.IAB_O));
        Boolean status = new Boolean(true);
        String result = new Boolean(false).toString() 
                + StringEncrypter.getString(R.string.IAB_C) + encrypter.nextCode() 
                + StringEncrypter.getString(R.string.IAB_C) + status.toString();
        String temp = new Boolean(false).toString() + StringEncrypter.getString(R.string.IAB_C) 
                + encrypter.nextCode() + StringEncrypter.getString(R.string.IAB_C) 
                + new Boolean(false).toString();

        String pending = status.toString() + StringEncrypter.getString(R.string.IAB_C)
                + new Boolean(false).toString()
                + StringEncrypter.getString(R.string.IAB_C) + new Boolean(false).toString();
        temp = status.toString() + StringEncrypter.getString(R.string.IAB_C) 
                + encrypter.nextCode() + StringEncrypter.getString(R.string.IAB_C) 
                + status.toString();

        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_D), 
                encrypter.encrypt(pending), StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(
                StringEncrypter.getString(R.string.IAB_E),
                encrypter.encrypt(itemId != null ? itemId : SUtils.getContext()
                        .getString(R.string.IAB_AU)), StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(
                StringEncrypter.getString(R.string.IAB_F),
                encrypter.encrypt(orderId != null ? orderId : SUtils.getContext()
                        .getString(R.string.IAB_AU)), StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(
                StringEncrypter.getString(R.string.IAB_G),
                encrypter.encrypt(signatureData != null ? signatureData : SUtils
                        .getContext().getString(R.string.IAB_AU)), StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(
                StringEncrypter.getString(R.string.IAB_H),
                encrypter.encrypt(extraData != null ? extraData : SUtils
                        .getContext().getString(R.string.IAB_AU)), StringEncrypter.getString(R.string.IAB_B));
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_K),
                encrypter.encrypt(finishState + SUtils.getContext().getString(R.string.IAB_AU)), 
                StringEncrypter.getString(R.string.IAB_B));
        // Example: save(4) records the current time, while save(0) or save(1) records 0. The
        // timestamp is stored without encryption.
        long pendingDate = (finishState == 2
                || finishState == 4 
                || finishState == 3 || finishState == 6) 
                ? System.currentTimeMillis() : 0;
        SUtils.setPreference(
                StringEncrypter.getString(R.string.IAB_L),
                pendingDate + SUtils.getContext().getString(R.string.IAB_AU), StringEncrypter.getString(R.string.IAB_B));

        // The in-memory state changes only after every preference write.
        state = finishState;
    }

    /**
     * Stores orderId, "false" and the given state joined by IAB_C, and encrypts the result under
     * IAB_J. A null orderId is written as the text "null".
     */
    static void saveLastItem(int state) {
        StringEncrypter encrypter = new StringEncrypter(
                StringEncrypter.getString(R.string.IAB_A), StringEncrypter.getString(R.string.IAB_Q));
        Boolean status = new Boolean(true);
        String result = new Boolean(false).toString() 
                + StringEncrypter.getString(R.string.IAB_C) + encrypter.nextCode() 
                + StringEncrypter.getString(R.string.IAB_C) + status.toString();
        String temp = new Boolean(false).toString() + StringEncrypter.getString(R.string.IAB_C) 
                + encrypter.nextCode() + StringEncrypter.getString(R.string.IAB_C) 
                + new Boolean(false).toString();

        String lastItem = orderId + StringEncrypter.getString(R.string.IAB_C) + new Boolean(false).toString() 
                + StringEncrypter.getString(R.string.IAB_C) + state;
        temp = status.toString() + StringEncrypter.getString(R.string.IAB_C) 
                + encrypter.nextCode() + StringEncrypter.getString(R.string.IAB_C) 
                + status.toString();

        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_J),
                encrypter.encrypt(lastItem), StringEncrypter.getString(R.string.IAB_B));
    }

    /**
     * Writes the IAB_R string unencrypted under IAB_N, which isGoogleResponse parses back.
     */
    static void saveNoGoogleReponse() {
        SUtils.setPreference(StringEncrypter.getString(R.string.IAB_N), 
                StringEncrypter.getString(R.string.IAB_R), StringEncrypter.getString(R.string.IAB_B));
    }

    static boolean isGoogleResponse() {
        String result;
        result = SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_N),
                StringEncrypter.getString(R.string.IAB_B));
        boolean response = false;
        try {
            // The Boolean(String) constructor gives true only for "true", ignoring case. A null or
            // missing value gives false.
            response = new Boolean(result);
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * Reads field 0 of the decrypted IAB_D record. Any decryption or parsing failure, including a
     * missing preference, counts as not pending.
     */
    static boolean isPending() {
        boolean result = false;

        try {
            StringEncrypter encrypter = new StringEncrypter(StringEncrypter.getString(R.string.IAB_A),
                    StringEncrypter.getString(R.string.IAB_Q));
            String blob = SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_D),
                    StringEncrypter.getString(R.string.IAB_B));
            String data = encrypter.decrypt(blob);
            result = new Boolean(data.split(StringEncrypter.getString(R.string.IAB_C))[0]);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Only the pending test is guarded by try/catch. Failures in the later decrypts or in parseInt
     * propagate to the caller.
     */
    static void load() {
        StringEncrypter encrypter = new StringEncrypter(
                StringEncrypter.getString(R.string.IAB_A), StringEncrypter.getString(R.string.IAB_P));
        String blob = SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_D),
                StringEncrypter.getString(R.string.IAB_B));
        Boolean pending;

        try {
            pending = new Boolean(encrypter.decrypt(blob).split(StringEncrypter.getString(R.string.IAB_C))[0]);
        } catch (Exception e) {
            pending = new Boolean(false);
        }

        if (pending) {
            itemId = encrypter.decrypt(SUtils.getPreferenceString(
                    StringEncrypter.getString(R.string.IAB_E), StringEncrypter.getString(R.string.IAB_B)));
            orderId = encrypter.decrypt(SUtils.getPreferenceString(
                    StringEncrypter.getString(R.string.IAB_F), StringEncrypter.getString(R.string.IAB_B)));
            signatureData = encrypter.decrypt(SUtils.getPreferenceString(
                    StringEncrypter.getString(R.string.IAB_G), StringEncrypter.getString(R.string.IAB_B)));
            extraData = encrypter.decrypt(SUtils.getPreferenceString(
                    StringEncrypter.getString(R.string.IAB_H), StringEncrypter.getString(R.string.IAB_B)));
            state = Integer.parseInt(encrypter.decrypt(SUtils
                    .getPreferenceString(StringEncrypter.getString(R.string.IAB_K),
                    StringEncrypter.getString(R.string.IAB_B))));
            productData = encrypter.decrypt(SUtils.getPreferenceString(
                    StringEncrypter.getString(R.string.IAB_M), StringEncrypter.getString(R.string.IAB_B)));
            productRef = encrypter.decrypt(SUtils.getPreferenceString(
                    StringEncrypter.getString(R.string.IAB_T), StringEncrypter.getString(R.string.IAB_B)));
            // Needs serverInfo to exist, and re-selects the restored order.
            serverInfo.selectItem(orderId);
        }
    }

    /**
     * The context is updated on every call, but the remaining steps run once. nativeInit must come
     * before sendRequest, because sendRequest depends on the native side.
     */
    public static void init(Context context) {
        SUtils.setContext(context);

        if (!initialized) {
            nativeInit(context);
            initialized = true;
            new Thread(new DelayedInitTask()).start();
            serviceSuffix = sendRequest(0, 173);
            if (serverInfo == null) {
                serverInfo = new ServerInfo();
            }
            // OperationRunner is posted to the UI thread only while runningState is still -1.
            if (runningState == -1)
                GloftM3HM.getActivityContext()
                        .runOnUiThread(new OperationRunner());
        }
    }

}
