package com.mirilix.app;

import android.view.View;

/**
 * returns to the initial fragment when clicked
 */
class MainActivityClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	MainActivityClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * clears the back stack and shows the initial fragment
	 */
	public void onClick(View v) {
		
		// Clears the back stack first so the initial fragment ends up alone on the stack.
		activity.clearBackStack();
		activity.showInitialFragment(null);
	}
	
}
