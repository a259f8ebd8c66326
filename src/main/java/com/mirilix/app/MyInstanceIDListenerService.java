package com.mirilix.app;

import android.content.Intent;

import com.mirilix.ui.AppLog;
import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Reacts to an Instance ID token refresh by fetching a new token and sending it to the webserver
 * again.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {
	
	@Override
	public void onTokenRefresh() {
		AppLog.logMessage("MyInstanceIDListenerService - onTokenRefresh");
	    // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
	    Intent intent = new Intent(this, RegistrationIntentService.class);
	    startService(intent);
	}
	
}
