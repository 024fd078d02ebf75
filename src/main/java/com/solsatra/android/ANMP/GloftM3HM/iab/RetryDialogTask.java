/*
 * When run, builds and shows a retry dialog with the given title and message resources, a cancel
 * button and a retry button. Both button listeners read helper and payload from this task.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;
import com.solsatra.android.ANMP.GloftM3HM.R;

final class RetryDialogTask implements Runnable {
	final GMPHelper helper;
	final int dialogTitleResId;
	final int dialogHeaderResId;
	final String payload;
	
	// Constructor
	RetryDialogTask(GMPHelper helper, int dialogTitleResId, int dialogHeaderResId, String payload) {
		this.helper = helper;
		this.dialogTitleResId = dialogTitleResId;
		this.dialogHeaderResId = dialogHeaderResId;
		this.payload = payload;
	}
	
	// Events
	public final void run() {
		IABDialog dialog = IABDialog.createDialog(GloftM3HM.getActivityContext(), IABDialog.TYPE_RETRY, dialogTitleResId);
		dialog.setMessageText(dialogHeaderResId);
		dialog.addButton(0, R.string.iab_cancel, new RetryCancelListener(this, dialog));
		dialog.addButton(2, R.string.iab_retry, new RetryConfirmListener(this, dialog));
		dialog.show();
	}
}
