/*
 * Adds the two navigation buttons to GLiveMain's header layout, both vertically centred. The first
 * is pinned to the right edge and the second is chained to the first's id.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.widget.RelativeLayout;

final class ButtonsLayoutRunnable implements Runnable {
    final DelayedLayoutRunnable owner;

    ButtonsLayoutRunnable(DelayedLayoutRunnable delayedLayoutRunnable) {
        this.owner = delayedLayoutRunnable;
    }

    @Override
    public final void run() {
        // Each nav button is 122x45 scaled; the second sits left of the first.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (GLiveMain.scaleX * 122.0f), (int) (GLiveMain.scaleY * 45.0f));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        GLiveMain.headerLayout.addView(GLiveMain.firstNavButton, layoutParams);
        // A new params object is needed because the second button takes different rules. Copying
        // the width and height keeps both buttons the same size.
        layoutParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // LEFT_OF positions the second button by firstNavButton's id, so that button needs an id
        // that is valid within the header layout.
        layoutParams.addRule(RelativeLayout.LEFT_OF, GLiveMain.firstNavButton.getId());
        GLiveMain.headerLayout.addView(GLiveMain.secondNavButton, layoutParams);
    }
}
