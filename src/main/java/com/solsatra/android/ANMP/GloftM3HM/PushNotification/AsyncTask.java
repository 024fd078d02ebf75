/*
 * Runs a push request's doInBackground on one worker thread shared by every task, so requests
 * queue in the order they were started; the Integer it returns is dropped.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class AsyncTask {
  // push requests run one after another, off the calling thread
  static final ExecutorService executor = Executors.newSingleThreadExecutor();
  
  protected abstract Integer doInBackground(Bundle bundle);
  
  final void startTask(final Bundle bundle) {
    executor.execute(new Runnable() {
      public void run() {
        doInBackground(bundle);
      }
    });
  }
}
