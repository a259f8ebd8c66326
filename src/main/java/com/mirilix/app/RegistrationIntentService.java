/*
 * Fetches the push registration token on the IntentService worker thread and uploads it to the
 * webserver with the stored WEBSERVER_TOKEN. The preferences are created before the upload because
 * both sendRegistrationToServer and RegistrationCallback read them. A failure while fetching or
 * sending is logged, and the intent then ends.
 */
package com.mirilix.app;

import android.app.IntentService;
import android.content.Intent;

import com.mirilix.ui.AppLog;
import com.mirilix.ui.AppPreferences;
import com.mirilix.ui.WebserverConnection;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {

	private static final String[] tokenBuffer = new String[1];
	/**
	 * Package-private so RegistrationCallback can clear the send flag through it; stays null until
	 * an intent is handled.
	 */
	AppPreferences preferences;
	
	public RegistrationIntentService() {
	    super("eurotip");
	  }
	
	  @Override
	  protected void onHandleIntent(Intent intent) {
	    
		  AppLog.logMessage("RegistrationIntentService - onHandleIntent");
	    
		  InstanceID instanceID;
		  try {
			  preferences = new AppPreferences(this.getApplicationContext());
			  instanceID = InstanceID.getInstance(this);
			  String token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
			  AppLog.logMessage("RegistrationIntentService - onHandleIntent, GCM Registration Token received");
		      sendRegistrationToServer(token);
		  } catch (Exception e) {
			  AppLog.logMessage("RegistrationIntentService - onHandleIntent, Exception:");
			  AppLog.logException(e);
		  }
	  }

	  /**
	   * Sends the GCM registration token to the webserver.
	   *
	   * @param token The new token.
	   */
	  private void sendRegistrationToServer(String token) {
	    
		  String webserverToken = preferences.getString("WEBSERVER_TOKEN", "");
		  WebserverConnection.sendGCMID(this.getApplicationContext(), webserverToken, token, new RegistrationCallback(this)); 
	  }

}
