package com.mirilix.fragment;

import android.widget.Toast;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;

/**
 * Shows a communication error when the response lacks a status; the screen stays open.
 */
class NoStatusRunnable implements Runnable {

	final NewGroupResponseCallback callback;
	final MainActivity activity;
	
	NoStatusRunnable(NewGroupResponseCallback callback,MainActivity activity) {
		this.callback = callback;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		String toastMessage = activity.getString(R.string.communication_error);
		Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show();
	}

}
