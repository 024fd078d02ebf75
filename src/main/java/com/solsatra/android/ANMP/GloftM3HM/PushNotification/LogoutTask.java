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
    sharedPreferences.edit().remove("UserID").remove("UserIDToken").commit();
    C2DMAndroidUtils.credentialReady[1] = false;
    // the device credential takes the endpoint back from the online user
    String token = sharedPreferences.getString("RandomUserToken", null);
    if (C2DMAndroidUtils.isEmptyOrNull(token) || C2DMAndroidUtils.PostJanusToken(token, sharedPreferences.getString("RandomUserID", null), 4)) {
      this.utils.setErrorCode(4, 0);
      this.utils.handleRequestResult(4, 0);
    } else {
      this.utils.handleRequestResultWithData(4, -1, bundle);
    } 
    return Integer.valueOf(0);
  }
}
