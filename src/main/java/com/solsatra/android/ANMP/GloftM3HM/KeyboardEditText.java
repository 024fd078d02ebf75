/*
 * EditText for the host's text input. It reports keyboard dismissal to native code through the
 * host and puts the activity back into immersive mode.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.LowProfileListener;

final class KeyboardEditText extends EditText {
    final GloftM3HM host;

    KeyboardEditText(GloftM3HM gloftM3HM, Context context) {
        super(context);
        this.host = gloftM3HM;
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // back key released while the keyboard is open
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back release before the IME sees it. The host learns of
            // the dismissal as an editor action with a null view, action 0 and a null event.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.host.nativeonEditorAction(null, 0, null);
                LowProfileListener.ActivateImmersiveMode(GloftM3HM.activity);
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass still applies the key to the text. Returning false reports the key as
        // unconsumed, so handlers further up, such as the activity, also receive it.
        super.onKeyDown(keyCode, event);
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        return false;
    }

    @Override
    public final boolean onPrivateIMECommand(String action, Bundle data) {
        // Matches any private IME command whose name ends in hideSoftInputView and tells native
        // code the keyboard is gone. Normal superclass handling then continues.
        if (action.endsWith("hideSoftInputView")) {
            this.host.nativeHideKeyboard();
        }
        return super.onPrivateIMECommand(action, data);
    }
}
