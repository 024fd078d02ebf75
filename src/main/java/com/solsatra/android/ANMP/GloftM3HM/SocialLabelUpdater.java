/*
 * Runs as a posted Runnable. It sets GLiveMain's title text for the current page, refreshes the
 * web view through updateWebView, and then sets titleUpdated.
 */
package com.solsatra.android.ANMP.GloftM3HM;

final class SocialLabelUpdater implements Runnable {
    final GLiveMain.GLiveJavaScriptInterface javaScriptInterface;

    SocialLabelUpdater(GLiveMain.GLiveJavaScriptInterface gLiveJavaScriptInterface) {
        this.javaScriptInterface = gLiveJavaScriptInterface;
    }

    @Override
    public final void run() {
        if (GLiveMain.twitterMode == true) {
            GLiveMain.titleText.setText("Twitter");
        } else if (GLiveMain.facebookMode == true) {
            GLiveMain.titleText.setText("Facebook");
        } else if (this.javaScriptInterface.pageIndex <= 0 || GLiveMain.pageTitles[this.javaScriptInterface.pageIndex - 1] == null) {
            GLiveMain.titleText.setText("");
        } else {
            GLiveMain.titleText.setText(GLiveMain.pageTitles[this.javaScriptInterface.pageIndex - 1]);
        }
        GLiveMain.updateWebView();
        GLiveMain.titleUpdated = true;
    }
}
