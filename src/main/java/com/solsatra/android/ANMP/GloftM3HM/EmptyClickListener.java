/*
 * Dialog click listener that does nothing, so a press on its button only closes the dialog, as the
 * button does by default.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    EmptyClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
