/*
 * Runs after a user is deleted from the group and removes that user's row from the manage-users
 * adapter, but only while the fragment's activity still exists.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.EventCallback;
import com.mirilix.model.Event;

class DeleteUserEventCallback implements EventCallback {

	final UserItemClickListener listener;
	
	DeleteUserEventCallback(UserItemClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onEvent(Event user) {
		if (listener.fragment.activityRef != null) {	
			MainActivity mainActivity = (MainActivity)listener.fragment.activityRef.get();
			if (mainActivity != null) {
				listener.fragment.adapter.removeItem(user);
			}
		}
	}

}
