/*
 * Adds GLiveMain's side button to the header layout. The button is 45 by 40 units, scaled by
 * GLiveMain.scaleX and scaleY, and sits vertically centred against the right edge. It is posted to
 * the header, so the view is added on that view's UI thread.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.widget.RelativeLayout;

final class ButtonLayoutRunnable implements Runnable {
    final DelayedLayoutRunnable owner;

    ButtonLayoutRunnable(DelayedLayoutRunnable delayedLayoutRunnable) {
        this.owner = delayedLayoutRunnable;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (GLiveMain.scaleX * 45.0f), (int) (GLiveMain.scaleY * 40.0f));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        GLiveMain.headerLayout.addView(GLiveMain.sideButton, layoutParams);
    }
}
