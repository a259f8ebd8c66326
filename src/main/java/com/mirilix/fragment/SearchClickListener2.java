/*
 * Search button handler: it hides the keyboard and reloads the users from offset zero, so
 * loadMoreItem sends the current search text as a new first page.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.app.MainActivity;
import com.mirilix.ui.DeviceInfo;

class SearchClickListener2 implements View.OnClickListener {

	final ManageUsersFragment fragment;
	final MainActivity activity;
	
	SearchClickListener2(ManageUsersFragment fragment, MainActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// hide keyboard
		DeviceInfo.hideKeyboard(activity);

		fragment.loadMoreItem(0);
	}

}
