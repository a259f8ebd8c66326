/*
 * Runs on the UI thread after a payment save attempt and always dismisses the progress dialog
 * first. On success it shows a confirmation dialog and returns to the initial fragment with an
 * empty back stack. On failure it shows a long toast and the unsaved-purchase info.
 */
package com.mirilix.app;

import android.os.Bundle;
import android.widget.Toast;

import com.mirilix.ui.Dialogs;

/**
 * starts the user feedback of the payment save action
 */
class PaymentResultRunnable implements Runnable {

	final SavePaymentCallback parent;
	
	final boolean success;
	
	PaymentResultRunnable(SavePaymentCallback parent, boolean success) {
		this.parent = parent;
		this.success = success;
	}
	
	public void run() {
		Dialogs.dismissProgressDialog();
		if (success) {
			Dialogs.showGenericDialog(parent.activity,
					parent.activity.getString(R.string.success_pay_dialog_title),
					parent.activity.getString(R.string.success_pay_dialog_content),
					true, "", null,
					parent.activity.getString(R.string.btn_ok), null);
			parent.activity.clearBackStack();
			parent.activity.showInitialFragment((Bundle) null);
		} else {
			Toast.makeText(parent.activity, parent.activity.getString(R.string.toast_pay_invalid),
					Toast.LENGTH_LONG).show();
			parent.activity.showPurchaseNotSavedInfo();
		}
	}
}
