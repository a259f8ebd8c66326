/*
 * Item click handler for the users list: it takes the clicked user from the list's adapter and
 * opens the delete-user dialog for the fragment's group. A DeleteUserEventCallback then removes
 * the row from the adapter once the delete finishes. When the activity is gone it logs and stops.
 */
package com.mirilix.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mirilix.adapter.SettingsMyGroupsManageUsersListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.model.Event;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.Dialogs;

class UserItemClickListener implements AdapterView.OnItemClickListener {

	final ManageUsersFragment fragment;
	
	UserItemClickListener(ManageUsersFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		AppLog.logMessage("SettingsMyGroupsManageUsersFragment - listViewSettings setOnItemClickListener");
		
		if (fragment.activityRef != null) {							
			MainActivity mainActivity = (MainActivity)fragment.activityRef.get();
			if (mainActivity == null) {
				AppLog.logMessage("mainActivity is null, stop the method");
				return;
			} else {
				SettingsMyGroupsManageUsersListAdapter adapter = (SettingsMyGroupsManageUsersListAdapter) fragment.listView.getAdapter();
				// The click position is used directly as the index into the adapter's users.
				Event user = adapter.getUser(position);
				
				Dialogs.showDeleteUserDialog(mainActivity, fragment.groupId, user, new DeleteUserEventCallback(this));
			}
		}
	}

}
