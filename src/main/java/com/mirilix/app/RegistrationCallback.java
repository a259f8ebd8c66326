/*
 * Handles the server's reply to the token upload. Only a JSON reply whose STATUS is exactly OK
 * clears the send flag. Any other status leaves the flag unchanged. Unparseable replies are
 * logged.
 */
package com.mirilix.app;

import com.mirilix.callback.StringCallback;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.GcmRegIdPrefs;

import org.json.JSONObject;

class RegistrationCallback implements StringCallback {
	
	final RegistrationIntentService service;
	
	RegistrationCallback(RegistrationIntentService service) {
		this.service = service;
	}
	
	public void onString(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (!object.isNull("STATUS")) {
				if (object.getString("STATUS").equals("OK")) {	
					// the registration id was sent, clear the send flag
					GcmRegIdPrefs.setSendGcmRegId(service.preferences, false);
				} 
			} 
		} catch (Exception e) {
			AppLog.logMessage("RegistrationIntentService - sendRegistrationToServer, Excpetion:");
			AppLog.logException(e);
		}
	}
	
};
