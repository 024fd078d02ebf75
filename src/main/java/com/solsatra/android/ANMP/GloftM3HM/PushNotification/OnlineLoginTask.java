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
    String userId = bundle.getString("juid");
    String password = bundle.getString("jusrpss");
    SharedPreferences sharedPreferences = Prefs.get((Context)C2DMAndroidUtils.activityRef.get());
    String token = C2DMAndroidUtils.GetJanusToken(userId, password, "gllive", 1);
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
      C2DMAndroidUtils.setErrorCode(1, C2DMAndroidUtils.getErrorCode(5));
      success = false;
    } 
    if (success) {
      this.utils.setErrorCode(1, 0);
      this.utils.handleRequestResult(1, 0);
    } else if (C2DMAndroidUtils.errorCodes[1] == 3001 || C2DMAndroidUtils.errorCodes[1] == 1000 || C2DMAndroidUtils.errorCodes[1] == 2002) {
      this.utils.handleRequestResultWithData(1, -2, bundle);
    } else {
      this.utils.handleRequestResultWithData(1, -1, bundle);
    } 
    return Integer.valueOf(0);
  }
}
