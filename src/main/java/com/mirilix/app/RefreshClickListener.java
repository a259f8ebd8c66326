package com.mirilix.app;

import android.view.View;

/**
 * restores the purchases when clicked
 */
class RefreshClickListener implements View.OnClickListener {
	    
	final MainActivity activity;
	
	RefreshClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * restores the purchases and shows the info about unsaved purchases
	 */
	public void onClick(View v) {
	 	// The restore comes before the unsaved purchase info is refreshed.
	 	activity.restorePurchases();
		activity.showPurchaseNotSavedInfo();
	}
	
}
