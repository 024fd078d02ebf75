/*
 * Handles messages on the looper of the thread that created this handler. Three GloftM3HM message
 * codes show the loading layout, hide it, or hide the logo layout.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class GloftMessageHandler extends Handler {
    final GloftM3HM host;

    GloftMessageHandler(GloftM3HM gloftM3HM) {
        this.host = gloftM3HM;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any message other than the loading and logo ones goes to native code.
        switch (msg.what) {
            case GloftM3HM.MSG_SHOW_LOADING:
                // The layouts may not be built yet. A null check turns the message into a no-op,
                // so a show that arrives before mainLayout exists is dropped.
                if (this.host.mainLayout != null) {
                    // Gravity is re-read from GloftM3HM.loadingGravity on every show, so a change
                    // to that value applies the next time loading appears.
                    this.host.mainLayout.setGravity(GloftM3HM.loadingGravity);
                    this.host.mainLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case GloftM3HM.MSG_HIDE_LOADING:
                if (this.host.mainLayout != null) {
                    this.host.mainLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            case GloftM3HM.MSG_HIDE_LOGO:
                if (this.host.logoLayout != null) {
                    this.host.logoLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                this.host.nativeHandleMessage(msg);
                return;
        }
    }
}
