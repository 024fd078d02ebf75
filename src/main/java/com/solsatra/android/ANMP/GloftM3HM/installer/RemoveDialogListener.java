/*
 * Click handler that removes the dialog with the stored id and then confirms it:
 * DIALOG_NEW_VERSION goes to confirmSpecialDialog, and every other id goes to confirmDialog.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer;

import android.content.DialogInterface;

final class RemoveDialogListener implements DialogInterface.OnClickListener
{
    final GameInstaller installer;
    final int dialogId;
    
    RemoveDialogListener(final GameInstaller installer, final int dialogId) {
        this.installer = installer;
        this.dialogId = dialogId;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.installer.removeDialog(this.dialogId);
        if (this.dialogId == GameInstaller.DIALOG_NEW_VERSION) {
            this.installer.confirmSpecialDialog();
            // The early return keeps the new-version dialog from also reaching confirmDialog.
            return;
        }
        this.installer.confirmDialog();
    }
}
