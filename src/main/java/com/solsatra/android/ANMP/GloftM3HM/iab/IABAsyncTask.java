package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;

/**
 * Runs doInBackground on its own thread. A cancelled task that has not started does not run.
 */
abstract class IABAsyncTask {
	/**
	 * Volatile so a cancel from another thread is seen when the new thread starts.
	 */
	volatile boolean cancelled = false;
	private Thread thread = null;
	
	protected abstract Integer doInBackground(Bundle data);
	
	final IABAsyncTask execute(final Bundle data) {
		thread = new Thread(new Runnable() {
			public void run() {
				if (!cancelled)
					doInBackground(data);
			}
		});
		thread.start();
		return this;
	}
	
	final void cancel() {
		// The flag is set before the interrupt. A task already inside doInBackground keeps running
		// unless it checks the flag or the interrupt.
		cancelled = true;
		if (thread != null)
			thread.interrupt();
	}
}
