/*
 * Shows a short toast with the ErrorGoBack string at the bottom centre of the screen, using
 * GloftM3HM.activity as context. Run it on a thread with a looper, such as the UI thread, because
 * Toast needs one.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.view.Gravity;
import android.widget.Toast;

final class ErrorToastRunnable implements Runnable {
    ErrorToastRunnable() {
    }

    @Override
    public final void run() {
        Toast toast = Toast.makeText(GloftM3HM.activity, R.string.ErrorGoBack, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
