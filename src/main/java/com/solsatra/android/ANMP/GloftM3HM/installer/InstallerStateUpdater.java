/*
 * Redraws the installer screen for one numbered state. It sets the given layout, shifts the old
 * currentState into previousState when the state really changes, and then, per state, fills the
 * main text, relabels or hides the yes, no and cancel buttons and adds the buttons that should
 * react to the installer's active button list. After the switch, every button in that list gets
 * the installer's shared buttonClickListener. Any exception while drawing sends the installer to
 * state 21 instead, and the listener wiring is skipped for that run.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftM3HM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftM3HM.R;
import com.solsatra.android.ANMP.GloftM3HM.installer.utils.Tracker;

import java.util.Iterator;
import java.util.Locale;

final class InstallerStateUpdater implements Runnable
{
    /**
     * Installer whose content view, state fields and active button list this runnable changes.
     */
    final GameInstaller installer;
    /**
     * Layout set as the content view before any widget is looked up, so each case finds its views
     * in this layout.
     */
    final int layoutResId;
    /**
     * Target state number; it selects the case below and becomes currentState.
     */
    final int state;
    /**
     * Context passed as the format argument to most getString calls below.
     */
    final Context context;
    
    InstallerStateUpdater(final GameInstaller installer, final int layoutResId, final int state, final Context context) {
        this.installer = installer;
        this.layoutResId = layoutResId;
        this.state = state;
        this.context = context;
    }
    
    @Override
    public final void run() {
        try {
            // The layout id is stored before setContentView, so it is already set if inflation
            // throws and the catch below takes over.
            this.installer.currentLayoutId = this.layoutResId;
            this.installer.setContentView(this.layoutResId);
            // Redrawing the current state leaves previousState alone; only a real change moves
            // currentState into previousState. Example: going from 28 to 4 makes previousState 28,
            // and a second draw of 4 keeps it 28, so state 4 keeps showing the same message.
            final boolean stateChanged = this.state != this.installer.currentState;
            if (stateChanged) {
                this.installer.previousState = this.installer.currentState;
                this.installer.currentState = this.state;
            }
            // Each case sets the main text and decides the buttons: buttons added to the active
            // list get the click listener after the switch, and showButton with false hides the
            // rest. A state with no case here only gets the new layout.
            switch (this.state) {
                // Shows CHECKING_REQUIRED_FILES with all three buttons hidden, so nothing on the
                // screen can be clicked.
                case 0: {
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_yes, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_no, false);
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.CHECKING_REQUIRED_FILES, new Object[] { this.context }));
                    break;
                }
                // Yes/no question. Network mode 2 uses its own single string; any other mode joins
                // the question and the extra text with a newline.
                case 1: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    if (this.installer.networkMode == 2) {
                        ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.DOWNLOAD_FILES_THROUGH_CARRIER_QUESTION_3G_ORANGE_IL, new Object[] { this.context }));
                        break;
                    }
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.DOWNLOAD_FILES_THROUGH_CARRIER_QUESTION, new Object[] { this.context }) + "\n" + this.installer.getString(R.string.DOWNLOAD_FILES_THROUGH_CARRIER_EXTRA, new Object[] { this.context }));
                    break;
                }
                // Only cancel is active while the WAIT_WHILE_ACTIVATING_WIFI text is shown.
                case 20: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_cancel));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_yes, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_no, false);
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.WAIT_WHILE_ACTIVATING_WIFI, new Object[] { this.context }));
                    break;
                }
                // Yes/no with the STATE_CONFIRM_UPDATE text and cancel hidden.
                case 2: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.STATE_CONFIRM_UPDATE, new Object[] { this.context }));
                    break;
                }
                // All three buttons are active and relabelled: yes becomes RETRY_WIFI, no becomes
                // CARRIER and cancel becomes CANCEL. In network mode 2 the no label and the main
                // text set here are then overwritten.
                case 3: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    ((Button)this.installer.findViewById(R.id.data_downloader_yes)).setText(this.installer.getString(R.string.RETRY_WIFI, new Object[] { this.context }));
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_no));
                    ((Button)this.installer.findViewById(R.id.data_downloader_no)).setText(this.installer.getString(R.string.CARRIER, new Object[] { this.context }));
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_cancel));
                    ((Button)this.installer.findViewById(R.id.data_downloader_cancel)).setText(this.installer.getString(R.string.CANCEL, new Object[] { this.context }));
                    if (this.installer.networkMode == 2) {
                        ((Button)this.installer.findViewById(R.id.data_downloader_no)).setText(this.installer.getString(R.string.USE_3G_ORANGE_IL, new Object[] { this.context }));
                        ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.ERROR_NO_WIFI_DETECTED_3G_ORANGE_IL, new Object[] { this.context }));
                        break;
                    }
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.ERROR_NO_WIFI_DETECTED, new Object[] { this.context }));
                    break;
                }
                // Yes and no are relabelled OK and CANCEL and cancel is hidden. Mode 2 uses the
                // same no-Wi-Fi text as state 3 in mode 2; other modes use the _2 variant.
                case 23: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    ((Button)this.installer.findViewById(R.id.data_downloader_yes)).setText(this.installer.getString(R.string.OK, new Object[] { this.context }));
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_no));
                    ((Button)this.installer.findViewById(R.id.data_downloader_no)).setText(this.installer.getString(R.string.CANCEL, new Object[] { this.context }));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    if (this.installer.networkMode == 2) {
                        ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.ERROR_NO_WIFI_DETECTED_3G_ORANGE_IL, new Object[] { this.context }));
                        break;
                    }
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.ERROR_NO_WIFI_DETECTED_2, new Object[] { this.context }));
                    break;
                }
                // States 7 and 28 draw the same cancel question. They differ only in what state 4
                // shows afterwards, because state 4 tests whether previousState is 28.
                case 7:
                case 28: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.DOWNLOAD_FILE_CANCEL_QUESTION, new Object[] { this.context }));
                    break;
                }
                // Yes/no with STATE_CONNECT_FAIL and cancel hidden.
                case 17: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.STATE_CONNECT_FAIL, new Object[] { this.context }));
                    break;
                }
                case 15: {
                    // Tracked only when the state is entered, not when it is redrawn.
                    if (stateChanged) {
                        Tracker.UnsupportedDeviceTracker();
                    }
                    // Only an OK button remains. The main text uses the single-argument getString,
                    // with no context format argument, unlike most cases here.
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    ((Button)this.installer.findViewById(R.id.data_downloader_yes)).setText(this.installer.getString(R.string.OK, new Object[] { this.context }));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_no, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.MKP_DEVICE_NOT_SUPPORTED_CODE_DOWNLOAD));
                    break;
                }
                // The message resource is whatever messageResId holds when this runs; formatString
                // receives the {GAME_NAME} token and the app name to put into it.
                case 13: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    ((Button)this.installer.findViewById(R.id.data_downloader_yes)).setText(this.installer.getString(R.string.OK, new Object[] { this.context }));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_no, false);
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.formatString(this.installer.messageResId, "{GAME_NAME}", this.installer.getString(R.string.app_name)));
                    break;
                }
                case 18: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    ((Button)this.installer.findViewById(R.id.data_downloader_yes)).setText(this.installer.getString(R.string.OK, new Object[] { this.context }));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_no, false);
                    // With storage missing, the whole required space is reported; otherwise only
                    // the shortfall is. Example: requiredSpace 500 and availableSpace 320 give
                    // 180. The same isStorageMissing(0) test also picks the message resource
                    // below.
                    long spaceValue;
                    if (this.installer.isStorageMissing(0)) {
                        spaceValue = this.installer.requiredSpace;
                    }
                    else {
                        spaceValue = this.installer.requiredSpace - this.installer.availableSpace;
                    }
                    final int stringResId = this.installer.isStorageMissing(0) ? R.string.NO_EXTERNAL_STORAGE_FOUND : R.string.NO_ENOUGH_SPACE_AVAILABLE;
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.formatString(stringResId, null, "" + spaceValue));
                    break;
                }
                case 27: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_cancel));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_yes, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_no, false);
                    // Cancel is the only active button during extraction.
                    final ProgressBar progressBar = (ProgressBar)this.installer.findViewById(R.id.data_downloader_linear_progress_bar);
                    // The maximum is in 1024-byte units plus one, so it is at least 1 even for an
                    // empty download. Example: totalDownloadSize 5,000,000 gives 4882 + 1 = 4883.
                    progressBar.setMax((int)(this.installer.totalDownloadSize / 1024L + 1L));
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(R.string.EXTRACTING);
                    // The separate progress text is hidden while extracting.
                    this.installer.findViewById(R.id.data_downloader_progress_text).setVisibility(View.INVISIBLE);
                    break;
                }
                // The main text set first is the default. Modes 1 and 2 replace it, mode 0 keeps
                // it and only relabels the buttons, and any other mode keeps both the default text
                // and the default labels.
                case 9: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.DOWNLOAD_FILES_NO_WIFI_QUESTION, new Object[] { this.context }));
                    GameInstaller.showProgressBar(this.installer, R.id.data_downloader_progress_bar, false);
                    // Mode 1 turns no into LATER and uses the minimal no-Wi-Fi text.
                    if (this.installer.networkMode == 1) {
                        ((Button)this.installer.findViewById(R.id.data_downloader_no)).setText(this.installer.getString(R.string.LATER, new Object[] { this.context }));
                        ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.ERROR_NO_WIFI_DETECTED_MINIMAL, new Object[] { this.context }));
                        break;
                    }
                    if (this.installer.networkMode == 0) {
                        ((Button)this.installer.findViewById(R.id.data_downloader_no)).setText(this.installer.getString(R.string.USE_3G, new Object[] { this.context }));
                        ((Button)this.installer.findViewById(R.id.data_downloader_yes)).setText(this.installer.getString(R.string.USE_WIFI, new Object[] { this.context }));
                        break;
                    }
                    // Mode 2 relabels both buttons and swaps in its own question text.
                    if (this.installer.networkMode == 2) {
                        ((Button)this.installer.findViewById(R.id.data_downloader_no)).setText(this.installer.getString(R.string.USE_3G_ORANGE_IL, new Object[] { this.context }));
                        ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.DOWNLOAD_FILES_NO_WIFI_QUESTION_3G_ORANGE_IL, new Object[] { this.context }));
                        ((Button)this.installer.findViewById(R.id.data_downloader_yes)).setText(this.installer.getString(R.string.USE_WIFI, new Object[] { this.context }));
                        break;
                    }
                    break;
                }
                case 10: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    final TextView textView = (TextView)this.installer.findViewById(R.id.data_downloader_main_text);
                    // required size in megabytes, rounded up
                    final int requiredMegabytes = (int)((GameInstaller.m_iRealRequiredSize >> 20) + 1L);
                    // Example: 100,000,000 bytes >> 20 is 95, which gives 96. An exact 150 MiB
                    // (157,286,400 bytes) still gives 151, because one is added in every case.
                    textView.setText(this.installer.formatString(R.string.DOWNLOAD_FILES_QUESTION, null, "" + requiredMegabytes));
                    break;
                }
                // Single OK button; the text depends both on the network mode and on the state the
                // user came from.
                case 4: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    ((Button)this.installer.findViewById(R.id.data_downloader_yes)).setText(this.installer.getString(R.string.OK, new Object[] { this.context }));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_no, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    // Arriving from state 28 selects the minimal message even in mode 2, because
                    // this test comes before the mode 2 branch.
                    if (this.installer.networkMode == 1 || this.installer.previousState == 28) {
                        ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.DOWNLOAD_ANYTIME_MESSAGE_MINIMAL, new Object[] { this.context }));
                    }
                    else if (this.installer.networkMode == 2) {
                        ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.DOWNLOAD_ANYTIME_MESSAGE_3G_ORANGE_IL, new Object[] { this.context }));
                    }
                    else {
                        ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.DOWNLOAD_ANYTIME_MESSAGE, new Object[] { this.context }));
                    }
                    // onDownloadLaterShown runs only when state 4 is entered, not when it is
                    // redrawn.
                    if (stateChanged) {
                        this.installer.onDownloadLaterShown();
                        break;
                    }
                    break;
                }
                // Yes/no with ERROR_NO_CARRIER_DATA_DETECTED and cancel hidden.
                case 16: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.ERROR_NO_CARRIER_DATA_DETECTED, new Object[] { this.context }));
                    break;
                }
                // Cancel only. The linear bar's maximum uses the same 1024-unit-plus-one formula
                // as state 27.
                case 5: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_cancel));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_yes, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_no, false);
                    ((ProgressBar)this.installer.findViewById(R.id.data_downloader_linear_progress_bar)).setMax((int)(this.installer.totalDownloadSize / 1024L + 1L));
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.DONT_TURN_OFF_YOUR_PHONE, new Object[] { this.context }));
                    final TextView progressText = (TextView)this.installer.findViewById(R.id.data_downloader_progress_text);
                    // The progress text starts hidden. Mode 1 still writes its text while it stays
                    // hidden.
                    progressText.setVisibility(View.INVISIBLE);
                    // Outside mode 1, progressTextMode 1 replaces the main text with
                    // DONT_TURN_OFF_YOUR_PHONE_WIFI, formatted with the same rounded-up megabyte
                    // count as state 10.
                    if (this.installer.networkMode == 1) {
                        progressText.setText(this.installer.getString(R.string.DONT_TURN_OFF_YOUR_PHONE_WIFI, new Object[] { this.context }));
                    }
                    else if (this.installer.progressTextMode == 1) {
                        ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.formatString(R.string.DONT_TURN_OFF_YOUR_PHONE_WIFI, null, "" + (int)((GameInstaller.m_iRealRequiredSize >> 20) + 1L)));
                    }
                    else {
                        this.installer.findViewById(R.id.data_downloader_main_text);
                    }
                    final WebView webView = (WebView)this.installer.findViewById(R.id.data_downloader_webview);
                    // The client is set before loadUrl, so it already applies to this page load.
                    webView.setWebViewClient(new InstallerWebViewClient(this.installer));
                    // JavaScript is enabled before the page below is loaded.
                    webView.getSettings().setJavaScriptEnabled(true);
                    final String deviceId = Device.getDeviceId();
                    // map the system language to one the ads page supports, defaulting to English
                    String language = Locale.getDefault().getLanguage().toLowerCase();
                    // Korean is sent as kr instead of the system code ko. de, es, fr, it, ja, pt
                    // and zh pass through unchanged, and anything else, for example ru, becomes
                    // en.
                    if (language.equals("ko")) {
                        language = "kr";
                    }
                    else if (!language.equals("de") && !language.equals("es") && !language.equals("fr") && !language.equals("it") && !language.equals("ja") && !language.equals("pt") && !language.equals("zh")) {
                        language = "en";
                    }
                    // The template's #GAME#, #LANG# and #ID# placeholders are filled in turn, with
                    // the device id passed through Encrypter.crypt first, and &enc=1 is appended
                    // after all replacements.
                    webView.loadUrl(GameInstaller.INSTALLER_ADS_URL.replace("#GAME#", "M3HM").replace("#LANG#", language).replace("#ID#", Encrypter.crypt(deviceId)) + "&enc=1");
                    // The page is loaded, but the web view stays invisible here.
                    webView.setVisibility(View.INVISIBLE);
                    break;
                }
                // OK only, with the spinner progress bar hidden. updateCheckResult 29 shows
                // STATE_NO_NEW_VERSION and stops there.
                case 21: {
                    this.installer.getActiveButtons().add((Button)this.installer.findViewById(R.id.data_downloader_yes));
                    ((Button)this.installer.findViewById(R.id.data_downloader_yes)).setText(this.installer.getString(R.string.OK, new Object[] { this.context }));
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_no, false);
                    GameInstaller.showProgressBar(this.installer, R.id.data_downloader_progress_bar, false);
                    if (this.installer.updateCheckResult == 29) {
                        ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.STATE_NO_NEW_VERSION, new Object[] { this.context }));
                        break;
                    }
                    boolean keepOkButton;
                    // With autoContinueAfterDownload set, keepOkButton is false: the OK button is
                    // hidden again and the spinner is shown. The button is already in the active
                    // list, so it still gets the listener while hidden.
                    if (this.installer.autoContinueAfterDownload) {
                        keepOkButton = false;
                    }
                    else {
                        keepOkButton = true;
                    }
                    if (!keepOkButton) {
                        GameInstaller.showButton(this.installer, R.id.data_downloader_yes, false);
                        GameInstaller.showProgressBar(this.installer, R.id.data_downloader_progress_bar, true);
                    }
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.DOWNLOAD_SUCCESSFULLY, new Object[] { this.context }));
                    break;
                }
                // Verifying screen: all three buttons are hidden and this case adds no button.
                case 22: {
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_yes, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_no, false);
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.VERIFYING, new Object[] { this.context }));
                    break;
                }
                // Request screen: like state 22, no button is shown or added.
                case 19: {
                    GameInstaller.showButton(this.installer, R.id.data_downloader_cancel, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_yes, false);
                    GameInstaller.showButton(this.installer, R.id.data_downloader_no, false);
                    ((TextView)this.installer.findViewById(R.id.data_downloader_main_text)).setText(this.installer.getString(R.string.STATE_SEND_REQUEST, new Object[] { this.context }));
                    break;
                }
            }
        }
        catch (Exception ex) {
            // Any failure while drawing sends the installer to state 21 and returns, so the
            // listener loop below does not run for this draw.
            GameInstaller.goToState(this.installer, 21);
            return;
        }
        try {
            // Every button in the installer's active list gets the shared buttonClickListener. A
            // failure here is ignored and leaves the remaining buttons without it.
            final Iterator<Button> iterator = this.installer.getActiveButtons().iterator();
            while (iterator.hasNext()) {
                iterator.next().setOnClickListener(this.installer.buttonClickListener);
            }
        }
        catch (Exception ex2) {}
    }
}
