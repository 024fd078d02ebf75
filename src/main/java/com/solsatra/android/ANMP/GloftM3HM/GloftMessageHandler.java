package com.solsatra.android.ANMP.GloftM3HM;

import android.os.Handler;
import android.os.Message;

final class GloftMessageHandler extends Handler {
    final GloftM3HM host;

    GloftMessageHandler(GloftM3HM gloftM3HM) {
        this.host = gloftM3HM;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 0 shows the loading layout, 1 hides it, 2 hides the logo, and any other message goes to
        // native code.
        switch (msg.what) {
            case 0:
                // Messages that arrive before the layouts exist are ignored.
                if (this.host.mainLayout != null) {
                    this.host.mainLayout.setGravity(GloftM3HM.loadingGravity);
                    this.host.mainLayout.setVisibility(0);
                    return;
                }
                return;
            case 1:
                if (this.host.mainLayout != null) {
                    this.host.mainLayout.setVisibility(8);
                    return;
                }
                return;
            case 2:
                if (this.host.logoLayout != null) {
                    this.host.logoLayout.setVisibility(8);
                    return;
                }
                return;
            default:
                this.host.nativeHandleMessage(msg);
                return;
        }
    }
}
