/*
 * Logs the user out on the push worker thread: it drops the stored user id and token, then gives
 * the endpoint back to the device credential and reports REQUEST_LOGOUT.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

final class LogoutTask extends AsyncTask {
  final C2DMAndroidUtils utils;
  
  LogoutTask(C2DMAndroidUtils utils) {
    this.utils = utils;
  }
  
  @Override
  protected final Integer doInBackground(Bundle bundle) {
    SharedPreferences sharedPreferences = Prefs.get((Context)C2DMAndroidUtils.activityRef.get());
    // The user keys are removed before the server call, so even a failed post leaves them gone.
    sharedPreferences.edit().remove("UserID").remove("UserIDToken").commit();
    C2DMAndroidUtils.credentialReady[1] = false;
    // the device credential takes the endpoint back from the online user
    String token = sharedPreferences.getString("RandomUserToken", null);
    // A missing device token counts as success at once; otherwise the result is whatever
    // PostJanusToken returns.
    if (C2DMAndroidUtils.isEmptyOrNull(token) || C2DMAndroidUtils.PostJanusToken(token, sharedPreferences.getString("RandomUserID", null), 4)) {
      this.utils.setErrorCode(C2DMAndroidUtils.REQUEST_LOGOUT, C2DMAndroidUtils.NO_ERROR);
      this.utils.handleRequestResult(C2DMAndroidUtils.REQUEST_LOGOUT, C2DMAndroidUtils.RESULT_SUCCESS);
    } else {
      this.utils.handleRequestResultWithData(C2DMAndroidUtils.REQUEST_LOGOUT, C2DMAndroidUtils.RESULT_FAILED, bundle);
    } 
    return Integer.valueOf(0);
  }
}
