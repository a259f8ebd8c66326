/*
 * On the UI thread, dismisses the progress dialog, then opens the payment dialog with the sync
 * result and the FeedbackRunnable's callback.
 */
package com.mirilix.app;

import com.mirilix.ui.Dialogs;

class ResultRunnable implements Runnable {

	final ResultCallback parent;
	
	final String result;
	
	ResultRunnable(ResultCallback parent, String result) {
		this.parent = parent;
		this.result = result;
	}
	
	public void run() {
		Dialogs.dismissProgressDialog();
    	parent.parent.activity.showPaymentDialog(result, parent.parent.callback);
	}
	
}
