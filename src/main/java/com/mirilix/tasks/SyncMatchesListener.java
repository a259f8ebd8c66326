/*
 * Parses the response of the matches sync started by AsyncSyncMatches as JSON and reads STATUS
 * when present. Failures are logged and swallowed, and it keeps its task in syncTask without
 * calling into it.
 */
package com.mirilix.tasks;

import com.mirilix.callback.StringCallback;
import com.mirilix.ui.AppLog;

import org.json.JSONObject;

class SyncMatchesListener implements StringCallback {
    final AsyncSyncMatches syncTask;
    SyncMatchesListener(AsyncSyncMatches syncTask)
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
            // The two matches refresh listeners log this same text.
            AppLog.logMessage("SyncManager - sendGetMatches, Exception:");
            AppLog.logException(e);
        }

    }
}
