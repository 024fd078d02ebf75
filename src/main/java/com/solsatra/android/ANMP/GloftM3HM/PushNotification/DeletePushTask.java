package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.os.Bundle;

final class DeletePushTask extends AsyncTask {
  final C2DMAndroidUtils utils;
  
  DeletePushTask(C2DMAndroidUtils utils) {
    this.utils = utils;
  }
  
  @Override
  protected final Integer doInBackground(Bundle bundle) {
    if (C2DMAndroidUtils.deletePushFromServer(bundle.getString("jphid")) == 1) {
      this.utils.setErrorCode(3, 0);
      this.utils.handleRequestResultWithData(3, 0, bundle);
    } else {
      this.utils.handleRequestResultWithData(3, -1, bundle);
    } 
    return Integer.valueOf(0);
  }
}
