/*
 * Keeps the activity's billingService field in step with the bound service. On connect it is set
 * from the binder and the unsaved-purchase info is shown; on disconnect it is set to null.
 */
package com.mirilix.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MainServiceConnection implements ServiceConnection {
	public void onServiceDisconnected(ComponentName name) {
		activity.billingService = null;
	}

	final MainActivity activity;

	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.billingService = com.a.a.a.b.a(service);
		
		activity.showPurchaseNotSavedInfo();
	}

}
