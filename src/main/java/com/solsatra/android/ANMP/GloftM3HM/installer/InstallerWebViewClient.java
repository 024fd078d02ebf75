package com.solsatra.android.ANMP.GloftM3HM.installer;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The ads page of the downloading screen: the web view is kept hidden until the page has loaded.
 */
final class InstallerWebViewClient extends WebViewClient
{
    final GameInstaller installer;
    
    InstallerWebViewClient(final GameInstaller installer) {
        this.installer = installer;
    }
    
    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        // Shown on every finished page, later pages included; nothing here hides it again.
        webView.setVisibility(View.VISIBLE);
    }
}
