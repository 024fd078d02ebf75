/*
 * Click handler that dismisses its dialog, marks the installer finished, opens the store details
 * page for this app's own package name and then calls onDialogFinished.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketLinkClickListener implements DialogInterface.OnClickListener
{
    final GameInstaller installer;
    final int dialogId;
    
    MarketLinkClickListener(final GameInstaller installer, final int dialogId) {
        this.installer = installer;
        this.dialogId = dialogId;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.installer.dismissDialog(this.dialogId);
        // The page address is built from getPackageName, so it always points at the package that
        // is running this code.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + this.installer.getPackageName()));
        // sbFinished is set before the activity starts, and onDialogFinished runs only after
        // startActivity returns.
        GameInstaller.setFinished(this.installer);
        this.installer.startActivity(intent);
        this.installer.onDialogFinished();
    }
}
