/*
 * Sends a push through the server with the six values the bundle holds, and reports
 * REQUEST_SEND_PUSH with that bundle.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.os.Bundle;

final class SendPushTask extends AsyncTask {
  final C2DMAndroidUtils utils;
  
  SendPushTask(C2DMAndroidUtils utils) {
    this.utils = utils;
  }
  
  @Override
  protected final Integer doInBackground(Bundle bundle) {
    String pushId = C2DMAndroidUtils.sendPushToServer(bundle.getString("juid"), bundle.getString("jlbl"), bundle.getString("jbdy"), bundle.getString("jdly"), bundle.getString("jtkn"), bundle.getString("jxtr"));
    // "e" marks failure; any other value, null included, is taken as the new push id and put under
    // "jphid", the key DeletePushTask reads.
    if (!"e".equals(pushId)) {
      bundle.putString("jphid", pushId);
      this.utils.setErrorCode(C2DMAndroidUtils.REQUEST_SEND_PUSH, C2DMAndroidUtils.NO_ERROR);
      this.utils.handleRequestResultWithData(C2DMAndroidUtils.REQUEST_SEND_PUSH, C2DMAndroidUtils.RESULT_SUCCESS, bundle);
    } else {
      this.utils.handleRequestResultWithData(C2DMAndroidUtils.REQUEST_SEND_PUSH, C2DMAndroidUtils.RESULT_FAILED, bundle);
    } 
    return Integer.valueOf(0);
  }
}
