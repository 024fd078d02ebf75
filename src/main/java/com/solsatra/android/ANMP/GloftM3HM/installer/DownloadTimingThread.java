/*
 * Background thread that calls finish on each of the installer's download components in list
 * order, one after another, and then stops the analytics timer for total download time.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer;

import com.solsatra.android.ANMP.GloftM3HM.installer.utils.DownloadComponent;
import com.solsatra.android.ANMP.GloftM3HM.utils.GoogleAnalyticsConstants;
import com.solsatra.android.ANMP.GloftM3HM.utils.GoogleAnalyticsTracker;

import java.util.Iterator;

final class DownloadTimingThread extends Thread
{
    final GameInstaller installer;
    
    DownloadTimingThread(final GameInstaller installer) {
        super();
        this.installer = installer;
    }
    
    @Override
    public final void run() {
        final Iterator<DownloadComponent> iterator = this.installer.downloadComponents.iterator();
        while (iterator.hasNext()) {
            iterator.next().finish();
        }
        // A required size of zero or less skips the stop call, so no total download time is
        // reported.
        if (GameInstaller.m_iRealRequiredSize > 0L) {
            GoogleAnalyticsTracker.stopTimingTracking("Installer", System.currentTimeMillis(), "Total Download Time", GoogleAnalyticsConstants.Label.TOTAL_DOWNLOAD_TIME);
        }
    }
}
