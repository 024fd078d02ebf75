/*
 * Handles IME editor actions, such as Done, for the host's text field. It first restores immersive
 * mode through LowProfileListener. It then passes the view, action id and key event to the host's
 * nativeonEditorAction, whose result tells the framework whether the action was consumed.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.view.KeyEvent;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.LowProfileListener;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final GloftM3HM host;

    EditorActionListener(GloftM3HM gloftM3HM) {
        this.host = gloftM3HM;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        LowProfileListener.ActivateImmersiveMode(GloftM3HM.activity);
        return this.host.nativeonEditorAction(textView, actionId, keyEvent);
    }
}
