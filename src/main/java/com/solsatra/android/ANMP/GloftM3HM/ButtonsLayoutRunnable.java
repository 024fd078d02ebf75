package com.solsatra.android.ANMP.GloftM3HM;

import android.widget.RelativeLayout;

final class ButtonsLayoutRunnable implements Runnable {
    final DelayedLayoutRunnable owner;

    ButtonsLayoutRunnable(DelayedLayoutRunnable delayedLayoutRunnable) {
        this.owner = delayedLayoutRunnable;
    }

    @Override
    public final void run() {
        // Both nav buttons share one 122x45 scaled params object, so they are placed at the same
        // spot.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (GLiveMain.scaleX * 122.0f), (int) (GLiveMain.scaleY * 45.0f));
        layoutParams.addRule(15);
        layoutParams.addRule(11);
        GLiveMain.headerLayout.addView(GLiveMain.firstNavButton, layoutParams);
        GLiveMain.headerLayout.addView(GLiveMain.secondNavButton, layoutParams);
    }
}
