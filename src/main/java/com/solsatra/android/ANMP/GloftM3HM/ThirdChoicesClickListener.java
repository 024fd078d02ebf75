package com.solsatra.android.ANMP.GloftM3HM;

import android.content.DialogInterface;

/** Interact choices when the player sent this player a friend request: "Cancel friend request". */
final class ThirdChoicesClickListener implements DialogInterface.OnClickListener {
    final DialogChoiceTouchListener parent;

    ThirdChoicesClickListener(DialogChoiceTouchListener dialogChoiceTouchListener) {
        this.parent = dialogChoiceTouchListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        GLiveMain.dialogShowing = false;
        // Item 0 withdraws the request by loading the cancel page for friendId in the shared web
        // view.
        if (which == 0) {
            GLiveMain.webView.loadUrl("http://social.example/glive/friends/cancel/?id=" + GLiveMain.friendId);
        }
    }
}
