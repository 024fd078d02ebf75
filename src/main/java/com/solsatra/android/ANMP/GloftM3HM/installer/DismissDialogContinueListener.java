package com.solsatra.android.ANMP.GloftM3HM.installer;

import android.content.DialogInterface;

/**
 * Dismisses the given dialog and then tells the installer to carry on; the order is dismiss first,
 * then continue.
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
