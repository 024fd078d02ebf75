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
    if (!"e".equals(pushId)) {
      bundle.putString("jphid", pushId);
      this.utils.setErrorCode(2, 0);
      this.utils.handleRequestResultWithData(2, 0, bundle);
    } else {
      this.utils.handleRequestResultWithData(2, -1, bundle);
    } 
    return Integer.valueOf(0);
  }
}
