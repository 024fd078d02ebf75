package com.solsatra.android.ANMP.GloftM3HM;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Interact choices when the player has a friend request from this player: "Answer friend request"
 * asks accept or decline and FriendInviteClickListener sends the answer.
 */
final class FirstChoicesClickListener implements DialogInterface.OnClickListener {
    final DialogChoiceTouchListener parent;

    FirstChoicesClickListener(DialogChoiceTouchListener dialogChoiceTouchListener) {
        this.parent = dialogChoiceTouchListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Choosing an item closes the dialog without cancelling it.
        GLiveMain.dialogShowing = false;
        // Item 0 opens a second dialog on the screen's activity context. FriendInviteClickListener
        // gets this listener so it can reach the screen and friendId.
        if (which == 0) {
            new AlertDialog.Builder(this.parent.activity.dialogContext)
                    .setTitle(R.string.glive_answer_title)
                    .setItems(R.array.glive_answer_choices, new FriendInviteClickListener(this))
                    .show();
        }
    }
}
