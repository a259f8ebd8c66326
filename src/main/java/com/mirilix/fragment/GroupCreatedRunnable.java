/*
 * UI-thread task for a create-group reply with status OK: it shows the group-created toast and
 * then pops the new-group fragment to return to the previous screen.
 */
package com.mirilix.fragment;

import android.widget.Toast;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;

class GroupCreatedRunnable implements Runnable {

	final NewGroupResponseCallback callback;
	final MainActivity activity;
	
	GroupCreatedRunnable(NewGroupResponseCallback callback,MainActivity activity) {
		this.callback = callback;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity, activity.getString(R.string.group_created), Toast.LENGTH_LONG).show();

		activity.popFragment();
	}

}
