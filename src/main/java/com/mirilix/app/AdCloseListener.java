/*
 * Finishes the parent activity as soon as the user closes the ad.
 */
package com.mirilix.app;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {
	
	final MainActivity parent;
	
	AdCloseListener(MainActivity activity) {
		this.parent = activity;
	}

	/**
	 * closes the activity
	 */
	@Override
	public void onAdClosed() {
		parent.finish();
	}
	
}
