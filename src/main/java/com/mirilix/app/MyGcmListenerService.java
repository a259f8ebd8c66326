/*
 * Turns an incoming push message into a match-result notification. The handler acts only when the
 * message carries a MATCH_RESULT string and preferences hold a USER_DATA record that parses with
 * all five fields. The result JSON supplies both team names and scores. Tapping the notification
 * opens MainActivity. Failures inside the try block are logged rather than thrown.
 */
package com.mirilix.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.mirilix.model.Competitor;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.AppPreferences;
import com.google.android.gms.gcm.GcmListenerService;

import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {

	@Override
	public void onMessageReceived(String from, Bundle data) {
		
		AppLog.logMessage("MyGcmListenerService - onMessageReceived, data: " + data.toString());
		
		// Null when the message has no such key, in which case no notification is shown.
		String matchResult = data.getString("MATCH_RESULT");
		
		try {
			// load user data
			AppPreferences preferences = new AppPreferences(this.getApplicationContext());
			String userDataString = preferences.getString("USER_DATA", "");
			Competitor user = null;
			if (!userDataString.equals("")) {
				try {
	    			JSONObject object = new JSONObject(userDataString);
	    			user = new Competitor();
	    			user.id = object.getInt("user_id");
	    			user.name = object.getString("user_email");
	    			user.nick = object.getString("user_nick");
	    			user.points = object.getInt("user_point");
	    			user.max = object.getInt("user_payed");
	    		} catch (Exception e) {
	    			user = null;
	    		}
			}
			
			// A stored user and a result are both required; otherwise the message is ignored
			// without logging.
			if (user == null || matchResult == null) {
				// nothing to do
			} else {
				// get result and show notification
				PendingIntent contentIntent = PendingIntent.getActivity(this,
			    		0, new Intent(this, MainActivity.class), 0);
			    // notification
			    NotificationManager notificationManager = (NotificationManager) this
			        .getSystemService(Context.NOTIFICATION_SERVICE);
			    @SuppressWarnings("deprecation")
				Notification.Builder notifiyBuilder = new Notification.Builder(this.getApplicationContext());
			    notifiyBuilder.setSmallIcon(R.drawable.actionbar_icon);
			    notifiyBuilder.setContentIntent(contentIntent);
			    notifiyBuilder.setContentTitle(this.getString(R.string.notification_match_result_title));
			    String team1 = "";
		  		String team2 = "";
		  		int result1 = 0;
		  		int result2 = 0;
		  		// A malformed result JSON is logged and shows no notification.
		  		try {
					JSONObject object = new JSONObject(matchResult);
					team1 = object.getString("match_team_1");
					team2 = object.getString("match_team_2");
					result1 = object.getInt("match_result_team_1");
					result2 = object.getInt("match_result_team_2");
		  		} catch (Exception e) {
					AppLog.logMessage("MyGcmListenerService - onMessageReceived, match result Exception:");
					AppLog.logException(e);
					return;
		  		}
			    // With teams "A" and "B" and scores 2 and 1, the text reads "A 2:1 B".
			    notifiyBuilder.setContentText(team1 + " " + result1 + ":" + result2 + " " + team2);
			    notifiyBuilder.setAutoCancel(true);
			    notifiyBuilder.setWhen(System.currentTimeMillis());
			    notifiyBuilder.setDefaults(Notification.DEFAULT_ALL);
			    // setPriority only exists from API 16, so older devices keep the default priority.
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			    	AppLog.logMessage("set notification priority");
	           	 	notifiyBuilder.setPriority(Notification.PRIORITY_HIGH);
			    }

	            Notification notification = notifiyBuilder.build();
	            notification.flags |= Notification.FLAG_AUTO_CANCEL;
			    // The fixed id 1 makes each new result replace the previous notification instead
			    // of adding another.
			    notificationManager.notify(1, notification);
			}
		} catch (Exception e) {
			AppLog.logMessage("MyGcmListenerService - onMessageReceived, Exception:");
			AppLog.logException(e);
		}
	}
	
}
