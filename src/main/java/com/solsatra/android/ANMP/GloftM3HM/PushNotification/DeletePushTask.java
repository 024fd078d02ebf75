/*
 * Deletes on the server the push whose id the bundle holds under "jphid", and reports the outcome
 * for REQUEST_DELETE_PUSH with that same bundle.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.os.Bundle;

final class DeletePushTask extends AsyncTask {
  final C2DMAndroidUtils utils;
  
  DeletePushTask(C2DMAndroidUtils utils) {
    this.utils = utils;
  }
  
  @Override
  protected final Integer doInBackground(Bundle bundle) {
    // Only a return of 1 counts as deleted; on failure the error code is left as it was.
    if (C2DMAndroidUtils.deletePushFromServer(bundle.getString("jphid")) == 1) {
      this.utils.setErrorCode(C2DMAndroidUtils.REQUEST_DELETE_PUSH, C2DMAndroidUtils.NO_ERROR);
      this.utils.handleRequestResultWithData(C2DMAndroidUtils.REQUEST_DELETE_PUSH, C2DMAndroidUtils.RESULT_SUCCESS, bundle);
    } else {
      this.utils.handleRequestResultWithData(C2DMAndroidUtils.REQUEST_DELETE_PUSH, C2DMAndroidUtils.RESULT_FAILED, bundle);
    } 
    return Integer.valueOf(0);
  }
}
