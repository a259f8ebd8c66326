package com.mirilix.app;

import android.view.View;

import com.mirilix.ui.AppLog;

/**
 * shows/hides the info layout for network connection on the 
 * ui thread
 */
class NetworkInfoRunnable implements Runnable {
	
	final MainActivity activity;
	
	final boolean show;
	
	NetworkInfoRunnable(MainActivity activity, boolean show) {
		this.activity = activity;
		this.show = show;
	}
	
	/**
	 * Must run on the UI thread since it changes view visibility.
	 */
	public void run() {				
		
		AppLog.logMessage("MainActivity - showNeedNetworkInfo, show: " + show);
		
		// if network not available, show need network section
		if (show) { 
			activity.needNetworkLayout.setVisibility(View.VISIBLE);
		} else if (activity.needNetworkLayout.getVisibility() == View.VISIBLE) {
			AppLog.logMessage("MainActivity - showNeedNetworkInfo, hide linearLayoutNeedNetwork");
			activity.needNetworkLayout.setVisibility(View.GONE);
			// Redraws the container to fill the space the hidden section leaves.
			activity.fragmentContainer.invalidate();
		}
	}
}
