/*
 * Handles the create-group reply while the activity still exists: it starts a groups sync whose
 * result is ignored, hides the progress dialog on the UI thread, then parses the JSON and posts
 * one outcome task. Status OK shows the group-created task, any other status the error task, a
 * missing status the no-status task, and any exception the exception task.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;

import org.json.JSONObject;

class NewGroupResponseCallback implements StringCallback {

	final NewGroupFragment fragment;

	NewGroupResponseCallback(NewGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onString(String response) {
		if (fragment.activityRef != null) {
			MainActivity mainActivity = (MainActivity)fragment.activityRef.get();
			if (mainActivity != null) {
				try {
					// The sync starts before the reply is parsed, so it runs even when the reply
					// reports an error or is not valid JSON.
					BackgroundTasks.startGroupsSync(mainActivity, new EmptyStringCallback(this));

					mainActivity.runOnUiThread(new HideProgressRunnable(this));

					JSONObject jsonResult = new JSONObject(response);

					// isNull is true both when STATUS is absent and when it is JSON null.
					if (!jsonResult.isNull("STATUS")) {
						String status = jsonResult.getString("STATUS");

						if (status.equals("OK")) {
							mainActivity.runOnUiThread(new GroupCreatedRunnable(this, mainActivity));
						} else {
							mainActivity.runOnUiThread(new StatusErrorRunnable(this, mainActivity));
						}
					} else {
						mainActivity.runOnUiThread(new NoStatusRunnable(this, mainActivity));
					}
				} catch (Exception e) {
					AppLog.logMessage("SettingsMyGroupsNewGroupFragment - onWebserverResultListener Exception:");
					AppLog.logException(e);
					
					mainActivity.runOnUiThread(new ExceptionRunnable(this, mainActivity));
				}
			}
		}
	}

}
