/*
 * Click handler that sets the manage-users order to point through applyOrder, which reloads the
 * list from the start.
 */
package com.mirilix.fragment;

import android.view.View;

class PointOrderListener implements View.OnClickListener {

	final ManageUsersFragment fragment;
	
	PointOrderListener(ManageUsersFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.applyOrder("point");
	}

}
