/*
 * Runnable that only calls GLiveMain.updateWebView, so that static refresh can be posted to a
 * handler's or view's message queue.
 */
package com.solsatra.android.ANMP.GloftM3HM;

final class WebViewUpdater implements Runnable {
    final GLiveMain.GLiveJavaScriptInterface javaScriptInterface;

    WebViewUpdater(GLiveMain.GLiveJavaScriptInterface gLiveJavaScriptInterface) {
        this.javaScriptInterface = gLiveJavaScriptInterface;
    }

    @Override
    public final void run() {
        GLiveMain.updateWebView();
    }
}
