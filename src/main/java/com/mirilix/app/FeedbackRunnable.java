/*
 * When run, starts a background sync for the activity; its ResultCallback later passes the outcome
 * to the activity's payment dialog, together with this runnable's callback.
 */
package com.mirilix.app;

import com.mirilix.callback.TaggedCallback;
import com.mirilix.ui.BackgroundTasks;

class FeedbackRunnable implements Runnable {

	final MainActivity activity;
	
	final TaggedCallback callback;
	
	FeedbackRunnable(MainActivity activity, TaggedCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	public void run() {
		BackgroundTasks.startSync(activity, new ResultCallback(this));		
	}
	
}
