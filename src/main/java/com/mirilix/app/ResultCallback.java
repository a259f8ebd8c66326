/*
 * Passes the sync result string to the activity's UI thread, wrapped in a ResultRunnable.
 */
package com.mirilix.app;

import com.mirilix.callback.StringCallback;

class ResultCallback implements StringCallback {

	final FeedbackRunnable parent;
	
	ResultCallback(FeedbackRunnable parent) {
		this.parent = parent;
	}
	
	public void onString(String result) {
		parent.activity.runOnUiThread(new ResultRunnable(this, result));
	}
	
}
