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
    SharedPreferences sharedPreferences = Prefs.get((Context)C2DMAndroidUtils.activityRef.get());
    String userId = sharedPreferences.getString("RandomUserID", null);
    if (C2DMAndroidUtils.isEmptyOrNull(userId))
      userId = C2DMAndroidUtils.getRandomUserId(); 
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
      this.utils.setErrorCode(0, 0);
      this.utils.handleRequestResult(0, 0);
    } else if (C2DMAndroidUtils.getErrorCode(0) == 1003 || C2DMAndroidUtils.getErrorCode(0) == 1000 || C2DMAndroidUtils.getErrorCode(5) == 2002) {
      this.utils.handleRequestResultWithData(0, -2, bundle);
    } else {
      this.utils.handleRequestResultWithData(0, -1, bundle);
    } 
    return Integer.valueOf(0);
  }
}
