/*
 * Consumes every key event sent to the progress dialog, back included, by returning true, so the
 * user cannot close or cancel it by key.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ProgressKeyBlockListener implements DialogInterface.OnKeyListener
{
    final GameInstaller installer;
    
    ProgressKeyBlockListener(final GameInstaller installer) {
        this.installer = installer;
    }
    
    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        return true;
    }
}
