/*
 * Answers a friend request chosen from a two-item dialog. It fills GLiveMain.friendId into the
 * FRIEND_ID placeholder of friendRequestUrl and loads the result in the shared web view. Item 0
 * appends "1", item 1 appends "0", and any other index does nothing.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.content.DialogInterface;

final class FriendInviteClickListener implements DialogInterface.OnClickListener {
    final FirstChoicesClickListener parent;

    FriendInviteClickListener(FirstChoicesClickListener clickListener) {
        this.parent = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String url;
        if (which == 0) {
            // For example, with template "/f/FRIEND_ID/" and friendId "42", item 0 loads
            // "/f/42/1".
            url = GLiveMain.friendRequestUrl.replace("FRIEND_ID", GLiveMain.friendId);
            GLiveMain.webView.loadUrl(url + "1");
        }
        if (which == 1) {
            url = GLiveMain.friendRequestUrl.replace("FRIEND_ID", GLiveMain.friendId);
            GLiveMain.webView.loadUrl(url + "0");
        }
    }
}
