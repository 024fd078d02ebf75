/*
 * When run, shows a progress dialog titled with R.string.waitting_confirm and carrying the
 * pending-transaction message. Its single OK button gets a listener that reads this task's itemId.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;
import com.solsatra.android.ANMP.GloftM3HM.R;

final class PendingTransactionDialogTask implements Runnable {
	final GMPHelper helper;
	final String itemId;
	
	// Constructor
	PendingTransactionDialogTask(GMPHelper helper, String itemId) {
		this.helper = helper;
		this.itemId = itemId;
	}
	
	// Events
	public final void run() {
		IABDialog dialog = IABDialog.createDialog(GloftM3HM.getActivityContext(), IABDialog.TYPE_PROGRESS, R.string.waitting_confirm);
		dialog.setMessageText(R.string.pending_transaction);
		dialog.addButton(1, R.string.iab_ok, new PendingTransactionClickListener(this, dialog));
		dialog.show();
	}
}
