/*
 * Acts as a small state machine that makes sure the game's data files are present before the game
 * runs. A background GameInstallerTask runs checkFiles, which works out what is missing, the size
 * and the free space, and picks the next state. goToState redraws the screen on the UI thread, and
 * onButton moves between states according to the current state and the button pressed. A download
 * thread fetches, verifies and then either starts the game or shows the damaged-download dialog.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;
import com.solsatra.android.ANMP.GloftM3HM.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.ANMP.GloftM3HM.R;
import com.solsatra.android.ANMP.GloftM3HM.installer.utils.Defs;
import com.solsatra.android.ANMP.GloftM3HM.installer.utils.DownloadComponent;
import com.solsatra.android.ANMP.GloftM3HM.utils.GoogleAnalyticsTracker;
import com.solsatra.android.ANMP.GloftM3HM.utils.InstallerEvents;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Checks that the game's two data files are in the SD folder; when they are not, asks, downloads
 * them from the data server (the address is the setting Defs.DATA_SERVER_SETTING), verifies them and
 * lets the game start. Each screen is a state drawn by InstallerStateUpdater; GloftM3HM reads
 * sbStarted (start the game) and sbFinished (close) when it resumes.
 */
public class GameInstaller extends Activity implements Runnable
{
    public static boolean sbStarted;
    public static boolean sbFinished;
    public static String mPreferencesName = "GameInstallerPrefs";
    public static final String INSTALLER_ADS_URL = "http://ads.installer.example/downloading?game=#GAME#&lang=#LANG#&id=#ID#";
    /**
     * Static, so it is shared by all installer instances; it holds the same byte total as
     * totalDownloadSize from the last size check.
     */
    static long m_iRealRequiredSize;
    
    private static final int DIALOG_DOWNLOAD_DAMAGED = 1;
    // Shown by an update check, which this installer has no protocol for.
    static final int DIALOG_NEW_VERSION = 5;
    
    int currentLayoutId;
    /**
     * Stays -1 until the first state is drawn; onButton and the progress update switch on this
     * value.
     */
    int currentState = -1;
    int previousState = -1;
    // 0: Wi-Fi or mobile data; 1 (Wi-Fi only) and 2 (a carrier's own offer) come from a carrier list.
    int networkMode;
    int messageResId;
    // in MB
    long requiredSpace;
    long availableSpace;
    // in bytes
    long totalDownloadSize;
    int updateCheckResult;
    boolean autoContinueAfterDownload;
    int progressTextMode;
    ProgressDialog progressDialog;
    final ArrayList<DownloadComponent> downloadComponents = new ArrayList<DownloadComponent>();
    private final ArrayList<Button> activeButtons = new ArrayList<Button>();
    /**
     * Both flags are volatile because the UI thread writes them while the check and download
     * threads read them.
     */
    private volatile boolean downloadCancelled;
    private volatile boolean waitingForWifi;
    
    final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            onButton(view.getId());
        }
    };
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        C2DMAndroidUtils.InstallerInit(this);
        C2DMAndroidUtils.InstallerOnCreate(getIntent());
        // Runs synchronously on the UI thread so that the layout exists before the check thread
        // starts changing states.
        new MainLayoutRunnable(this).run();
        new Thread(new GameInstallerTask(this)).start();
    }
    
    /** Goes to a state: clears the active buttons and runs InstallerStateUpdater on the UI thread. */
    static void goToState(final GameInstaller installer, final int state) {
        installer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is emptied before the updater draws the new state, so buttons of the
                // old state are not kept.
                installer.activeButtons.clear();
                new InstallerStateUpdater(installer, R.layout.gi_main, state, installer).run();
            }
        });
    }
    
    /** Shows or hides a button. */
    static void showButton(final GameInstaller installer, final int id, final boolean visible) {
        installer.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    /** Shows or hides a progress bar. */
    static void showProgressBar(final GameInstaller installer, final int id, final boolean visible) {
        showButton(installer, id, visible);
    }
    
    /** Before the store page opens: the game closes when the installer ends. */
    static void setFinished(final GameInstaller installer) {
        sbFinished = true;
    }
    
    ArrayList<Button> getActiveButtons() {
        return activeButtons;
    }
    
    String formatString(final int resId, final String placeholder, final String value) {
        return getString(resId).replace(placeholder == null ? "{SIZE}" : placeholder, value);
    }
    
    /** Storage 0, the SD card, is missing when it is not mounted. */
    boolean isStorageMissing(final int storage) {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    /** Tracked when state 4 (download later) is entered, not when it is redrawn. */
    void onDownloadLaterShown() {
        GoogleAnalyticsTracker.trackEvent(InstallerEvents.installer, "Download Later", null, null);
    }
    
    /** A dialog closed without going on: the later screen. */
    void onDialogFinished() {
        goToState(this, 4);
    }
    
    /** A dialog confirmed, or a retry: the check runs again. */
    void confirmDialog() {
        // Starts a new thread each time; turnOnWifi depends on this thread waiting for Wi-Fi
        // inside checkFiles.
        new Thread(new GameInstallerTask(this)).start();
    }
    
    /** Dialog 5 (new version) turned down: the game starts with the data it has. */
    void confirmSpecialDialog() {
        C2DMAndroidUtils.InstallerOnFinish();
        sbStarted = true;
        finish();
    }
    
    @Override
    protected Dialog onCreateDialog(final int id) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this).setOnKeyListener(new DialogKeyBlockListener(this));
        // Every other id, including the damaged-download id, gets the damaged-download dialog.
        if (id == DIALOG_NEW_VERSION) {
            return builder.setMessage(R.string.STATE_CONFIRM_UPDATE).setPositiveButton(R.string.OK, new MarketLinkClickListener(this, id)).setNeutralButton(R.string.LATER, new DismissDialogListener(this, id)).setNegativeButton(R.string.CANCEL, new RemoveDialogListener(this, id)).create();
        }
        return builder.setMessage(R.string.DOWNLOAD_DAMAGED).setPositiveButton(R.string.OK, new RemoveDialogListener(this, id)).setNegativeButton(R.string.LATER, new DismissDialogContinueListener(this, id)).create();
    }
    
    /** The download progress, in KiB, on the downloading screen (posted by the download). */
    @Override
    public void run() {
        long done = 0L;
        for (final DownloadComponent component : downloadComponents) {
            // Sums the bytes of all files. Shifting by 10 gives KiB, so 3 MiB (3145728 bytes)
            // shows as 3072.
            done += component.getDownloadedSize();
        }
        // Updates posted outside the downloading state are ignored, so a late post after a cancel
        // does not bring the bar back.
        if (currentState == 5) {
            ((ProgressBar)findViewById(R.id.data_downloader_linear_progress_bar)).setProgress((int)(done >> 10));
            showProgressBar(this, R.id.data_downloader_linear_progress_bar, true);
        }
    }
    
    /** The installer's step, run by GameInstallerTask on its own thread. */
    void checkFiles() throws Exception {
        if (waitingForWifi) {
            // Polls every 500 ms for about SECTION_TIMEOUT milliseconds and stops early once Wi-Fi
            // connects or the wait is cancelled.
            for (int i = 0; i < Defs.SECTION_TIMEOUT / 500 && waitingForWifi && !isConnected(ConnectivityManager.TYPE_WIFI); i++) {
                Thread.sleep(500L);
            }
            // The wait was cancelled from the waiting screen, which has already moved to another
            // state, so nothing more is drawn here.
            if (!waitingForWifi) {
                return;
            }
            waitingForWifi = false;
            if (!isConnected(ConnectivityManager.TYPE_WIFI)) {
                goToState(this, 23);
                return;
            }
        }
        goToState(this, 0);
        final String folder = GloftM3HM.getSDFolder();
        final String server = getSharedPreferences(mPreferencesName, MODE_PRIVATE).getString(Defs.DATA_SERVER_SETTING, Defs.DATA_SERVER_DEFAULT);
        downloadComponents.clear();
        // Only files that do not exist are queued; a file already on the card is never downloaded
        // again.
        for (final String name : new String[] { GloftM3HM.getZipName(), GloftM3HM.getPatchFileLocation() }) {
            if (!new File(folder, name).exists()) {
                downloadComponents.add(new DownloadComponent(server, folder, name));
            }
        }
        // With nothing missing, the game starts straight away and no questions are shown.
        if (downloadComponents.isEmpty()) {
            C2DMAndroidUtils.InstallerOnFinish();
            sbStarted = true;
            finish();
            return;
        }
        if (!isConnected(-1)) {
            goToState(this, 3);
            return;
        }
        totalDownloadSize = 0L;
        try {
            // getSize may need the server; a failure for any file aborts the whole check with the
            // error state.
            for (final DownloadComponent component : downloadComponents) {
                totalDownloadSize += component.getSize();
            }
        }
        catch (IOException ex) {
            goToState(this, 17);
            return;
        }
        m_iRealRequiredSize = totalDownloadSize;
        // Converts to MiB and always adds one; for example, 157286400 bytes (150 MiB) requires 151
        // MiB.
        requiredSpace = (totalDownloadSize >> 20) + 1L;
        if (!isStorageMissing(0)) {
            new File(folder).mkdirs();
            final StatFs statFs = new StatFs(folder);
            // The cast to long comes before the multiply, so 2,000,000 blocks of 4096 bytes do not
            // overflow int. The result is in MiB.
            availableSpace = (long)statFs.getAvailableBlocks() * statFs.getBlockSize() >> 20;
        }
        // Missing storage is tested again because availableSpace is not updated when the card is
        // absent.
        if (isStorageMissing(0) || availableSpace < requiredSpace) {
            goToState(this, 18);
            return;
        }
        // On Wi-Fi the download offer is shown; otherwise the screen offering to turn Wi-Fi on is
        // shown.
        goToState(this, isConnected(ConnectivityManager.TYPE_WIFI) ? 10 : 9);
    }
    
    /** Whether the network of that type (-1: any) is connected. */
    private boolean isConnected(final int type) {
        final ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo info = type < 0 ? manager.getActiveNetworkInfo() : manager.getNetworkInfo(type);
        return info != null && info.isConnected();
    }
    
    private void onButton(final int id) {
        // Only the yes button is told apart, except in the no-network state, which also checks
        // cancel.
        final boolean yes = id == R.id.data_downloader_yes;
        switch (currentState) {
            case 1:
            case 10:
                if (yes) {
                    startDownload();
                    return;
                }
                goToState(this, 4);
                return;
            case 9:
                if (yes) {
                    turnOnWifi();
                    return;
                }
                goToState(this, 1);
                return;
            // In the no-network state, yes turns Wi-Fi on and cancel gives up; any other button
            // retries the check over mobile data if that is connected.
            case 3:
                if (yes) {
                    turnOnWifi();
                }
                else if (id == R.id.data_downloader_cancel) {
                    goToState(this, 4);
                }
                else if (isConnected(ConnectivityManager.TYPE_MOBILE)) {
                    confirmDialog();
                }
                else {
                    goToState(this, 16);
                }
                return;
            case 16:
            case 17:
            case 23:
                if (yes) {
                    confirmDialog();
                    return;
                }
                goToState(this, 4);
                return;
            // Any button stops the Wi-Fi wait; the waiting thread then sees the cleared flag and
            // returns without drawing a state.
            case 20:
                waitingForWifi = false;
                goToState(this, 3);
                return;
            // Any button on the downloading screen asks for confirmation and does not stop the
            // download.
            case 5:
                goToState(this, 7);
                return;
            case 7:
                if (yes) {
                    // The flag is set before the components are finished, so that the failing
                    // download thread does not then show the error state.
                    downloadCancelled = true;
                    for (final DownloadComponent component : downloadComponents) {
                        component.finish();
                    }
                    goToState(this, 4);
                    return;
                }
                goToState(this, 5);
                return;
            case 21:
                C2DMAndroidUtils.InstallerOnFinish();
                sbStarted = true;
                finish();
                return;
            // Both the later screen and the out-of-space screen close the installer and mark the
            // game to close as well.
            case 4:
            case 18:
                sbFinished = true;
                finish();
                return;
        }
    }
    
    private void turnOnWifi() {
        ((WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE)).setWifiEnabled(true);
        // Set before the check thread starts, so that checkFiles waits for Wi-Fi instead of
        // checking straight away.
        waitingForWifi = true;
        goToState(this, 20);
        confirmDialog();
    }
    
    private void startDownload() {
        downloadCancelled = false;
        C2DMAndroidUtils.InstallerOnDownload(this);
        goToState(this, 5);
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadFiles();
            }
        }).start();
    }
    
    private void downloadFiles() {
        GoogleAnalyticsTracker.trackEvent(InstallerEvents.installer, InstallerEvents.startDownload, null, null);
        try {
            for (final DownloadComponent component : downloadComponents) {
                // Cancellation is checked between files; a file already downloading is stopped by
                // the finish calls made from the cancel button.
                if (downloadCancelled) {
                    return;
                }
                runOnUiThread(new ToastRunnable(this, component.getFileName(), getString(R.string.DOWNLOADING)));
                component.download(this);
            }
            if (downloadCancelled) {
                return;
            }
            final DownloadTimingThread timing = new DownloadTimingThread(this);
            timing.start();
            // join makes this thread wait for the timing thread to end before verification starts.
            timing.join();
        }
        catch (Exception ex) {
            for (final DownloadComponent component : downloadComponents) {
                component.finish();
            }
            // When the user has cancelled, the later screen has already been drawn, so the error
            // state is not shown over it.
            if (!downloadCancelled) {
                goToState(this, 17);
            }
            return;
        }
        goToState(this, 22);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = ProgressDialog.show(GameInstaller.this, null, getString(R.string.VERIFYING), true, false);
                progressDialog.setOnKeyListener(new ProgressKeyBlockListener(GameInstaller.this));
            }
        });
        boolean verified = true;
        for (final DownloadComponent component : downloadComponents) {
            // The non-short-circuit &= verifies every file even after one has failed.
            verified &= component.verify();
        }
        // The progress dialog is dismissed before the damaged dialog or the finished state, so the
        // two dialogs never overlap.
        runOnUiThread(new DismissProgressRunnable(this));
        if (!verified) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(DIALOG_DOWNLOAD_DAMAGED);
                }
            });
            return;
        }
        GoogleAnalyticsTracker.trackEvent(InstallerEvents.installer, InstallerEvents.finishDownload, null, null);
        goToState(this, 21);
        // Without auto-continue, the finished state waits for a button, which then starts the
        // game.
        if (autoContinueAfterDownload) {
            C2DMAndroidUtils.InstallerOnFinish();
            sbStarted = true;
            finish();
        }
    }
}
