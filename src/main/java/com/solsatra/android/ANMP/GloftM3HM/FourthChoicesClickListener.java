/*
 * Acts on a pick in a friend's interact dialog: it loads the message or remove page in the shared
 * web view, addressed by the id the page last sent through setFriend.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.content.DialogInterface;

/** Interact choices for a friend: "Send message", "Remove friend". */
final class FourthChoicesClickListener implements DialogInterface.OnClickListener {
    final DialogChoiceTouchListener parent;

    FourthChoicesClickListener(DialogChoiceTouchListener dialogChoiceTouchListener) {
        this.parent = dialogChoiceTouchListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Cleared for every pick, even an index other than 0 or 1, which loads nothing.
        GLiveMain.dialogShowing = false;
        if (which == 0) {
            GLiveMain.webView.loadUrl("http://social.example/glive/messages/new/?to=" + GLiveMain.friendId);
        }
        if (which == 1) {
            GLiveMain.webView.loadUrl("http://social.example/glive/friends/remove/?id=" + GLiveMain.friendId);
        }
    }
}
