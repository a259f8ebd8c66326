/*
 * Parses the response of the groups sync started by AsyncSettingsMyGroupsRefreshDatabase as a JSON
 * object and reads its STATUS field when it is not null. Exceptions from parsing are logged
 * through AppLog and not rethrown.
 */
package com.mirilix.tasks;

import com.mirilix.callback.StringCallback;
import com.mirilix.ui.AppLog;

import org.json.JSONObject;

class SettingsMyGroupsResponseListener implements StringCallback {
    final AsyncSettingsMyGroupsRefreshDatabase syncTask;
    SettingsMyGroupsResponseListener(AsyncSettingsMyGroupsRefreshDatabase syncTask)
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
            // The subscriptions listener logs this same text, so failures from the two groups
            // listeners look identical in the log.
            AppLog.logMessage("SyncManager - sendGetGroups, Exception:");
            AppLog.logException(e);
        }

    }
}
