/*
 * Handles the response string of the matches sync started by AsyncPreviousMatchesRefreshDatabase:
 * it builds a JSONObject from it and reads STATUS if present. Any exception is caught and logged,
 * so the sync caller sees no failure.
 */
package com.mirilix.tasks;

import com.mirilix.callback.StringCallback;
import com.mirilix.ui.AppLog;

import org.json.JSONObject;

class PreviousMatchesResponseListener implements StringCallback {
    final AsyncPreviousMatchesRefreshDatabase syncTask;
    PreviousMatchesResponseListener(AsyncPreviousMatchesRefreshDatabase syncTask)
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
            // The message matches the one the other matches listeners log, so it does not identify
            // this listener.
            AppLog.logMessage("SyncManager - sendGetMatches, Exception:");
            AppLog.logException(e);
        }

    }
}
