/*
 * Gives the add-friend image button a pressed or released look by swapping its background drawable
 * as a touch goes down, moves and lifts. A lift inside the button's bounds loads the friend-adding
 * page into GLiveMain's shared web view and gives that view focus.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class AddFriendTouchListener implements View.OnTouchListener {
    final GLiveMain activity;

    AddFriendTouchListener(GLiveMain gLiveMain) {
        this.activity = gLiveMain;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        boolean handled = true;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((ImageButton) view).setBackgroundResource(R.drawable.add_on);
                break;
            case MotionEvent.ACTION_UP:
                // Touch coordinates are relative to the view, so a lift at x = -3, or past
                // getWidth(), counts as outside and loads nothing. The button keeps whichever
                // drawable the last down or move set.
                if (!(x < 0.0f || x > ((float) view.getWidth()) || y < 0.0f || y > ((float) view.getHeight()))) {
                    ((ImageButton) view).setBackgroundResource(R.drawable.add);
                    GLiveMain.webView.loadUrl("http://social.example/glive/friends/add-friends/");
                    GLiveMain.webView.requestFocus();
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (x < 0.0f || x > ((float) view.getWidth()) || y < 0.0f || y > ((float) view.getHeight())) {
                    ((ImageButton) view).setBackgroundResource(R.drawable.add);
                    break;
                } else {
                    ((ImageButton) view).setBackgroundResource(R.drawable.add_on);
                    break;
                }
            // Any other action returns false, reporting the touch as not consumed.
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
