/*
 * UI-thread task for a create-group reply whose STATUS is not OK; it shows a long toast with the
 * communication-error message.
 */
package com.mirilix.fragment;

import android.widget.Toast;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;

class StatusErrorRunnable implements Runnable {

	final NewGroupResponseCallback callback;
	final MainActivity activity;
	
	StatusErrorRunnable(NewGroupResponseCallback callback,MainActivity activity) {
		this.callback = callback;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity, activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
	}

}
