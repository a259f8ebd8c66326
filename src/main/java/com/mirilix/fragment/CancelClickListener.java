/*
 * Click handler for the new-group screen's cancel button: it pops the fragment off the activity's
 * stack and does nothing if the activity reference is missing or cleared.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.app.MainActivity;

class CancelClickListener implements View.OnClickListener {

	final NewGroupFragment fragment;
	
	CancelClickListener(NewGroupFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.activityRef != null) {
			MainActivity mainActivity = (MainActivity)fragment.activityRef.get();
			if (mainActivity != null) {
				mainActivity.popFragment();
			}
		}
	}

}
