/*
 * Click handler that sets the manage-users order to new through applyOrder, which reloads from the
 * start.
 */
package com.mirilix.fragment;

import android.view.View;

class NewOrderListener implements View.OnClickListener {

	final ManageUsersFragment fragment;
	
	NewOrderListener(ManageUsersFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.applyOrder("new");
	}

}
