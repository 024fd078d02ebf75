/*
 * Shows a long, centred toast built from the gi_layout_download_toast_message layout, with the
 * given message and, when one is given, a title. The view comes from the installer's layout
 * inflater.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solsatra.android.ANMP.GloftM3HM.R;

final class ToastRunnable implements Runnable
{
    final GameInstaller installer;
    final String message;
    final String title;
    
    ToastRunnable(final GameInstaller installer, final String message, final String title) {
        this.installer = installer;
        this.message = message;
        this.title = title;
    }
    
    @Override
    public final void run() {
        final View layout = this.installer.getLayoutInflater().inflate(R.layout.gi_layout_download_toast_message, (ViewGroup)this.installer.findViewById(R.id.toast_layout));
        ((TextView)layout.findViewById(R.id.data_downloader_toast_message)).setText(this.message);
        // A null title leaves the layout's own title text unchanged.
        if (this.title != null) {
            ((TextView)layout.findViewById(R.id.data_downloader_toast_title)).setText(this.title);
        }
        // The toast is created with the application context, not with the installer itself.
        final Toast toast = new Toast(this.installer.getApplicationContext());
        // Gravity CENTER with zero offsets places the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
