package com.solsatra.android.ANMP.GloftM3HM.installer;

import android.content.DialogInterface;

/**
 * Dismisses the given dialog and then reports it finished, which takes the installer to the later
 * screen; the order is dismiss first, then finish.
 */
final class DismissDialogContinueListener implements DialogInterface.OnClickListener
{
    final GameInstaller installer;
    final int dialogId;
    
    DismissDialogContinueListener(final GameInstaller installer, final int dialogId) {
        this.installer = installer;
        this.dialogId = dialogId;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.installer.dismissDialog(this.dialogId);
        this.installer.onDialogFinished();
    }
}
