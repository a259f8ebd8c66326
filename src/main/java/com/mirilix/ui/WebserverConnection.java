/*
 * Wraps each server action in a blocking HTTP POST. A method builds a JSON object from its
 * arguments and, for most actions, the stored WEBSERVER_TOKEN, then form-encodes it as a single
 * data field and hands it to httpPost. httpPost returns the body only for a 200 reply. As a side
 * effect it stores any TOKEN the server returns, or, on INVALID, wipes the local database and
 * preferences and queues StartupTask on the UI thread. Most callers then set the activity's
 * need-network indicator from whether the result is empty, send an analytics event, and pass the
 * raw body, or null, to the callback.
 */
package com.mirilix.ui;

import android.content.Context;
import android.text.TextUtils;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.MessageCallback;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Event;
import com.mirilix.model.MatchScore;
import com.google.android.gms.analytics.HitBuilders;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Holds only static methods. The state they share is the activity's preferences, where the session
 * token lives, and the process-wide redirect switch that both POST helpers set.
 */
public class WebserverConnection {

	/**
	 * Posts the email and password with no session token. A TOKEN in the reply is saved by
	 * httpPost, so later methods that read WEBSERVER_TOKEN pick it up. Unlike most methods here,
	 * it neither touches the need-network indicator nor logs the body.
	 */
	public static void sendRegistration(MainActivity mainActivity,
			String _email, String _password, StringCallback callback) {

		// Stays null unless httpPost returns, so any failure before or inside the request reaches
		// the callback as null.
		String response = null;
		try {
			mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("email", _email);
			jsonObject.put("password", _password);
			
			String request = "data="
					+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");

			// By the time this returns, any TOKEN in the reply has already been written to
			// preferences by httpPost.
			response = httpPost(mainActivity,
					"http://tipserver.example/mirilix/index.php/sync/registration", request);
			
			// Reached whenever the try gets this far, including when httpPost returned null; only
			// an exception earlier in the block skips the event.
			mainActivity.tracker.send(new HitBuilders.EventBuilder().
				    setCategory("Server request")  // Event category
				    .setAction("Registration")  // Event action
				    .setLabel("Registration")   // Event label
				    .build());
		} catch (Exception e) {
			// Any exception, including one from the tracker, is logged and swallowed. An exception
			// thrown after httpPost returned still lets the received body reach the callback.
			AppLog.logMessage("WebserverConnection - sendRegistration, Exception:");
			AppLog.logException(e);
		}

		// Runs on the calling thread once the blocking request has finished or failed.
		callback.onString(response);

	}
	
	/**
	 * Same request shape as sendRegistration against the login endpoint. The token the server
	 * returns is stored by httpPost before the callback sees the body.
	 */
	public static void sendLogin(MainActivity mainActivity,
			String _email, String _password, StringCallback callback) {

		String response = null;
		try {
			mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("email", _email);
			jsonObject.put("password", _password);
			
			String request = "data="
					+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");

			response = httpPost(mainActivity,
					"http://tipserver.example/mirilix/index.php/sync/login", request);
			
			mainActivity.tracker.send(new HitBuilders.EventBuilder().
				    setCategory("Server request")  // Event category
				    .setAction("Login")  // Event action
				    .setLabel("Login")   // Event label
				    .build());
			
			
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - sendLogin, Exception:");
			AppLog.logException(e);
		}

		callback.onString(response);

	}
	
	/**
	 * Asks for matches changed since last_sync, sent as a JSON number, together with the stored
	 * token. From here on the methods share one pattern: read the token, post, log the body, set
	 * the need-network indicator, send the event, then call back.
	 */
	public static void sendGetMatches(MainActivity mainActivity, long last_sync, StringCallback callback) {

		String response = null;
		try {
			// Read before the POST because httpPost may overwrite the preference with a new TOKEN
			// from this very reply; the next call then uses the new one. An absent token is sent
			// as an empty string.
			String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("last_sync", last_sync);
			jsonObject.put("token", token);
			
			String request = "data="
					+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");

			response = httpPost(mainActivity,
					"http://tipserver.example/mirilix/index.php/sync/matches", request);
			
			AppLog.logMessage("WebserverConnection - sendGetMatches, response: "
					+ response);
			
			// TextUtils.isEmpty is true both for null (timeout, I/O error, non-200) and for an
			// empty 200 body, so either shows the indicator. Any non-empty body hides it, even one
			// that reports an error inside its JSON.
			if(TextUtils.isEmpty(response)) {
				mainActivity.setNeedNetworkVisible(true);
			}
			else {
				mainActivity.setNeedNetworkVisible(false);
			}
			
			mainActivity.tracker.send(new HitBuilders.EventBuilder().
				    setCategory("Server request")  // Event category
				    .setAction("Get matches")  // Event action
				    .setLabel("Get matches")   // Event label
				    .build());
			
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - sendGetMatches, Exception:");
			AppLog.logException(e);
		}

		callback.onString(response);

	}

	/**
	 * Group-list counterpart of sendGetMatches, with the same last_sync plus token payload.
	 */
	public static void sendGetGroups(MainActivity mainActivity, long last_sync,
		StringCallback callback) {
	
		String response = null;
		try {
		String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("last_sync", last_sync);
		jsonObject.put("token", token);
		
		String request = "data="
		+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
		response = httpPost(mainActivity,
		"http://tipserver.example/mirilix/index.php/sync/groups", request);
		
		AppLog.logMessage("WebserverConnection - sendGetGroups, response: "
		+ response);
		
		if(TextUtils.isEmpty(response)) {
			mainActivity.setNeedNetworkVisible(true);
		}
		else {
			mainActivity.setNeedNetworkVisible(false);
		}
		
		mainActivity.tracker.send(new HitBuilders.EventBuilder().
			    setCategory("Server request")  // Event category
			    .setAction("Get groups")  // Event action
			    .setLabel("Get groups")   // Event label
			    .build());
		
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - sendGetGroups, Exception:");
			AppLog.logException(e);
		}
	
		callback.onString(response);
	
	}
	
	/**
	 * Queries users of group grp_id, filtered by search, sorted by order and capped by limit. All
	 * of these are passed to the server without checks on this side.
	 */
	public static void sendGetMyGroupUsers(MainActivity mainActivity, int grp_id, String search, 
		String order, int limit, StringCallback callback) {
	
		String response = null;
		try {
		String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("grp_id", grp_id);
		// With org.json, putting a null value removes the key, so a null search or order is left
		// out of the payload instead of being sent as null.
		jsonObject.put("search", search);
		jsonObject.put("order", order);
		jsonObject.put("limit", limit);
		jsonObject.put("token", token);
		
		String request = "data="
		+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
		response = httpPost(mainActivity,
		"http://tipserver.example/mirilix/index.php/sync/mygroupusers", request);
		
		AppLog.logMessage("WebserverConnection - sendGetMyGroupUsers, response: "
		+ response);
		
		if(TextUtils.isEmpty(response)) {
			mainActivity.setNeedNetworkVisible(true);
		}
		else {
			mainActivity.setNeedNetworkVisible(false);
		}
		
		mainActivity.tracker.send(new HitBuilders.EventBuilder().
			    setCategory("Server request")  // Event category
			    .setAction("Get my groups")  // Event action
			    .setLabel("Get my groups")   // Event label
			    .build());
		
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - sendGetMyGroupUsers, Exception:");
			AppLog.logException(e);
		}
	
		callback.onString(response);
	
	}
	
	/**
	 * Sends the two tip values as the strings given; this side does no numeric parsing or range
	 * check on them.
	 */
	public static void saveTip(MainActivity mainActivity, int match_id, String tip_left, String tip_right, 
			StringCallback callback) {
		
		String response = null;
		try {
		String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("match_id", match_id);
		jsonObject.put("tip_left", tip_left);
		jsonObject.put("tip_right", tip_right);
		jsonObject.put("token", token);
		
		String request = "data="
		+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
		response = httpPost(mainActivity,
		"http://tipserver.example/mirilix/index.php/sync/savetip", request);
		
		AppLog.logMessage("WebserverConnection - saveTip, response: "
		+ response);
		
		if(TextUtils.isEmpty(response)) {
			mainActivity.setNeedNetworkVisible(true);
		}
		else {
			mainActivity.setNeedNetworkVisible(false);
		}
		
		mainActivity.tracker.send(new HitBuilders.EventBuilder().
			    setCategory("Server request")  // Event category
			    .setAction("Get set tip")  // Event action
			    .setLabel("Get set tip")   // Event label
			    .build());
		
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - saveTip, Exception:");
			AppLog.logException(e);
		}
	
		callback.onString(response);
	
	}
	
	/**
	 * Removes the user identified by the id field of user from grp_id. Here grp_id is a String
	 * while several other methods take an int, so the JSON value differs in type: "5" versus 5.
	 */
	public static void deleteUser(MainActivity mainActivity, String grp_id, Event user, StringCallback callback) {
		String response = null;
		try {
		String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("grp_id", grp_id);
		// A null user throws here inside the try, so the indicator and event are skipped and the
		// callback still runs with a null response.
		jsonObject.put("user_id", user.id);
		jsonObject.put("token", token);
		
		String request = "data="
		+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
		response = httpPost(mainActivity,
		"http://tipserver.example/mirilix/index.php/sync/deleteuser", request);
		
		AppLog.logMessage("WebserverConnection - deleteUser, response: "
		+ response);
		
		if(TextUtils.isEmpty(response)) {
			mainActivity.setNeedNetworkVisible(true);
		}
		else {
			mainActivity.setNeedNetworkVisible(false);
		}
		
		mainActivity.tracker.send(new HitBuilders.EventBuilder().
			    setCategory("Server request")  // Event category
			    .setAction("Get delete user")  // Event action
			    .setLabel("Get delete user")   // Event label
			    .build());
		
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - deleteUser, Exception:");
			AppLog.logException(e);
		}
	
		callback.onString(response);
	}
	
	/**
	 * Copies the id, name, description and subscribe flag of the MatchScore passed as group into
	 * the payload. A null group throws inside the try and yields a null callback.
	 */
	public static void saveGroup(MainActivity mainActivity, MatchScore group, StringCallback callback) {
		
		String response = null;
		try {
		String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("grp_id", group.id);
		jsonObject.put("grp_name", group.name);
		jsonObject.put("grp_description", group.description);
		jsonObject.put("grp_subscribe_enabled", group.subscribeEnabled);
		jsonObject.put("token", token);
		
		String request = "data="
		+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
		response = httpPost(mainActivity,
		"http://tipserver.example/mirilix/index.php/sync/savegroup", request);
		
		AppLog.logMessage("WebserverConnection - saveGroup, response: "
		+ response);
		
		if(TextUtils.isEmpty(response)) {
			mainActivity.setNeedNetworkVisible(true);
		}
		else {
			mainActivity.setNeedNetworkVisible(false);
		}
		
		mainActivity.tracker.send(new HitBuilders.EventBuilder().
			    setCategory("Server request")  // Event category
			    .setAction("Get save group")  // Event action
			    .setLabel("Get save group")   // Event label
			    .build());
		
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - saveGroup, Exception:");
			AppLog.logException(e);
		}
	
		callback.onString(response);
	
	}
	
	/**
	 * Same grp_id plus token payload as subscribeGroup and deleteGroupSubscription; only the
	 * endpoint path tells the three actions apart.
	 */
	public static void deleteMyGroup(MainActivity mainActivity, String grp_id, StringCallback callback) {
		
		String response = null;
		try {
		String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("grp_id", grp_id);
		jsonObject.put("token", token);
		
		String request = "data="
		+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
		response = httpPost(mainActivity,
		"http://tipserver.example/mirilix/index.php/sync/deletemygroup", request);
		
		AppLog.logMessage("WebserverConnection - deleteMyGroup, response: "
		+ response);
		
		if(TextUtils.isEmpty(response)) {
			mainActivity.setNeedNetworkVisible(true);
		}
		else {
			mainActivity.setNeedNetworkVisible(false);
		}
		
		mainActivity.tracker.send(new HitBuilders.EventBuilder().
			    setCategory("Server request")  // Event category
			    .setAction("Get delete group")  // Event action
			    .setLabel("Get delete group")   // Event label
			    .build());
		
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - deleteMyGroup, Exception:");
			AppLog.logException(e);
		}
	
		callback.onString(response);
	
	}
	
	/**
	 * Searches groups to subscribe to. Unlike sendGetMyGroupUsers it sends no grp_id, only search,
	 * order and limit.
	 */
	public static void sendGetSubscriptionsNewSubscribeGroups(MainActivity mainActivity, String search, 
			String order, int limit, StringCallback callback) {
	
		String response = null;
		try {
		String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("search", search);
		jsonObject.put("order", order);
		jsonObject.put("limit", limit);
		jsonObject.put("token", token);
		
		String request = "data="
		+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
		response = httpPost(mainActivity,
		"http://tipserver.example/mirilix/index.php/sync/subscriptionssearchgroup", request);
		
		AppLog.logMessage("WebserverConnection - sendGetSubscriptionsNewSubscribeGroups, response: "
		+ response);
		
		if(TextUtils.isEmpty(response)) {
			mainActivity.setNeedNetworkVisible(true);
		}
		else {
			mainActivity.setNeedNetworkVisible(false);
		}
		
		mainActivity.tracker.send(new HitBuilders.EventBuilder().
			    setCategory("Server request")  // Event category
			    .setAction("Get groups for subscribe")  // Event action
			    .setLabel("Get groups for subscribe")   // Event label
			    .build());
		
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - sendGetSubscriptionsNewSubscribeGroups, Exception:");
			AppLog.logException(e);
		}
	
		callback.onString(response);
	
	}
	
	/**
	 * Subscribes the current session to grp_id, passed as a string.
	 */
	public static void subscribeGroup(MainActivity mainActivity, String grp_id, StringCallback callback) {
		
		String response = null;
		try {
		String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("grp_id", grp_id);
		jsonObject.put("token", token);
		
		String request = "data="
		+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
		response = httpPost(mainActivity,
		"http://tipserver.example/mirilix/index.php/sync/subscribegroup", request);
		
		AppLog.logMessage("WebserverConnection - subscribeGroup, response: "
		+ response);
		
		if(TextUtils.isEmpty(response)) {
			mainActivity.setNeedNetworkVisible(true);
		}
		else {
			mainActivity.setNeedNetworkVisible(false);
		}
		
		mainActivity.tracker.send(new HitBuilders.EventBuilder().
			    setCategory("Server request")  // Event category
			    .setAction("Save subscribe")  // Event action
			    .setLabel("Save subscribe")   // Event label
			    .build());
		
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - subscribeGroup, Exception:");
			AppLog.logException(e);
		}
	
		callback.onString(response);
	
	}
	
	/**
	 * Reverses subscribeGroup for grp_id using the same payload.
	 */
	public static void deleteGroupSubscription(MainActivity mainActivity, String grp_id, StringCallback callback) {
		
		String response = null;
		try {
		String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("grp_id", grp_id);
		jsonObject.put("token", token);
		
		String request = "data="
		+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
		response = httpPost(mainActivity,
		"http://tipserver.example/mirilix/index.php/sync/deletegroupsubscription", request);
		
		AppLog.logMessage("WebserverConnection - deleteGroupSubscription, response: "
		+ response);
		
		if(TextUtils.isEmpty(response)) {
			mainActivity.setNeedNetworkVisible(true);
		}
		else {
			mainActivity.setNeedNetworkVisible(false);
		}
		
		mainActivity.tracker.send(new HitBuilders.EventBuilder().
			    setCategory("Server request")  // Event category
			    .setAction("Delete subscribe")  // Event action
			    .setLabel("Delete subscribe")   // Event label
			    .build());
		
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - deleteGroupSubscription, Exception:");
			AppLog.logException(e);
		}
	
		callback.onString(response);
	
	}
	
	/**
	 * Reports through MessageCallback.onMessage instead of StringCallback. The payload carries
	 * both ids as strings.
	 */
	public static void matchStat(MainActivity mainActivity, String grp_id, String match_id, MessageCallback callback) {
		
		String response = null;
		try {
		String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("grp_id", grp_id);
		jsonObject.put("match_id", match_id);
		jsonObject.put("token", token);
		
		String request = "data="
		+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
		response = httpPost(mainActivity,
		"http://tipserver.example/mirilix/index.php/sync/matchstat", request);
		
		AppLog.logMessage("WebserverConnection - matchStat, response: "
		+ response);
		
		if(TextUtils.isEmpty(response)) {
			mainActivity.setNeedNetworkVisible(true);
		}
		else {
			mainActivity.setNeedNetworkVisible(false);
		}
		
		mainActivity.tracker.send(new HitBuilders.EventBuilder().
			    setCategory("Server request")  // Event category
			    .setAction("Get match stat")  // Event action
			    .setLabel("Get match stat")   // Event label
			    .build());
		
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - matchStat, Exception:");
			AppLog.logException(e);
		}
	
		callback.onMessage(response);
	
	}
	
	/**
	 * Combines a string match id with an int group id and the search, order and limit fields.
	 */
	public static void getMatchPlayersTip(MainActivity mainActivity, int grp_id, 
			String match_id, String search, String order, int limit, StringCallback callback) {
		
		String response = null;
		try {
		String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("match_id", match_id);
		jsonObject.put("grp_id", grp_id);
		jsonObject.put("search", search);
		jsonObject.put("order", order);
		jsonObject.put("limit", limit);
		jsonObject.put("token", token);
		
		String request = "data="
		+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
		response = httpPost(mainActivity,
		"http://tipserver.example/mirilix/index.php/sync/matchplayerstip", request);
		
		AppLog.logMessage("WebserverConnection - getMatchPlayersTip, response: "
		+ response);
		
		if(TextUtils.isEmpty(response)) {
			mainActivity.setNeedNetworkVisible(true);
		}
		else {
			mainActivity.setNeedNetworkVisible(false);
		}
		
		mainActivity.tracker.send(new HitBuilders.EventBuilder().
			    setCategory("Server request")  // Event category
			    .setAction("Get match players tip")  // Event action
			    .setLabel("Get match players tip")   // Event label
			    .build());
		
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - getMatchPlayersTip, Exception:");
			AppLog.logException(e);
		}
	
		callback.onString(response);
	}
	
	/**
	 * Ranking query with search and limit but, unlike the other list queries, no order field.
	 */
	public static void getRanking(MainActivity mainActivity, int grp_id, String search, int limit,
		StringCallback callback) {
	
		String response = null;
		try {
		String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("grp_id", grp_id);
		jsonObject.put("search", search);
		jsonObject.put("limit", limit);
		jsonObject.put("token", token);
		
		String request = "data="
		+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
		response = httpPost(mainActivity,
		"http://tipserver.example/mirilix/index.php/sync/groupranking", request);
		
		AppLog.logMessage("WebserverConnection - getRanking, response: "
		+ response);
		
		if(TextUtils.isEmpty(response)) {
			mainActivity.setNeedNetworkVisible(true);
		}
		else {
			mainActivity.setNeedNetworkVisible(false);
		}
		
		mainActivity.tracker.send(new HitBuilders.EventBuilder().
			    setCategory("Server request")  // Event category
			    .setAction("Get ranking")  // Event action
			    .setLabel("Get ranking")   // Event label
			    .build());
		
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - getRanking, Exception:");
			AppLog.logException(e);
		}
	
		callback.onString(response);
	
	}
	
	/**
	 * Tips of one user within one group; user_id and grp_id go out as JSON numbers.
	 */
	public static void getPlayerTips(MainActivity mainActivity, int user_id, int grp_id, int limit,
		StringCallback callback) {
	
		String response = null;
		try {
		String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("user_id", user_id);
		jsonObject.put("grp_id", grp_id);
		jsonObject.put("limit", limit);
		jsonObject.put("token", token);
		
		String request = "data="
		+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
		response = httpPost(mainActivity,
		"http://tipserver.example/mirilix/index.php/sync/playertips", request);
		
		AppLog.logMessage("WebserverConnection - getPlayerTips, response: "
		+ response);
		
		if(TextUtils.isEmpty(response)) {
			mainActivity.setNeedNetworkVisible(true);
		}
		else {
			mainActivity.setNeedNetworkVisible(false);
		}
		
		mainActivity.tracker.send(new HitBuilders.EventBuilder().
			    setCategory("Server request")  // Event category
			    .setAction("Get player tips")  // Event action
			    .setLabel("Get player tips")   // Event label
			    .build());
		
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - getPlayerTips, Exception:");
			AppLog.logException(e);
		}
	
		callback.onString(response);
	
	}
	
	/**
	 * Sends the old and new password with the session token. As with every httpPost call, a reply
	 * whose TOKEN is INVALID wipes local data and queues the startup flow before this callback
	 * runs.
	 */
	public static void changePassword(MainActivity mainActivity, String _oldPassword, 
			String _newPassword, StringCallback callback) {

		String response = null;
		try {
			String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("old_password", _oldPassword);
			jsonObject.put("new_password", _newPassword);
			jsonObject.put("token", token);
			
			String request = "data="
					+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");

			response = httpPost(mainActivity,
					"http://tipserver.example/mirilix/index.php/sync/changepassword", request);
			
			AppLog.logMessage("WebserverConnection - changePassword, response: "
					+ response);
			
			if(TextUtils.isEmpty(response)) {
				mainActivity.setNeedNetworkVisible(true);
			}
			else {
				mainActivity.setNeedNetworkVisible(false);
			}
			
			mainActivity.tracker.send(new HitBuilders.EventBuilder().
				    setCategory("Server request")  // Event category
				    .setAction("Change password")  // Event action
				    .setLabel("Change password")   // Event label
				    .build());
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - changePassword, Exception:");
			AppLog.logException(e);
		}

		callback.onString(response);

	}
	
	/**
	 * Takes a Context rather than MainActivity, so it posts through httpPostFromBackground and
	 * receives the token as a parameter instead of reading preferences. It sets no need-network
	 * indicator and sends no analytics event, and a TOKEN in the reply is not stored.
	 */
	public static void sendGCMID(Context context, String token, String GCMID, 
		StringCallback callback) {
	
		String response = null;
		try {
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("GCMID", GCMID);
			jsonObject.put("token", token);
			
			String request = "data="
					+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");
	
			response = httpPostFromBackground(context,
					"http://tipserver.example/mirilix/index.php/sync/setgcmid", request);
			
			AppLog.logMessage("WebserverConnection - sendGCMID, response: "
					+ response);
	
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - sendGCMID, Exception:");
			AppLog.logException(e);
		}
	
		callback.onString(response);
	
	}
	
	/**
	 * Payload is the token alone; the reply body goes to the callback unparsed.
	 */
	public static void sendGetPaymentHash(MainActivity mainActivity, StringCallback callback) {

		String response = null;
		try {
			String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("token", token);
			
			String request = "data="
					+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");

			response = httpPost(mainActivity,
					"http://tipserver.example/mirilix/index.php/sync/initpayment", request);
			
			AppLog.logMessage("WebserverConnection - sendGetPaymentHash, response: "
					+ response);
			
			if(TextUtils.isEmpty(response)) {
				mainActivity.setNeedNetworkVisible(true);
			}
			else {
				mainActivity.setNeedNetworkVisible(false);
			}
			
			mainActivity.tracker.send(new HitBuilders.EventBuilder().
				    setCategory("Server request")  // Event category
				    .setAction("Init payment")  // Event action
				    .setLabel("Init payment")   // Event label
				    .build());
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - sendGetPaymentHash, Exception:");
			AppLog.logException(e);
		}

		callback.onString(response);

	}
	
	/**
	 * Forwards the purchase and signature strings unchanged alongside the token; nothing on this
	 * side inspects them.
	 */
	public static void sendSavePayment(MainActivity mainActivity, String _purchase, 
			String _signature, StringCallback callback) {

		String response = null;
		try {
			String token = mainActivity.preferences.getString("WEBSERVER_TOKEN", "");
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("purchase", _purchase);
			jsonObject.put("signature", _signature);
			jsonObject.put("token", token);
			
			String request = "data="
					+ java.net.URLEncoder.encode(jsonObject.toString(), "UTF-8");

			response = httpPost(mainActivity,
					"http://tipserver.example/mirilix/index.php/sync/validatepayment", request);
			
			AppLog.logMessage("WebserverConnection - sendSavePayment, response: "
					+ response);
			
			if(TextUtils.isEmpty(response)) {
				mainActivity.setNeedNetworkVisible(true);
			}
			else {
				mainActivity.setNeedNetworkVisible(false);
			}
			
			mainActivity.tracker.send(new HitBuilders.EventBuilder().
				    setCategory("Server request")  // Event category
				    .setAction("Save payment")  // Event action
				    .setLabel("Save payment")   // Event label
				    .build());
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - sendSavePayment, Exception:");
			AppLog.logException(e);
		}

		callback.onString(response);

	}

	/**
	 * Posts a form-encoded body and returns the response body as a string. It returns null on a
	 * timeout, an I/O error, a 302 or any status other than 200. When the body parses as a JSON
	 * object with a non-null TOKEN, the token is stored, or, if it is INVALID, local state is
	 * reset. The body is returned either way.
	 */
	public static String httpPost(MainActivity mainActivity, String addr, String request) {

		HttpURLConnection conn = null;
		OutputStream os = null;
		String result = null;
		InputStream responseStream = null;

		// This is a static, process-wide switch. It turns off automatic redirects for every
		// HttpURLConnection created afterwards, not just this one, so a redirect shows up here as
		// its own status code.
		HttpURLConnection.setFollowRedirects(false);
		try {
			URL url = new URL(addr);
			conn = (HttpURLConnection) url.openConnection();
			// The read timeout applies to each blocking read, so a slow but steady reply can take
			// longer than five seconds in total. The connect timeout bounds only establishing the
			// connection.
			conn.setReadTimeout(5000); /* milliseconds */
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(5000); /* milliseconds */

			// The callers pass URL-encoded bodies, which are pure ASCII, so the character count
			// equals the UTF-8 byte count written below. For example, data=%7B%7D is 11 characters
			// and 11 bytes.
			conn.addRequestProperty("Content-Length", Integer.toString(request.length()));
			conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			os = conn.getOutputStream();
			os.write(request.getBytes("UTF-8"));
			os.flush();

			// Blocks until the status line arrives; with redirects off, a 302 is seen here instead
			// of being followed.
			int rc = conn.getResponseCode();
			// A 302, and every other status that is not 200, including 201 or 204, gives null.
			// Callers therefore cannot tell a redirect from a server error.
			if (rc == HttpURLConnection.HTTP_MOVED_TEMP) {
				conn.getHeaderField("Location");
				return null;
			} else {
				AppLog.logMessage("WebserverConnection - httpPost, rc: " + rc);
				if (rc != HttpURLConnection.HTTP_OK) {
					return null;
				}
			}

			responseStream = conn.getInputStream();

			// readStream gives null if a read fails part way, in which case result stays null and
			// null is returned.
			byte[] buffer = readStream(responseStream);

			AppLog.logMessage("WebserverConnection - httpPost, addr: " + addr);

			if (buffer != null) {
				// Decoded with the platform default charset, which on Android is UTF-8.
				result = new String(buffer);

				try {

					// Parsing here serves only the token side effect. A body that is not a JSON
					// object throws, is logged by the inner catch, and is still returned
					// unchanged.
					JSONObject jResult = new JSONObject(result);

					// isNull is true both for a missing key and for a JSON null, so replies
					// without a token leave the stored one as it was.
					if (!jResult.isNull("TOKEN")) {

						String token = jResult.getString("TOKEN");
						// INVALID is compared case-sensitively. Any other string, even an empty
						// one, is saved as the new token.
						if (token.equals("INVALID")) {
							// Session rejected by the server: wipe local state and the stored token
							mainActivity.databaseHelper.recreateTables();
							mainActivity.preferences.clearPreferences();
							// Written empty after the clear, matching the default the request
							// methods use when reading it.
							mainActivity.preferences.putString("WEBSERVER_TOKEN", "");
							// StartupTask is handed to the UI thread, while the database and
							// preference reset above has already finished on the current thread.
							mainActivity.runOnUiThread(new StartupTask(mainActivity));
						} else {
							mainActivity.preferences.putString("WEBSERVER_TOKEN", token);
						}

					}

				} catch (Exception e) {
					AppLog.logMessage("WebserverConnection - httpPost, Excpetion:");
					AppLog.logException(e);
				}
			}
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - httpPost, Exception:");
			AppLog.logException(e);
			// Any exception while connecting, writing or reading drops the partial result and
			// returns null; the finally block still runs.
			return null;
		} finally {
			// Each close is guarded on its own, so a failure closing one stream does not stop the
			// other close or the disconnect. This cleanup also runs after the early null returns
			// above.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
			if (responseStream != null) {
				try {
					responseStream.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ee) {
				}
			}
		}

		return result;
	}
	
	/**
	 * Same request, timeouts, redirect switch and status handling as httpPost but without the
	 * TOKEN handling. It reads and writes no preferences or database state and returns the body
	 * exactly as decoded.
	 */
	public static String httpPostFromBackground(Context context, String addr, String request) {

		HttpURLConnection conn = null;
		OutputStream os = null;
		String result = null;
		InputStream responseStream = null;

		// Also sets the process-wide redirect switch, with the same effect on other connections as
		// in httpPost.
		HttpURLConnection.setFollowRedirects(false);
		try {
			URL url = new URL(addr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(5000); /* milliseconds */
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(5000); /* milliseconds */

			conn.addRequestProperty("Content-Length", Integer.toString(request.length()));
			conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			os = conn.getOutputStream();
			os.write(request.getBytes("UTF-8"));
			os.flush();

			int rc = conn.getResponseCode();
			if (rc == HttpURLConnection.HTTP_MOVED_TEMP) {
				conn.getHeaderField("Location");
				return null;
			} else {
				AppLog.logMessage("WebserverConnection - httpPostFromBackground, rc: " + rc);
				if (rc != HttpURLConnection.HTTP_OK) {
					return null;
				}
			}

			responseStream = conn.getInputStream();

			byte[] buffer = readStream(responseStream);

			AppLog.logMessage("WebserverConnection - httpPostFromBackground, addr: " + addr);

			if (buffer != null) {
				// Returned without any JSON inspection, so a TOKEN in this reply has no effect.
				result = new String(buffer);
			}
		} catch (Exception e) {
			AppLog.logMessage("WebserverConnection - httpPostFromBackground, Exception:");
			AppLog.logException(e);
			return null;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
			if (responseStream != null) {
				try {
					responseStream.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ee) {
				}
			}
		}

		return result;
	}

	/**
	 * Drains the stream fully into memory with no size cap, reading up to 16 KB at a time.
	 */
	static public byte[] readStream(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A read that fails part way gives no body, not a truncated one.
		if (copyStream(in, out, -1) < 0) {
			return null;
		}
		// An empty body yields a zero-length array, not null, so the POST helpers return an empty
		// string for it.
		return out.toByteArray();
	}
	
	/**
	 * Copies from in to out until end of stream or, when maxToRead is positive, until that many
	 * bytes are copied. Zero or negative means no limit. It returns the number of bytes copied, or
	 * -1 if a read, a write or the final flush fails.
	 */
	private static int copyStream(final InputStream in, final OutputStream out, final int maxToRead) {
		final byte[] buffer = new byte[maxToRead > 0 ? maxToRead : 16 * 1024]; // if unlimited read set to 16k

		int bytesRead = 0;
		int len;
		do {
			// Number of bytes to read
			int numBytes = buffer.length;

			// If we know the number of bytes to be read, then read only that
			// many
			if (maxToRead > 0 && bytesRead + buffer.length > maxToRead) {
				// Trims the last read to the remaining budget. With maxToRead 100 and a 60-byte
				// first read, the buffer is 100 long and 60 + 100 > 100, so this read asks for 40.
				numBytes = maxToRead - bytesRead;
			}

			try {
				// read may return fewer bytes than asked, so len, not numBytes, is what gets
				// written and counted.
				if ((len = in.read(buffer, 0, numBytes)) == -1) {
					break;
				}
				out.write(buffer, 0, len);
			} catch (IOException e) {
				// Returns -1 even though some bytes may already be in out; readStream relies on
				// this to discard them.
				return -1;
			}

			// Keep track of total bytes read
			bytesRead += len;

			// If we know the number of bytes to be read, then quit if we've
			// read enough
			if (maxToRead > 0 && bytesRead >= maxToRead) {
				break;
			}
		} while (len != -1);

		try {
			out.flush();
		} catch (IOException e) {
			// A flush failure also reports -1, so the caller treats the copy as failed even though
			// every byte was read.
			bytesRead = -1;
		}
		// For an unlimited copy this is the total body length.
		return bytesRead;
	}

}
