/*
 * Takes the response string of the groups sync started by
 * AsyncSettingsSubscriptionsRefreshDatabase, builds a JSONObject from it and reads STATUS when
 * present. A parse failure is caught and logged, so it never reaches the caller of onString.
 */
package com.mirilix.tasks;

import com.mirilix.callback.StringCallback;
import com.mirilix.ui.AppLog;

import org.json.JSONObject;

class SettingsSubscriptionsResponseListener implements StringCallback {
    final AsyncSettingsSubscriptionsRefreshDatabase syncTask;
    SettingsSubscriptionsResponseListener(AsyncSettingsSubscriptionsRefreshDatabase syncTask)
    {
        this.syncTask = syncTask;
    }

    @Override public void onString(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (!jsonObject.isNull("STATUS")) {
                String status = jsonObject.getString("STATUS");
                // The outcome of the status check is not used
                status.equals("OK");
            }
        } catch (Exception e) {
            // The my-groups listener logs the same text, so this line does not tell the two groups
            // listeners apart.
            AppLog.logMessage("SyncManager - sendGetGroups, Exception:");
            AppLog.logException(e);
        }

    }
}
