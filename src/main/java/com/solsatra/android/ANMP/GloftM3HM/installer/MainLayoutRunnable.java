/*
 * Sets the installer's content view to the gi_main layout and ignores any exception thrown while
 * inflating or setting it.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer;

import com.solsatra.android.ANMP.GloftM3HM.R;

final class MainLayoutRunnable implements Runnable
{
    final GameInstaller installer;
    
    MainLayoutRunnable(final GameInstaller installer) {
        this.installer = installer;
    }
    
    @Override
    public final void run() {
        try {
            this.installer.setContentView(R.layout.gi_main);
        }
        catch (Exception ex) {}
    }
}
