package com.mirilix.app;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {
	
	final MainActivity parent;
	
	AdLoadListener(MainActivity activity) {
		this.parent = activity;
	}

	@Override
	public void a() {
		// Loads the next ad through the activity.
		parent.loadAdWithTestDevice();
	}
	
}
