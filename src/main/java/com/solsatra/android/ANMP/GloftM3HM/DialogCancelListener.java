/*
 * Clears GLiveMain.dialogShowing when the interact dialog is cancelled, for example with the back
 * key. Once cleared, the next lift on the interact button can open a new dialog.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DialogChoiceTouchListener parent;

    DialogCancelListener(DialogChoiceTouchListener dialogChoiceTouchListener) {
        this.parent = dialogChoiceTouchListener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        GLiveMain.dialogShowing = false;
    }
}
