/*
 * UI-thread task that puts a page of users into the manage-users list, either by building a new
 * adapter or by updating the one already attached.
 */
package com.mirilix.fragment;

import com.mirilix.adapter.SettingsMyGroupsManageUsersListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.model.Event;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

class ShowUsersRunnable implements Runnable {

	final ManageUsersFragment fragment;
	final int offset;
	final MainActivity activity;
	final ArrayList<Event> users;
	
	ShowUsersRunnable(ManageUsersFragment fragment, int offset, MainActivity activity, ArrayList<Event> users) {
		this.fragment = fragment;
		this.offset = offset;
		this.activity = activity;
		this.users = users;
	}
	
	@Override
	public void run() {
		// A first page, or a list without an adapter, gets a new adapter around users and a new
		// scroll listener, so endless scrolling restarts for the fresh list. The old listener is
		// removed before setAdapter and the new one added after it.
		if (fragment.listView.getAdapter() == null || offset == 0) {
			AppLog.logMessage("adapter is null");

			fragment.adapter = new SettingsMyGroupsManageUsersListAdapter(activity, users);
			fragment.adapter.presenter = fragment;
			fragment.listView.setOnScrollListener(null);
			fragment.listView.setAdapter(fragment.adapter);
			
			fragment.listView.setOnScrollListener(new UsersScrollListener(this));
		} else {
			AppLog.logMessage("adapter is NOT null");

			// For a later page, users already holds the old rows plus the new ones, built by
			// UsersResponseCallback, so the adapter's items are replaced rather than appended to.
			fragment.adapter = (SettingsMyGroupsManageUsersListAdapter) fragment.listView.getAdapter();
			if (fragment.adapter != null) {							
				fragment.adapter.setItems(users);
			}
		}
	}

}
