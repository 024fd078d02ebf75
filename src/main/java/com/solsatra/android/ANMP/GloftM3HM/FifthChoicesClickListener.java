package com.solsatra.android.ANMP.GloftM3HM;

import android.content.DialogInterface;

/** Interact choices for a player who is no friend and has no request pending: "Send friend request". */
final class FifthChoicesClickListener implements DialogInterface.OnClickListener {
    final DialogChoiceTouchListener parent;

    FifthChoicesClickListener(DialogChoiceTouchListener dialogChoiceTouchListener) {
        this.parent = dialogChoiceTouchListener;
    }

    /**
     * Item 0 sends the request by loading its page for friendId as it stands when the choice is
     * made. Every choice clears dialogShowing first.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        GLiveMain.dialogShowing = false;
        if (which == 0) {
            GLiveMain.webView.loadUrl("http://social.example/glive/friends/request/?id=" + GLiveMain.friendId);
        }
    }
}
