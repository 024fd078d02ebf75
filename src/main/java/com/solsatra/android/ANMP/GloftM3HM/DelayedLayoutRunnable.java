/*
 * Sleeps 500 ms, then posts one of the two header-button layouts. The side button is posted when
 * GLiveMain.currentUrl differs from mainUrl, and the pair of navigation buttons when they are
 * equal.
 */
package com.solsatra.android.ANMP.GloftM3HM;

final class DelayedLayoutRunnable implements Runnable {
    final GLiveMain.HelloWebViewClient client;

    DelayedLayoutRunnable(GLiveMain.HelloWebViewClient helloWebViewClient) {
        this.client = helloWebViewClient;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(500);
        } catch (Exception e) {
        }
        // Each flag is set before its post, so a later run skips a layout that was already queued.
        // A page that is neither the main page nor new adds nothing.
        if (!GLiveMain.currentUrl.equals(GLiveMain.mainUrl)) {
            if (!GLiveMain.sideButtonAdded) {
                GLiveMain.sideButtonAdded = true;
                GLiveMain.headerLayout.post(new ButtonLayoutRunnable(this));
            }
        } else if (!GLiveMain.navButtonsAdded) {
            GLiveMain.navButtonsAdded = true;
            GLiveMain.headerLayout.post(new ButtonsLayoutRunnable(this));
        }
    }
}
