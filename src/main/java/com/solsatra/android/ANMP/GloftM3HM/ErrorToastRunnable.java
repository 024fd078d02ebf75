package com.solsatra.android.ANMP.GloftM3HM;

import android.widget.Toast;

final class ErrorToastRunnable implements Runnable {
    ErrorToastRunnable() {
    }

    @Override
    public final void run() {
        Toast makeText = Toast.makeText(GloftM3HM.activity, R.string.ErrorGoBack, Toast.LENGTH_SHORT);
        // 81 is BOTTOM | CENTER_HORIZONTAL.
        makeText.setGravity(81, 0, 0);
        // Duration 0 is LENGTH_SHORT.
        makeText.setDuration(0);
        makeText.show();
    }
}
