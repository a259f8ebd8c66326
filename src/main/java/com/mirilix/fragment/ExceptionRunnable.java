/*
 * UI-thread task posted when handling the create-group response throws; it shows a long toast with
 * the communication-error message in the given activity.
 */
package com.mirilix.fragment;

import android.widget.Toast;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;

class ExceptionRunnable implements Runnable {

	final NewGroupResponseCallback callback;
	final MainActivity activity;
	
	ExceptionRunnable(NewGroupResponseCallback callback,MainActivity activity) {
		this.callback = callback;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity, activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
	}

}
