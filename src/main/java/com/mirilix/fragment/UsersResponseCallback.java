/*
 * Turns a users response into Event objects and hands them to the fragment through showUsers.
 */
package com.mirilix.fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mirilix.adapter.SettingsMyGroupsManageUsersListAdapter;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Event;
import com.mirilix.ui.AppLog;

class UsersResponseCallback implements StringCallback {

	final ManageUsersFragment fragment;
	
	UsersResponseCallback(ManageUsersFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onString(String response) {
		ArrayList<Event> users = new ArrayList<Event>();
		// For a later page with an adapter already attached, parsed users are added to the
		// adapter's current item list, so the result holds old rows plus new ones. For offset zero
		// the list starts empty.
		if (fragment.listView != null && fragment.listView.getAdapter() != null && fragment.loadOffset > 0) {
			fragment.adapter = (SettingsMyGroupsManageUsersListAdapter) fragment.listView.getAdapter();
			users = fragment.adapter.getItems();
		}
		
		// A parse error is logged, and any users added before it are still passed on.
		try {
			JSONObject data = new JSONObject(response);
			
			if (!data.isNull("USERS")) {
				JSONArray usersJson = data.getJSONArray("USERS");
				for (int i=0; i < usersJson.length(); i++) {
					JSONObject userJson = usersJson.getJSONObject(i);
				
					Event user = new Event();
					// Each entry must have user_id, subscribe_date, name and point; a missing key
					// throws and ends the loop at that entry.
					user.id = userJson.getInt("user_id");
					user.subscribeDate = userJson.getLong("subscribe_date");
					user.name = userJson.getString("name");
					user.points = userJson.getInt("point");
					users.add(user);
				}
			}
		} catch (Exception e) {
			AppLog.logMessage("SyncManager - sendGetMatches, Exception:");
			AppLog.logException(e);
		}	
		
		// A first page is always shown, even when empty, so a search without matches clears the
		// list; a later page is shown only when the list is non-empty.
		if (fragment.loadOffset == 0 || users.size() > 0) {
			fragment.showUsers(users, fragment.loadOffset);
		}
	}

}
