/*
 * UI-thread task that dismisses the shared progress dialog opened while a new group is being
 * saved.
 */
package com.mirilix.fragment;

import com.mirilix.ui.Dialogs;

class HideProgressRunnable implements Runnable {

	final NewGroupResponseCallback callback;
	
	HideProgressRunnable(NewGroupResponseCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		Dialogs.dismissProgressDialog();
	}

}
