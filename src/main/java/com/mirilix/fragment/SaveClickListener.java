/*
 * Save button handler; validation, the progress dialog and sending are all done by the fragment's
 * saveNewGroup.
 */
package com.mirilix.fragment;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

	final NewGroupFragment fragment;
	
	SaveClickListener(NewGroupFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.saveNewGroup();
	}
	
}
