/*
 * Calls GLiveMain.updateWebView, then Thread.yield, which hints to the scheduler that other
 * threads may run once the refresh has returned.
 */
package com.solsatra.android.ANMP.GloftM3HM;

final class WebViewYieldRunnable implements Runnable {
    final GLiveMain.GLiveJavaScriptInterface javaScriptInterface;

    WebViewYieldRunnable(GLiveMain.GLiveJavaScriptInterface gLiveJavaScriptInterface) {
        this.javaScriptInterface = gLiveJavaScriptInterface;
    }

    @Override
    public final void run() {
        GLiveMain.updateWebView();
        Thread.yield();
    }
}
