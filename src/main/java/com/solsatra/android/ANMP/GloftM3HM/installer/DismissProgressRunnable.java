/*
 * Closes the installer's shared progress dialog if one is open and clears the field, so later null
 * checks see no dialog.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer;

final class DismissProgressRunnable implements Runnable
{
    final GameInstaller installer;
    
    DismissProgressRunnable(final GameInstaller installer) {
        this.installer = installer;
    }
    
    @Override
    public final void run() {
        // If dismiss throws, the exception is swallowed and the field keeps its old dialog.
        try {
            if (this.installer.progressDialog != null) {
                this.installer.progressDialog.dismiss();
                this.installer.progressDialog = null;
            }
        }
        catch (Exception ex) {}
    }
}
