/*
 * Builds the billing dialogs entirely in code, without a layout file. The private constructor
 * stacks an optional spinner, the message text and a row of three hidden buttons. Callers then set
 * the message and reveal only the buttons they add through addButton.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The billing dialogs: a title, a spinner for the progress type, a message and up to three
 * buttons in a row (positions 0, 1 and 2). The back key does not close them.
 */
final class IABDialog extends Dialog {
	static final int TYPE_PROGRESS = 0;
	static final int TYPE_RETRY = 1;
	
	final TextView message;
	final Button[] buttons = new Button[3];
	
	/**
	 * The title, content and buttons are all fixed here, so a dialog cannot later change between
	 * the progress and retry types.
	 */
	private IABDialog(Context context, int type, int titleResId) {
		super(context);
		setTitle(titleResId);
		setCancelable(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Only TYPE_PROGRESS adds the spinner; TYPE_RETRY and any other value leave just the
		// message and the buttons.
		if (type == TYPE_PROGRESS)
			layout.addView(new ProgressBar(context));
		message = new TextView(context);
		layout.addView(message);
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(context);
			// Each button stays hidden until addButton gives it text and a listener.
			buttons[i].setVisibility(View.GONE);
			row.addView(buttons[i]);
		}
		layout.addView(row);
		setContentView(layout);
	}
	
	static IABDialog createDialog(Context context, int type, int titleResId) {
		return new IABDialog(context, type, titleResId);
	}
	
	final void setMessageText(int resId) {
		message.setText(resId);
	}
	
	/**
	 * position must be 0, 1 or 2, or the array access throws. Adding at a position already in use
	 * replaces its text and listener.
	 */
	final void addButton(int position, int textResId, View.OnClickListener listener) {
		buttons[position].setText(textResId);
		buttons[position].setOnClickListener(listener);
		buttons[position].setVisibility(View.VISIBLE);
	}
}
