/*
 * When the ad is closed, has the parent activity load another ad via loadAdWithTestDevice.
 */
package com.mirilix.app;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {
	
	final MainActivity parent;
	
	AdLoadListener(MainActivity activity) {
		this.parent = activity;
	}

	@Override
	public void onAdClosed() {
		parent.loadAdWithTestDevice();
	}
	
}
