/*
 * Click handler that switches the manage-users list to alphabetical order through the fragment's
 * applyOrder, which also reloads from the start.
 */
package com.mirilix.fragment;

import android.view.View;

class AlphabetOrderListener implements View.OnClickListener {

	final ManageUsersFragment fragment;
	
	AlphabetOrderListener(ManageUsersFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.applyOrder("alphabet");
	}

}
