/*
 * Swallows every key press on a dialog: onKey returns true for any key, so the dialog's own key
 * handling, including back to cancel, never runs.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyBlockListener implements DialogInterface.OnKeyListener
{
    final GameInstaller installer;
    
    DialogKeyBlockListener(final GameInstaller installer) {
        this.installer = installer;
    }
    
    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        return true;
    }
}
