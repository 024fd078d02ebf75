/*
 * Click handler that dismisses the dialog with the stored id and then calls the installer's
 * onDialogFinished; dismissal comes first, so the dialog is already closed when onDialogFinished
 * runs.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
    final GameInstaller installer;
    final int dialogId;
    
    DismissDialogListener(final GameInstaller installer, final int dialogId) {
        this.installer = installer;
        this.dialogId = dialogId;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.installer.dismissDialog(this.dialogId);
        this.installer.onDialogFinished();
    }
}
