/*
 * Logs in an anonymous offline user in the background part of a task. It reuses a stored random id
 * or makes a new one, trades that id for a token and registers the pair as the offline credential.
 * It then reports success, timeout or failure to the owning C2DMAndroidUtils.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

final class OfflineLoginTask extends AsyncTask {
  final C2DMAndroidUtils utils;
  
  OfflineLoginTask(C2DMAndroidUtils utils) {
    this.utils = utils;
  }
  
  @Override
  protected final Integer doInBackground(Bundle bundle) {
    boolean success;
    // Reading the preferences needs the activity held by C2DMAndroidUtils.activityRef to still be
    // available.
    SharedPreferences sharedPreferences = Prefs.get((Context)C2DMAndroidUtils.activityRef.get());
    String userId = sharedPreferences.getString("RandomUserID", null);
    if (C2DMAndroidUtils.isEmptyOrNull(userId))
      userId = C2DMAndroidUtils.getRandomUserId(); 
    // The random id serves as both user name and password for the "android" token request.
    String token = C2DMAndroidUtils.GetJanusToken(userId, userId, "android", 0);
    if (!C2DMAndroidUtils.isEmptyOrNull(token)) {
      if (C2DMAndroidUtils.SetOfflineUserCredential(userId, token) == 0) {
        success = true;
      } else {
        success = false;
      } 
    } else {
      success = false;
    } 
    if (success) {
      this.utils.setErrorCode(C2DMAndroidUtils.REQUEST_OFFLINE_USER, C2DMAndroidUtils.NO_ERROR);
      this.utils.handleRequestResult(C2DMAndroidUtils.REQUEST_OFFLINE_USER, C2DMAndroidUtils.RESULT_SUCCESS);
    } else if (C2DMAndroidUtils.getErrorCode(0) == 1003 || C2DMAndroidUtils.getErrorCode(0) == 1000 || C2DMAndroidUtils.getErrorCode(5) == 2002) {
      this.utils.handleRequestResultWithData(C2DMAndroidUtils.REQUEST_OFFLINE_USER, C2DMAndroidUtils.RESULT_TIMEOUT, bundle);
    } else {
      this.utils.handleRequestResultWithData(C2DMAndroidUtils.REQUEST_OFFLINE_USER, C2DMAndroidUtils.RESULT_FAILED, bundle);
    } 
    // The return value is always 0, so the outcome reaches callers only through the utils
    // callbacks.
    return Integer.valueOf(0);
  }
}
