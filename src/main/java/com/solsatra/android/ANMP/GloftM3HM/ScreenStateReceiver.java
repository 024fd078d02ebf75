/*
 * On USER_PRESENT (unlock), resumes the game if the host window lacks focus, ForegroundCheck
 * reports the app in front, and GL Live is not open. It then sets GloftM3HM.activityCreated. On
 * SCREEN_OFF it clears that flag.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsatra.glf.GL2JNILib;

final class ScreenStateReceiver extends BroadcastReceiver {
    final GloftM3HM host;

    ScreenStateReceiver(GloftM3HM gloftM3HM) {
        this.host = gloftM3HM;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.USER_PRESENT".equals(action)) {
            try {
                // get() blocks onReceive until the background check finishes. If the check throws,
                // the method returns early and activityCreated stays unchanged.
                boolean inForeground = ((Boolean) new ForegroundCheck().execute(new Context[]{context}).get()).booleanValue();
                if (!this.host.windowFocused && inForeground && !GL2JNILib.isGlLiveOpen()) {
                    this.host.resumeGame();
                }
            } catch (Exception e) {
                return;
            }
            GloftM3HM.activityCreated = true;
            return;
        }
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            GloftM3HM.activityCreated = false;
        }
    }
}
