/*
 * Logs in a user with the id and password carried in the bundle, in the background part of a task.
 * The token is used only when the recorded error code allows it, and it is then registered as the
 * online credential. Success, timeout or failure is reported to the owning C2DMAndroidUtils.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

final class OnlineLoginTask extends AsyncTask {
  final C2DMAndroidUtils utils;
  
  OnlineLoginTask(C2DMAndroidUtils utils) {
    this.utils = utils;
  }
  
  @Override
  protected final Integer doInBackground(Bundle bundle) {
    boolean success;
    // The bundle must be non-null and hold "juid" and "jusrpss", which are sent as "gllive"
    // credentials.
    String userId = bundle.getString("juid");
    String password = bundle.getString("jusrpss");
    SharedPreferences sharedPreferences = Prefs.get((Context)C2DMAndroidUtils.activityRef.get());
    String token = C2DMAndroidUtils.GetJanusToken(userId, password, "gllive", 1);
    // Only error code 0 or 2001 in slot 5 lets the token be used. For any other code, the code in
    // the REQUEST_C2DM_TOKEN slot is copied into the REQUEST_ONLINE_USER slot, so the failure
    // keeps its cause.
    if (C2DMAndroidUtils.getErrorCode(5) == 0 || C2DMAndroidUtils.getErrorCode(5) == 2001) {
      if (!C2DMAndroidUtils.isEmptyOrNull(token)) {
        if (C2DMAndroidUtils.SetOnlineUserCredential(userId, token) == 0) {
          success = true;
        } else {
          success = false;
        } 
      } else {
        success = false;
      } 
    } else {
      C2DMAndroidUtils.setErrorCode(C2DMAndroidUtils.REQUEST_ONLINE_USER, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.REQUEST_C2DM_TOKEN));
      success = false;
    } 
    if (success) {
      this.utils.setErrorCode(C2DMAndroidUtils.REQUEST_ONLINE_USER, C2DMAndroidUtils.NO_ERROR);
      this.utils.handleRequestResult(C2DMAndroidUtils.REQUEST_ONLINE_USER, C2DMAndroidUtils.RESULT_SUCCESS);
    } else if (C2DMAndroidUtils.errorCodes[1] == 3001 || C2DMAndroidUtils.errorCodes[1] == 1000 || C2DMAndroidUtils.errorCodes[1] == 2002) {
      this.utils.handleRequestResultWithData(C2DMAndroidUtils.REQUEST_ONLINE_USER, C2DMAndroidUtils.RESULT_TIMEOUT, bundle);
    } else {
      this.utils.handleRequestResultWithData(C2DMAndroidUtils.REQUEST_ONLINE_USER, C2DMAndroidUtils.RESULT_FAILED, bundle);
    } 
    return Integer.valueOf(0);
  }
}
