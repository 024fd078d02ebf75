/*
 * Runs the installer's checkFiles as a Runnable and discards any exception it throws, so a failed
 * check ends the task without a report.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer;

final class GameInstallerTask implements Runnable
{
    final GameInstaller installer;
    
    GameInstallerTask(final GameInstaller installer) {
        this.installer = installer;
    }
    
    @Override
    public final void run() {
        try {
            this.installer.checkFiles();
        }
        catch (Exception ex) {}
    }
}
