/*
 * When run, builds and shows the dialog described by the stored builder, so a prepared dialog can
 * be posted to the UI thread as a Runnable.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.app.AlertDialog;

final class DialogShowRunnable implements Runnable {
    final AlertDialog.Builder builder;

    DialogShowRunnable(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public final void run() {
        this.builder.show();
    }
}
