/*
 * Handles the server reply to a group save. Every UI effect is posted through runOnUiThread, so it
 * runs on the UI thread whichever thread delivers the reply. On each reply the listener first
 * starts a groups sync and dismisses the progress dialog, then parses the reply as JSON and picks
 * one toast runnable from the STATUS field.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;

import org.json.JSONObject;

class GroupSaveResponseListener implements StringCallback {

	final SettingsEditGroupFragment fragment;

	GroupSaveResponseListener(SettingsEditGroupFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onString(String result) {

		if (fragment.activityRef == null) {
			return;
		}

		MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
		if (mainActivity == null) {
			return;
		}

		try {
			// Code snippet for refreshing groups data
			BackgroundTasks.startGroupsSync(mainActivity, new EmptyResponseListener(this));

			// Dismiss progress dialog
			mainActivity.runOnUiThread(new ProgressDismissRunnable(this));

			// verify if response is valid
			JSONObject jObj = new JSONObject(result);
			// A missing or JSON-null STATUS counts as an invalid reply. Returning here keeps the
			// OK/else branch below from running as well.
			if (jObj.isNull("STATUS")) {
				// invalid response
				mainActivity.runOnUiThread(new CommunicationErrorRunnable2(this, mainActivity));

				return;
			}

			if (jObj.getString("STATUS").equals("OK")) {
				// succeeded response
				mainActivity.runOnUiThread(new GroupSavedRunnable(this, mainActivity));
			} else {
				// failed response
				mainActivity.runOnUiThread(new CommunicationErrorRunnable(this, mainActivity));
			}

		} catch (Exception e) {
			AppLog.logMessage("SettingsMyGroupsEditGroupFragment - onWebserverResultListener Exception:");
			AppLog.logException(e);

			// Any exception, such as a reply that is not valid JSON, ends up here and shows the
			// generic error toast instead of a status-based one.
			mainActivity.runOnUiThread(new SaveErrorRunnable(this, mainActivity));
		}
	}
}
