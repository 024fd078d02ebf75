package com.solsatra.android.ANMP.GloftM3HM;

import android.content.DialogInterface;

final class FriendInviteClickListener implements DialogInterface.OnClickListener {
    final FirstChoicesClickListener parent;

    FriendInviteClickListener(FirstChoicesClickListener clickListener) {
        this.parent = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String replace;
        // Item 0 loads the request URL with "1" appended and item 1 with "0"; FRIEND_ID in the URL
        // is replaced by the friend id first.
        if (i == 0) {
            replace = GLiveMain.friendRequestUrl.replace("FRIEND_ID", GLiveMain.friendId);
            GLiveMain.webView.loadUrl(replace + "1");
        }
        if (i == 1) {
            replace = GLiveMain.friendRequestUrl.replace("FRIEND_ID", GLiveMain.friendId);
            GLiveMain.webView.loadUrl(replace + "0");
        }
    }
}
