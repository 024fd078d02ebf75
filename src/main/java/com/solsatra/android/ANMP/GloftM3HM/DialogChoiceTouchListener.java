/*
 * Drives the interact image button, swapping pressed and released drawables as a touch moves. A
 * lift inside the button opens a list dialog whose title comes from GLiveMain.dialogTitleIds,
 * indexed by GLiveMain.choiceIndex. Its items come from one of the choice tables, picked by three
 * string flags, and each table has its own click listener. GLiveMain.dialogShowing stops dialogs
 * from stacking: it is set here and cleared by DialogCancelListener. The built dialog is kept in
 * GLiveMain.interactDialog.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class DialogChoiceTouchListener implements View.OnTouchListener {
    final GLiveMain activity;
    /**
     * In each table the outer index is GLiveMain.choiceIndex, and the inner array holds the item
     * labels shown in that dialog.
     */
    final CharSequence[][] firstChoices;
    final CharSequence[][] fifthChoices;
    final CharSequence[][] fourthChoices;
    final CharSequence[][] secondChoices;
    final CharSequence[][] thirdChoices;

    DialogChoiceTouchListener(GLiveMain gLiveMain, CharSequence[][] firstChoices, CharSequence[][] secondChoices, CharSequence[][] thirdChoices, CharSequence[][] fourthChoices, CharSequence[][] fifthChoices) {
        this.activity = gLiveMain;
        this.firstChoices = firstChoices;
        this.secondChoices = secondChoices;
        this.thirdChoices = thirdChoices;
        this.fourthChoices = fourthChoices;
        this.fifthChoices = fifthChoices;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        boolean handled = true;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((ImageButton) view).setBackgroundResource(R.drawable.interact_new_on);
                break;
            case MotionEvent.ACTION_UP:
                ((ImageButton) view).setBackgroundResource(R.drawable.interact_new);
                // A lift outside the button, or while a dialog is already showing, only restores
                // the released drawable. The flag is set before the dialog is built, so a second
                // quick lift finds it set and opens nothing.
                if (!(x < 0.0f || x > ((float) view.getWidth()) || y < 0.0f || y > ((float) view.getHeight())) && !GLiveMain.dialogShowing) {
                    GLiveMain.dialogShowing = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.dialogContext);
                    builder.setTitle(this.activity.getString(GLiveMain.dialogTitleIds[GLiveMain.choiceIndex], new Object[]{this}));
                    // Each flag is compared with "1". If primaryFlag and secondaryFlag are both
                    // "1", firstChoices is used; if only primaryFlag is, thirdChoices. Otherwise
                    // alternateFlag "1" picks fourthChoices, and anything else picks fifthChoices.
                    // For example, primaryFlag "0" with alternateFlag "1" gives fourthChoices.
                    if (GLiveMain.primaryFlag.compareTo("1") == 0) {
                        if (GLiveMain.secondaryFlag.compareTo("1") == 0) {
                            builder.setItems(this.firstChoices[GLiveMain.choiceIndex], new FirstChoicesClickListener(this));
                        } else {
                            builder.setItems(this.thirdChoices[GLiveMain.choiceIndex], new ThirdChoicesClickListener(this));
                        }
                    } else if (GLiveMain.alternateFlag.compareTo("1") == 0) {
                        builder.setItems(this.fourthChoices[GLiveMain.choiceIndex], new FourthChoicesClickListener(this));
                    } else {
                        builder.setItems(this.fifthChoices[GLiveMain.choiceIndex], new FifthChoicesClickListener(this));
                    }
                    // This cancel listener is the only place in the shown code that resets
                    // dialogShowing.
                    builder.setOnCancelListener(new DialogCancelListener(this));
                    // The dialog goes into the shared static, replacing any earlier reference held
                    // there.
                    GLiveMain.interactDialog = builder.create();
                    GLiveMain.interactDialog.show();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (x < 0.0f || x > ((float) view.getWidth()) || y < 0.0f || y > ((float) view.getHeight())) {
                    ((ImageButton) view).setBackgroundResource(R.drawable.interact_new);
                    break;
                } else {
                    ((ImageButton) view).setBackgroundResource(R.drawable.interact_new_on);
                    break;
                }
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
